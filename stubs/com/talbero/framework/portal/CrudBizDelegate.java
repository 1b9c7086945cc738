// Stand-in for the host platform's CrudBizDelegate (bean crudBizDelegate): runs a query for a screen request.
package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.presentation.context.RequestContext;

public class CrudBizDelegate {

	public BizResponse processQuery(RequestContext inRequestContext, DataQuery inQuery) {
		return CrudDelegate.doDomainQuery(inRequestContext.getUserContext(), inQuery);
	}
}

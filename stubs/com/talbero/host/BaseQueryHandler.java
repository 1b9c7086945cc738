// Stand-in for the host platform's query handler (BASE_QUERY): evaluates the request's DataQuery over the store.
package com.talbero.host;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.query.common.impl.QueryResultImpl;

public class BaseQueryHandler {

	public void query(BizRequest inRequest, BizResponse inOutResponse) {
		inOutResponse.setQueryResult(new QueryResultImpl(HostStore.get().query(inRequest.getDataQuery())));
	}
}

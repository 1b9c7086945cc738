// Stand-in for the host platform's argo facade (bean argoBizFacade): the announcements query for the user's scope.
package com.talbero.argo.portal;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.message.MessageCollector;

public interface IArgoBizFacade {

	DomainQuery getAnncmntDomainQueryWithAllScopes(UserContext inUserContext, MessageCollector inOutMessageCollector);
}

// Stand-in for the host platform's dashboard delegate: the dashboards a user sees and whether the user's scope may edit them.
package com.talbero.framework.dashboard;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;

public interface IDashboardDelegate {

	DomainQuery createDashboardDomainQuery(UserContext inUserContext);

	boolean isUserScopeGrantedBySecurity(UserContext inUserContext);

	BizResponse retrieveAllDashboards(UserContext inUserContext);
}

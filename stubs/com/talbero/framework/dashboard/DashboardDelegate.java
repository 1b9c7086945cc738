// Stand-in for the host platform's dashboard delegate (bean dashboardDelegate): "Dashboard" rows owned by the user
// (dashboardOwner) or shared (dashboardIsShared=true); the user scope may edit them with the privilege DASHBOARD_EDIT.
package com.talbero.framework.dashboard;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

public class DashboardDelegate implements IDashboardDelegate {

	public static final MetafieldId DASHBOARD_OWNER = MetafieldIdFactory.valueOf("dashboardOwner");
	public static final MetafieldId DASHBOARD_IS_SHARED = MetafieldIdFactory.valueOf("dashboardIsShared");
	public static final String EDIT_PRIVILEGE = "DASHBOARD_EDIT";

	public DomainQuery createDashboardDomainQuery(UserContext inUserContext) {
		return QueryUtils.createDomainQuery("Dashboard").addDqPredicate(PredicateFactory.disjunction()
				.add(PredicateFactory.eq(DASHBOARD_OWNER, inUserContext.getUserId()))
				.add(PredicateFactory.eq(DASHBOARD_IS_SHARED, Boolean.TRUE)));
	}

	public boolean isUserScopeGrantedBySecurity(UserContext inUserContext) {
		return inUserContext.hasPrivilege(EDIT_PRIVILEGE);
	}

	public BizResponse retrieveAllDashboards(UserContext inUserContext) {
		return CrudDelegate.doDomainQuery(inUserContext, createDashboardDomainQuery(inUserContext));
	}
}

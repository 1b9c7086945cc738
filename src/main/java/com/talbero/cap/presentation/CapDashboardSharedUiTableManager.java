/*
 * Lists dashboards for the current user and tightens the security check on the table's actions.
 * The query and the extra check both come from the dashboard delegate, which is fetched again on
 * each call. Both use the user context of the current request.
 */
package com.talbero.cap.presentation;

import com.talbero.framework.FrameworkBeanUtils;
import com.talbero.framework.dashboard.IDashboardDelegate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

/**
 * Dashboard table manager; create, update and delete are denied when the user scope is not granted by security.
 *
 */
public class CapDashboardSharedUiTableManager extends DefaultSharedUiTableManager {

    @Override
    public DomainQuery createQuery() {
        final IDashboardDelegate dashboardDelegate = FrameworkBeanUtils.getDashboardDelegate();
        return dashboardDelegate.createDashboardDomainQuery(getRequestContext().getUserContext());
    }

    @Override
    public boolean isGrantedBySecurity(final UserAction inAction) {
        // The extra check can only remove a permission. If the parent denies the action it stays
        // denied, and the delegate is not asked.
        boolean allowedBySecurity = super.isGrantedBySecurity(inAction);
        if (allowedBySecurity) {
            final IDashboardDelegate dashboardDelegate = FrameworkBeanUtils.getDashboardDelegate();
            if (!dashboardDelegate.isUserScopeGrantedBySecurity(getRequestContext().getUserContext())) {
                // Only create, update and delete are blocked when the user's scope is not granted.
                // Any other action keeps the parent's answer. Actions are compared by reference.
                if (FrameworkUserActions.CREATE == inAction ||
                        FrameworkUserActions.UPDATE == inAction ||
                        FrameworkUserActions.DELETE == inAction) {
                    allowedBySecurity = false;
                }
            }
        }
        return allowedBySecurity;
    }
}

// Stand-in for the host platform's role decision manager (bean roleDecisionManager): a navigation node is allowed when
// no "NavigationPrivilege" row (navId=NODE privId=PRIVILEGE) names it, or when the user holds one of the privileges
// the rows name for it.
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.util.ValueObject;
import com.talbero.security.authorization.IDecisionManager;

import java.util.List;

public class RoleDecisionManager implements IDecisionManager {

	public boolean isAllowed(UserContext inUserContext, NavigationId inNodeId, String inAction) {
		List<ValueObject> rows = HostStore.get().findBy("NavigationPrivilege", MetafieldIdFactory.valueOf("navId"), inNodeId.getId());
		if (rows.isEmpty()) {
			return true;
		}
		for (ValueObject row : rows) {
			if (inUserContext != null && inUserContext.hasPrivilege((String) row.getFieldValue(MetafieldIdFactory.valueOf("privId")))) {
				return true;
			}
		}
		return false;
	}
}

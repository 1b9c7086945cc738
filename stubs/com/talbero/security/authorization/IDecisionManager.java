// Stand-in for the host platform's IDecisionManager: decides whether a user may see a navigation node.
package com.talbero.security.authorization;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;

public interface IDecisionManager {

	/** inAction narrows the decision to one action; null asks about the node as a whole. */
	boolean isAllowed(UserContext inUserContext, NavigationId inNodeId, String inAction);
}

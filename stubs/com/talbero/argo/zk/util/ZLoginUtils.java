// Stand-in for the host platform's ZLoginUtils: logging out ends the session (its listeners are told, the ZK session is
// invalidated, the user is signed out) and redirects to the given page.
package com.talbero.argo.zk.util;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.zk.server.context.ZkRequestContextFactory;

import org.zkoss.zk.ui.Executions;

public class ZLoginUtils {

	private ZLoginUtils() {
	}

	public static void logout(String inRedirect) {
		ZkRequestContextFactory.currentZkRequestContext().endSession();
		FrameworkPresentationUtils.setUserContext(null);
		PresentationContextUtils.setRequestContext(null);
		Executions.getCurrent().sendRedirect(inRedirect);
	}
}

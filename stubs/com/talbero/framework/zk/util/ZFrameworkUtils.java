// Stand-in for the host platform's ZFrameworkUtils: whether a user is signed in, finding a named component below
// another, and opening a document in a new browser window (a redirect the ZK execution records).
package com.talbero.framework.zk.util;

import com.talbero.framework.presentation.FrameworkPresentationUtils;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.HtmlBasedComponent;

public class ZFrameworkUtils {

	private ZFrameworkUtils() {
	}

	public static boolean isUserLoggedIn() {
		return FrameworkPresentationUtils.getUserContext() != null;
	}

	/** The first component below inParent (depth first, in child order) whose id is inName, or null. */
	public static HtmlBasedComponent getFirstChildByName(HtmlBasedComponent inParent, String inName) {
		for (Component child : inParent.getChildren()) {
			if (inName.equals(child.getId()) && child instanceof HtmlBasedComponent) {
				return (HtmlBasedComponent) child;
			}
			if (child instanceof HtmlBasedComponent) {
				HtmlBasedComponent found = getFirstChildByName((HtmlBasedComponent) child, inName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Outside a ZK execution (a command run from CapHost) the document shown is recorded with the dialogs. */
	public static void showDocument(String inUrl) {
		if (Executions.getCurrent() == null) {
			com.talbero.host.Dialogs.record("show document " + inUrl);
			return;
		}
		Executions.getCurrent().sendRedirect(inUrl, "_blank");
	}
}

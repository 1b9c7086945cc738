// Stand-in for the host platform's ActionBase: a Struts action that knows the session's user.
package com.talbero.framework.web.util;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

public class ActionBase extends Action {

	/** The user info kept in the session, or null. */
	protected WebUserInfoBase getSessionUserInfo(HttpServletRequest inRequest) {
		return WebUserInfoBase.lookupSessionUserInfo(inRequest.getSession());
	}

	/** The session user's context, else the user signed in on this thread. */
	protected UserContext getUserContext(HttpServletRequest inRequest) {
		WebUserInfoBase info = WebUserInfoBase.lookupSessionUserInfo(inRequest.getSession());
		return info != null && info.getUserContext() != null ? info.getUserContext() : FrameworkPresentationUtils.getUserContext();
	}
}

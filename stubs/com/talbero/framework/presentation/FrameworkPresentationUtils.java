// Stand-in for the host platform's FrameworkPresentationUtils: the signed-in user of the current screen or page.
package com.talbero.framework.presentation;

import com.talbero.framework.portal.UserContext;

public class FrameworkPresentationUtils {

	private static final ThreadLocal<UserContext> USER = new ThreadLocal<UserContext>();

	private FrameworkPresentationUtils() {
	}

	public static UserContext getUserContext() {
		return USER.get();
	}

	/** Signs inUserContext in for this thread (the host's log-in does this). */
	public static void setUserContext(UserContext inUserContext) {
		USER.set(inUserContext);
	}
}

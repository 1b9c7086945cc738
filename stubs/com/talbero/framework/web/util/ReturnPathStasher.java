// Stand-in for the host platform's ReturnPathStasher: the path a page returns to, kept in the session.
package com.talbero.framework.web.util;

import javax.servlet.http.HttpServletRequest;

public class ReturnPathStasher {

	private static final String KEY = "returnPath";

	private ReturnPathStasher() {
	}

	public static void stash(HttpServletRequest inRequest, String inPath) {
		inRequest.getSession().setAttribute(KEY, inPath);
	}
}

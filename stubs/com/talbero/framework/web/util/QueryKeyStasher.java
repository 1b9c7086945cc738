// Stand-in for the host platform's QueryKeyStasher: the key of the recent query a request runs, kept on the request.
package com.talbero.framework.web.util;

import com.talbero.framework.web.context.WebRequestContext;

import javax.servlet.http.HttpServletRequest;

public class QueryKeyStasher {

	private static final String KEY = "stashedQueryKey";

	private QueryKeyStasher() {
	}

	public static String findQueryKey(HttpServletRequest inRequest) {
		return (String) inRequest.getAttribute(KEY);
	}

	public static String findQueryKey(WebRequestContext inContext) {
		return findQueryKey(inContext.getRequest());
	}

	public static void stashQueryKey(WebRequestContext inContext, String inQueryKey) {
		inContext.getRequest().setAttribute(KEY, inQueryKey);
	}
}

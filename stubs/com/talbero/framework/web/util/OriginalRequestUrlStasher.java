// Stand-in for the host platform's OriginalRequestUrlStasher: the URL that reproduces the page a request shows (kept on
// the request; by default the request's own path and parameters).
package com.talbero.framework.web.util;

import javax.servlet.http.HttpServletRequest;

public class OriginalRequestUrlStasher {

	private static final String KEY = "originalUrl";

	private OriginalRequestUrlStasher() {
	}

	public static boolean hasOriginalUrl(HttpServletRequest inRequest) {
		return inRequest.getAttribute(KEY) != null;
	}

	public static String getOriginalUrl(HttpServletRequest inRequest) {
		String url = (String) inRequest.getAttribute(KEY);
		if (url == null) {
			url = inRequest.getServletPath() + (inRequest.getQueryString() == null ? "" : "?" + inRequest.getQueryString());
		}
		return url;
	}

	public static String getOriginalUrlNoParms(HttpServletRequest inRequest) {
		String url = getOriginalUrl(inRequest);
		int q = url.indexOf('?');
		return q < 0 ? url : url.substring(0, q);
	}

	public static void stashOriginalUrl(HttpServletRequest inRequest, CrudForm inForm, String inUrl) {
		inRequest.setAttribute(KEY, inUrl);
	}
}

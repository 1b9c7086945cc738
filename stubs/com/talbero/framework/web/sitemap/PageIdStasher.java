// Stand-in for the host platform's PageIdStasher: the id of the page a request shows, kept on the request.
package com.talbero.framework.web.sitemap;

import javax.servlet.http.HttpServletRequest;

public class PageIdStasher {

	public static final String PAGE_ID_KEY = "pageId";

	private PageIdStasher() {
	}

	public static void stashPageId(HttpServletRequest inRequest, String inPageId) {
		inRequest.setAttribute(PAGE_ID_KEY, inPageId);
	}
}

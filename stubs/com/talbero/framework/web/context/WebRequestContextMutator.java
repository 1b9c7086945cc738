// Stand-in for the host platform's WebRequestContextMutator: changes what the session of a request holds.
package com.talbero.framework.web.context;

import com.talbero.framework.web.sitemap.SiteMap;

public class WebRequestContextMutator {

	private final WebRequestContext _context;

	WebRequestContextMutator(WebRequestContext inContext) {
		_context = inContext;
	}

	public void setSessionSiteMap(SiteMap inSiteMap) {
		setSessionAttribute(WebRequestContext.SESSION_SITE_MAP_KEY, inSiteMap);
	}

	public void setSessionAttribute(String inName, Object inValue) {
		_context.getRequest().getSession().setAttribute(inName, inValue);
	}
}

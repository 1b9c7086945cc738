// Stand-in for the host platform's WebRequestContextFactory: one WebRequestContext per request (kept on the request).
package com.talbero.framework.web.context;

import com.talbero.framework.web.util.CrudForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class WebRequestContextFactory {

	private static final WebRequestContextFactory INSTANCE = new WebRequestContextFactory();
	private static final String REQUEST_KEY = WebRequestContext.class.getName();

	public static WebRequestContextFactory getInstance() {
		return INSTANCE;
	}

	public WebRequestContext getWebRequestContext(HttpServletRequest inRequest) {
		WebRequestContext context = (WebRequestContext) inRequest.getAttribute(REQUEST_KEY);
		if (context == null) {
			context = new WebRequestContext(inRequest);
			inRequest.setAttribute(REQUEST_KEY, context);
		}
		return context;
	}

	public WebRequestContext getWebRequestContext(HttpServletRequest inRequest, ActionForm inForm, CrudForm inCrudForm) {
		WebRequestContext context = getWebRequestContext(inRequest);
		context.setForm(inCrudForm != null ? inCrudForm : inForm);
		return context;
	}

	public WebRequestContextMutator getWebRequestContextMutator(WebRequestContext inContext) {
		return new WebRequestContextMutator(inContext);
	}
}

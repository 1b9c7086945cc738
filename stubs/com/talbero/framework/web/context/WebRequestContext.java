// Stand-in for the host platform's WebRequestContext: one web request with its session user, its form, the beans of the
// web application and the site map the session sees.
package com.talbero.framework.web.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.util.UserInfoBase;
import com.talbero.framework.web.sitemap.SiteMap;
import com.talbero.framework.web.util.WebUserInfoBase;
import com.talbero.security.presentation.UserCache;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class WebRequestContext implements RequestContext {

	/** The session attribute of the site map built for the session's user. */
	static final String SESSION_SITE_MAP_KEY = "sessionSiteMap";

	private final HttpServletRequest _request;
	private ActionForm _form;

	WebRequestContext(HttpServletRequest inRequest) {
		_request = inRequest;
	}

	void setForm(ActionForm inForm) {
		_form = inForm;
	}

	public HttpServletRequest getRequest() {
		return _request;
	}

	public String getParameter(String inName) {
		return _request.getParameter(inName);
	}

	public String getContextPath() {
		return _request.getContextPath();
	}

	public Locale getLocale() {
		return _request.getLocale();
	}

	public UserInfoBase getUserInfoBase() {
		return WebUserInfoBase.lookupSessionUserInfo(_request.getSession());
	}

	public UserCache getUserCache() {
		return WebUserInfoBase.lookupSessionUserInfo(_request.getSession());
	}

	/** The session user's context, else the user signed in on this thread. */
	public UserContext getUserContext() {
		WebUserInfoBase info = WebUserInfoBase.lookupSessionUserInfo(_request.getSession());
		return info != null && info.getUserContext() != null ? info.getUserContext() : FrameworkPresentationUtils.getUserContext();
	}

	/** The beans of the web application (its parent holds the host's and the module's beans). */
	public ListableBeanFactory getListableBeanFactory() {
		return WebApplicationContextUtils.getWebApplicationContext(_request.getSession().getServletContext());
	}

	/** The session's own site map (set at login), else the application's (bean "SiteMap"). */
	public SiteMap getSiteMap() {
		SiteMap sessionSiteMap = (SiteMap) _request.getSession().getAttribute(SESSION_SITE_MAP_KEY);
		return sessionSiteMap != null ? sessionSiteMap : (SiteMap) getBean("SiteMap");
	}

	public MessageTranslator getMessageTranslator() {
		return new MessageTranslator();
	}

	public LovFactory getLovFactory() {
		return new PresentationContextUtils.DefaultRequestContext().getLovFactory();
	}

	public Object getAttribute(String inName) {
		return _request.getAttribute(inName);
	}

	public void setAttribute(String inName, Object inValue) {
		_request.setAttribute(inName, inValue);
	}

	public Object getBean(String inBeanId) {
		return PortalApplicationContext.getBean(inBeanId);
	}
}

package com.talbero.cap.web.util;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.util.FormModel;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.sitemap.Page;
import com.talbero.framework.web.sitemap.SiteMap;
import com.talbero.framework.web.util.WebUserInfoBase;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers that pass a model key between request steps and look up form models kept in the
 * user session.
 */
public class CapWebUtil {

	private CapWebUtil() {}

	protected static final String ERROR_A = "errorA";
	protected static final String ERROR_B = "errorB";
	protected static final String USER_PRIVS_SESSION_KEY = "UserPrivileges";

	private static final Logger LOGGER = Logger.getLogger(CapWebUtil.class);
  private static final String SESSION_MODELS_KEY = "models";

	//----------------------------------
	// Privileges
	//----------------------------------

	/**
	 * The session user may use the variform for the action when the user holds one of the privileges of the form's
	 * site-map page (its securityCode, several separated by ";"). A form without a page, or a page without a security
	 * code, needs no privilege, but a signed-in user. The user's privileges are kept in the session under
	 * UserPrivileges. A refusal gives the errors "Not.Authorized" and "get.permission"; otherwise the list is empty.
	 */
	public static ActionErrors checkPrivilege(HttpServletRequest inRequest, String inVariformId, String inActionName) {
		WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		String securityCode = null;
		FormProvider formProvider = wrc.getFormProvider();
		Form form = formProvider.findForm(wrc, inVariformId, formProvider);
		if (form != null) {
			SiteMap siteMap = (SiteMap) wrc.getListableBeanFactory().getBean("SiteMap");
			Page page = siteMap.findPage(form.getPageId(formProvider.findAction(inActionName)));
			if (page != null) {
				securityCode = page.getSecurityCode();
			}
		}

		Collection privileges = getUserPrivileges(inRequest);
		ActionErrors errs = new ActionErrors();
		if (privileges == null || (StringUtils.isNotEmpty(securityCode) && !hasAnyPrivilege(privileges, securityCode))) {
			LOGGER.info("checkPrivilege: " + inVariformId + "/" + inActionName + " refused, it needs " + securityCode);
			errs.add(ERROR_A, new ActionError("Not.Authorized"));
			errs.add(ERROR_B, new ActionError("get.permission"));
		}
		return errs;
	}

	/**
	 * The privileges of the session user, read once from the user info and then kept in the session; null without a
	 * signed-in user.
	 */
	private static Collection getUserPrivileges(HttpServletRequest inRequest) {
		Collection privileges = (Collection) inRequest.getSession().getAttribute(USER_PRIVS_SESSION_KEY);
		if (privileges == null) {
			WebUserInfoBase userCache = WebUserInfoBase.lookupSessionUserInfo(inRequest.getSession());
			if (userCache != null && userCache.isLoggedIn()) {
				TreeMap map = new TreeMap();
				for (Iterator privItr = userCache.getAllPermissionsForUser().iterator(); privItr.hasNext();) {
					String privID = (String) privItr.next();
					map.put(privID, privID);
				}
				privileges = map.keySet();
				inRequest.getSession().setAttribute(USER_PRIVS_SESSION_KEY, privileges);
			}
		}
		return privileges;
	}

	private static boolean hasAnyPrivilege(Collection inPrivileges, String inSecurityCode) {
		for (StringTokenizer tokens = new StringTokenizer(inSecurityCode, ";"); tokens.hasMoreTokens();) {
			if (inPrivileges.contains(tokens.nextToken().trim())) {
				return true;
			}
		}
		return false;
	}

  //----------------------------------
	// ModelInstanceKey
	//----------------------------------

	public static void stashModelInstanceKey(RequestContext inRequest, String inModelInstanceKey) {
		// findModelInstanceKey reads this same attribute name, so both methods must use the same
		// name.
		inRequest.setAttribute("modelInstanceKey", inModelInstanceKey);
	}

	public static String findModelInstanceKey(RequestContext inRequest) {
		return (String) inRequest.getAttribute("modelInstanceKey");
	}
  
  @Nullable
  public static FormModel getModel(HttpServletRequest inRequest, String inStashedKey) {
    // getSession() with no argument creates a session if there is none, so a new session has no
    // "models" map and this method returns null.
    final HttpSession session = inRequest.getSession();
    final Map modelMap = (Map) session.getAttribute(SESSION_MODELS_KEY);
    if (modelMap == null) {
      LOGGER.error("getInitialModel: unexpected null model map in user session");
      return null;
    }
    LOGGER.info("getInitialModel: looking for model under stashed key = " + inStashedKey);
    // Returns null when no model is stored under the key.
    return (FormModel)modelMap.get(inStashedKey);
  }
}

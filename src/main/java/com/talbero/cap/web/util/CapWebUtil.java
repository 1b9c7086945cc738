package com.talbero.cap.web.util;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.util.FormModel;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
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
	// ModelInstanceKey
	//----------------------------------

	public static void stashModelInstanceKey(RequestContext inRequest, String inQueryKey) {
		// findModelInstanceKey reads this same attribute name, so both methods must use the same
		// name.
		inRequest.setAttribute("modelInstanceKey", inQueryKey);
	}

	public static String findModelInstanceKey(RequestContext inRequest) {
		final String queryKey = (String) inRequest.getAttribute("modelInstanceKey");
		return queryKey;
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

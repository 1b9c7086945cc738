/*
 * Sends a request to the "success" forward when the HTTP session holds user info marked as logged
 * in, and to "failure" otherwise. execute asks isUserLoggedIn, which gets the session's user info
 * from getSessionUserInfo. Any lookup failure or missing user becomes null there, so execute only
 * ever sees a boolean.
 */
package com.talbero.cap.web.action;

import com.talbero.framework.presentation.util.UserInfoBase;
import com.talbero.framework.web.util.ActionBase;
import com.talbero.framework.web.util.WebUserInfoBase;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WelcomeAction extends ActionBase{

	private static final Logger LOGGER = Logger.getLogger(WelcomeAction.class);
	protected static final String FORWARD_FAILURE = "failure";
    protected static final String FORWARD_SUCCESS = "success";
	
	public ActionForward execute(ActionMapping inActionMapping, ActionForm inOutActionForm,
		HttpServletRequest inRequest, HttpServletResponse inOutHttpServletResponse) {

		if (! isUserLoggedIn(inRequest) ) {
			return inActionMapping.findForward(FORWARD_FAILURE);
		}
		
		return inActionMapping.findForward(FORWARD_SUCCESS);
	}
	
	public boolean isUserLoggedIn(HttpServletRequest inRequest){
        UserInfoBase userInfoBase = getSessionUserInfo(inRequest);

        // Null is checked first so isLoggedIn is never called on a missing object, and both cases
        // count as not logged in.
        if(userInfoBase == null || !userInfoBase.isLoggedIn()){
            return false;
        }

        return true;
    }
	
	protected WebUserInfoBase getSessionUserInfo(HttpServletRequest  inRequest){
        WebUserInfoBase userInfo = null;
        // The no-argument getSession creates a session when the request has none, so the lookup
        // always has a session to search.
        HttpSession session = inRequest.getSession();

        try {
            userInfo = WebUserInfoBase.lookupSessionUserInfo(session);
            // A null result is thrown into the catch block so it is logged at debug level the same
            // way as a lookup exception; in both cases the method returns null.
            if (userInfo == null)  {
                throw new Exception();
            }
        } catch (Exception e) {
            LOGGER.debug("ActionBase.getSessionUserInfo() can't find user. " ,e);
        }
        return userInfo;
    }
}

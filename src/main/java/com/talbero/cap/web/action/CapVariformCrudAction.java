package com.talbero.cap.web.action;

import com.talbero.cap.web.util.CapWebUtil;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.FormValidator;
import com.talbero.framework.web.variforms.VariformCrudAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Cap CRUD Action
 */

public class CapVariformCrudAction extends VariformCrudAction {
    protected static final String FORWARD_AUTHORIZATION_ERROR = "authorizationError";

    /**
     * The privilege is checked per variform id and form action name. A null or empty error list
     * means the action is allowed.
     */
    protected ActionErrors checkPrivilege(HttpServletRequest inRequest, CrudForm inOutForm) {
        WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
        String variformId = getVariformId(inOutForm, context);
        String action = getFormAction(inRequest, inOutForm).getName();
        return CapWebUtil.checkPrivilege(inRequest, variformId, action);
    }

    /**
     * Checks the privilege before entering create; on failure an authorization error is displayed.
     *
     * @param inMapping     - ActionMapping
     * @param inOutCrudForm - CrudForm
     * @param inRequest     - HttpServletRequest Object
     * @param inOutResponse - HttpServletResponse Object
     * @return ActionForward
     */
    @Override
    protected ActionForward enterCreate(ActionMapping inMapping, CrudForm inOutCrudForm, HttpServletRequest inRequest,
                                        HttpServletResponse inOutResponse) {
        // When denied, the errors are saved on the request and the authorization error forward is
        // returned. super.enterCreate is never reached, so no create form is shown.
        ActionErrors errs = checkPrivilege(inRequest, inOutCrudForm);
        if (errs != null && !errs.empty()) {
            saveErrors(inRequest, errs);
            // return to action page
            return inMapping.findForward(FORWARD_AUTHORIZATION_ERROR);
        }
        return super.enterCreate(inMapping, inOutCrudForm, inRequest, inOutResponse);

    }

    /**
     * Checks the privilege before entering update; on failure an authorization error is displayed.
     *
     * @param inMapping     ActionMapping object
     * @param inOutForm     CrudForm object
     * @param inRequest     HttpServletRequest
     * @param inOutResponse HttpServletResponse
     * @return ActionForward
     */
    @Override
    protected ActionForward enterUpdate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest,
                                        HttpServletResponse inOutResponse) {
        // Same guard as enterCreate. The base update entry runs only when the privilege check
        // passes.
        ActionErrors errs = checkPrivilege(inRequest, inOutForm);
        if (errs != null && !errs.empty()) {
            saveErrors(inRequest, errs);
            // return to action page
            return inMapping.findForward(FORWARD_AUTHORIZATION_ERROR);
        }
        return super.enterUpdate(inMapping, inOutForm, inRequest, inOutResponse);
    }

    /**
     * Checks the privilege before entering delete; on failure an authorization error is displayed.
     *
     * @param inMapping     ActionMapping object
     * @param inOutForm     CrudForm object
     * @param inRequest     HttpServletRequest
     * @param inOutResponse HttpServletResponse
     * @return ActionForward
     */
    @Override
    protected ActionForward enterDelete(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest,
                                        HttpServletResponse inOutResponse) {
        // Same guard as enterCreate. The base delete entry runs only when the privilege check
        // passes.
        ActionErrors errs = checkPrivilege(inRequest, inOutForm);
        if (errs != null && !errs.empty()) {
            saveErrors(inRequest, errs);
            // return to action page
            return inMapping.findForward(FORWARD_AUTHORIZATION_ERROR);
        }
        return super.enterDelete(inMapping, inOutForm, inRequest, inOutResponse);
    }


    /**
     * Checks the privilege before entering duplicate; on failure an authorization error is displayed.
     *
     * @param inMapping     - ActionMapping
     * @param inOutForm     - CrudForm
     * @param inRequest     - HttpServletRequest Object
     * @param inOutResponse - HttpServletResponse Object
     * @return ActionForward
     */
    @Override
    protected ActionForward enterDuplicate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest,
                                           HttpServletResponse inOutResponse) {
        // Same guard as enterCreate. The base duplicate entry runs only when the privilege check
        // passes.
        ActionErrors errs = checkPrivilege(inRequest, inOutForm);
        if (errs != null && !errs.empty()) {
            saveErrors(inRequest, errs);
            // return to action page
            return inMapping.findForward(FORWARD_AUTHORIZATION_ERROR);
        }
        return super.enterDuplicate(inMapping, inOutForm, inRequest, inOutResponse);
    }

    protected void validateDuplicate(CrudForm inOutCrudForm, HttpServletRequest inRequest, FormValidator inValidator,
                                     ActionErrors inErrors) {
        // Duplicates get the full variform validation, using a request context built from this
        // request and form.
        WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutCrudForm, inOutCrudForm);
        validateVariform(inOutCrudForm,inErrors, context);

    }


    private static final Logger LOGGER = Logger.getLogger(CapVariformCrudAction.class);

}

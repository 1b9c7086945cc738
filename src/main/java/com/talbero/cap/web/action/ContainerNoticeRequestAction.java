/*
 * Variform CRUD action for container notice requests. Each create, retrieve, update and delete
 * wraps one CrudOperation in a BizRequest built from the user context and sends it through
 * CapDelegate to the same capCrudContainerNoticeRequest handler. Create and delete map the
 * response into form validation errors, update hands the delegate result back as a message
 * collector, and retrieve returns the entity's value object. Privilege checks on entering each
 * mode come from the parent class.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.portal.CapDelegate;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.MessageUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;

public class ContainerNoticeRequestAction extends CapVariformCrudAction {
    protected EntityId getEntityId(WebRequestContext inContext, CrudForm inActionForm) {
        // Returns null for every request, so this action supplies no entity id of its own.
        return null;
    }

    protected FieldChanges getFieldChanges(HttpServletRequest inRequest, CrudForm inForm, FormAction inAction) {

        // For CREATE and UPDATE the unchanged fields are appended into the same FieldChanges
        // object, so the handler receives the whole record; other actions send only the changed
        // fields.
        FieldChanges fcs = inForm.getMasterFieldChanges();
        if (inAction.equals(FormAction.CREATE) || inAction.equals(FormAction.UPDATE)){
            //create and update also send the values of the unchanged fields
            inForm.appendNonChangedFields(fcs);
        }
        return fcs;
    }


    protected ValueObject retrieveEntityAsVo(HttpServletRequest inRequest, String inEntityName, String inPk, String[] inNonPkFields) {
        BizRequest req = new BizRequest(getUserContext(inRequest));
        // 5: retrieve operation
        CrudOperation crud = new CrudOperation(null, 5,inEntityName, null, new Object[]{inPk});
        // The primary key travels as the single-element key array, and no field changes are sent
        // for a read.
        req.addCrudOperation(crud);
        BizResponse bizResponse=CapDelegate.executeBizRequest(req, "capCrudContainerNoticeRequest");
        return bizResponse.getValueObject(inEntityName);
    }

    protected MessageCollector requestUpdate(WebRequestContext inContext, String inEntityName, String inPk, FieldChanges inFieldChanges) {
        BizRequest req = new BizRequest(getUserContext(inContext.getRequest()));
        // 2: update operation
        CrudOperation crud = new CrudOperation(null, 2, inEntityName, inFieldChanges, new Object[]{inPk});
        req.addCrudOperation(crud);
        // The delegate result is returned as is, without the conversion to ActionErrors that
        // create and delete perform.
        return CapDelegate.executeBizRequest(req, "capCrudContainerNoticeRequest");
    }


    protected ActionErrors requestCreate(HttpServletRequest inRequest, String inEntityName, CrudForm inForm, FieldChanges inFieldChanges) {
        // The web request context is built only so response messages can be mapped onto form
        // validation errors.
        WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inForm, inForm);
        BizRequest req = new BizRequest(getUserContext(inRequest));
        // 1: create operation
        CrudOperation crud = new CrudOperation(null, 1, inEntityName, inFieldChanges, null);
        req.addCrudOperation(crud);
        BizResponse bizResponse = CapDelegate.executeBizRequest(req, "capCrudContainerNoticeRequest");
        return MessageUtils.retrieveValidationErrorsFromResponse(wrc, bizResponse);
    }

    protected ActionErrors requestDelete(String inEntityName, HttpServletRequest inRequest, CrudForm inOutForm) {
        WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
        BizRequest req = new BizRequest(getUserContext(inRequest));
        // 3: delete operation
        CrudOperation crud = new CrudOperation(null, 3, inEntityName, null, new Object[]{getPrimaryKey(inRequest, inOutForm)});
        // The key comes from getPrimaryKey on the request and form rather than from a parameter,
        // and no field changes are sent.
        req.addCrudOperation(crud);
        BizResponse bizResponse = CapDelegate.executeBizRequest(req, "capCrudContainerNoticeRequest");
        return MessageUtils.retrieveValidationErrorsFromResponse(wrc, bizResponse);
    }

    private static Logger LOGGER = Logger.getLogger(ContainerNoticeRequestAction.class);

}

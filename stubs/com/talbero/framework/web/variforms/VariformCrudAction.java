// Stand-in for the host platform's VariformCrudAction: a crud page over one entity, laid out by a variform. Entering
// update, view, delete or duplicate fills the form with the entity's row; submitting validates the variform's required
// fields and creates, updates or deletes the row through the host's crud request.
package com.talbero.framework.web.variforms;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.web.actions.CrudPlusAction;
import com.talbero.framework.web.actions.GenericActionPurpose;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.sitemap.PageIdStasher;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.FormValidator;
import com.talbero.framework.web.util.MessageUtils;
import com.talbero.framework.web.util.VariformFormValidator;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VariformCrudAction extends CrudPlusAction {

	/** The host's crud request: tasks 1 create, 2 update, 3 delete, 5 read, on the store's rows. */
	public static final String CRUD_REQUEST = "BASE_CRUD";

	// ---- the variform ----

	/** The request parameter "form", else the request attribute "form", else the form's variform id. */
	protected String getVariformId(CrudForm inActionForm, WebRequestContext inContext) {
		String formName = inContext.getRequest().getParameter("form");
		if (StringUtils.isEmpty(formName) && inContext.getRequest().getAttribute("form") instanceof String) {
			formName = (String) inContext.getRequest().getAttribute("form");
		}
		if (StringUtils.isEmpty(formName)) {
			formName = inActionForm.getVariformId();
		}
		return formName;
	}

	protected Form getForm(HttpServletRequest inRequest, CrudForm inActionForm) {
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inActionForm, inActionForm);
		FormProvider provider = context.getFormProvider();
		return provider.findForm(context, getVariformId(inActionForm, context), provider);
	}

	/** The action of the request parameter "action", else of the form. */
	protected FormAction getFormAction(HttpServletRequest inRequest, CrudForm inActionForm) {
		String action = inRequest.getParameter("action");
		if (StringUtils.isEmpty(action)) {
			action = inActionForm.getAction();
		}
		return WebRequestContextFactory.getInstance().getWebRequestContext(inRequest).getFormProvider().findAction(action);
	}

	protected EntityId getEntityId(WebRequestContext inContext, CrudForm inActionForm) {
		Form form = getForm(inContext.getRequest(), inActionForm);
		return form == null ? null : form.getEntityId();
	}

	protected String getBusinessEntityName(HttpServletRequest inRequest, CrudForm inActionForm) {
		return getForm(inRequest, inActionForm).getEntityId().getEntityName();
	}

	protected String getPrimaryKeyFieldId(HttpServletRequest inRequest, CrudForm inActionForm) {
		return getForm(inRequest, inActionForm).getPrimaryKeyFieldId();
	}

	/** The variform's fields of the current action. */
	protected String[] getNonPrimaryKeyFieldIds(HttpServletRequest inRequest, CrudForm inActionForm) {
		return getForm(inRequest, inActionForm).getMetafieldIdList(getFormAction(inRequest, inActionForm)).asQualifiedStringArray();
	}

	/** The request parameter "id", else the form's value of the key field. */
	protected String getPrimaryKey(HttpServletRequest inRequest, CrudForm inActionForm) {
		String id = inRequest.getParameter("id");
		if (StringUtils.isNotEmpty(id)) {
			return id;
		}
		return inActionForm.getMasterValueAsString(getPrimaryKeyFieldId(inRequest, inActionForm));
	}

	protected String getPrimaryKeyValue(CrudForm inActionForm, WebRequestContext inContext) {
		return getPrimaryKey(inContext.getRequest(), inActionForm);
	}

	protected String getPageID(HttpServletRequest inRequest, Form inForm, FormAction inAction) {
		return inForm == null ? null : inForm.getPageId(inAction);
	}

	// ---- entering ----

	protected ActionForward enterCreate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return show(inMapping, inOutForm, inRequest, inOutResponse);
	}

	protected ActionForward enterUpdate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		populateForm(inRequest, inOutForm);
		return show(inMapping, inOutForm, inRequest, inOutResponse);
	}

	protected ActionForward enterView(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		populateForm(inRequest, inOutForm);
		return show(inMapping, inOutForm, inRequest, inOutResponse);
	}

	protected ActionForward enterDelete(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		populateForm(inRequest, inOutForm);
		return show(inMapping, inOutForm, inRequest, inOutResponse);
	}

	/** The form of the row without its key, to be submitted as a create of the copy. */
	protected ActionForward enterDuplicate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		populateForm(inRequest, inOutForm);
		inOutForm.setMasterValue(getPrimaryKeyFieldId(inRequest, inOutForm), null);
		inOutForm.setAction(FormAction.CREATE.getId());
		return show(inMapping, inOutForm, inRequest, inOutResponse);
	}

	/** Fills the form with the row of the key, the key field last. */
	protected void populateForm(HttpServletRequest inRequest, CrudForm inOutForm) {
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
		String pk = getPrimaryKeyValue(inOutForm, context);
		ValueObject vao = retrieveEntityAsVo(inRequest, getBusinessEntityName(inRequest, inOutForm), pk, getNonPrimaryKeyFieldIds(inRequest, inOutForm));
		inOutForm.setMasterValues(vao);
		inOutForm.setValue(getPrimaryKeyFieldId(inRequest, inOutForm), pk);
	}

	/** The form's page: the variform and its page id go on the form, the forward is "show" (else "edit"). */
	protected ActionForward show(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
		inOutForm.setVariformId(getVariformId(inOutForm, context));
		Form form = getForm(inRequest, inOutForm);
		if (form != null) {
			String pageId = getPageID(inRequest, form, getFormAction(inRequest, inOutForm));
			inOutForm.setPageId(pageId);
			PageIdStasher.stashPageId(inRequest, pageId);
		}
		ActionForward af = inMapping.findForward("show");
		return af != null ? af : inMapping.findForward("edit");
	}

	/** The row of the key with the given fields, or null. */
	protected ValueObject retrieveEntityAsVo(HttpServletRequest inRequest, String inEntityName, String inPk, String[] inNonPkFields) {
		return CrudDelegate.retrieveValueObjectForEntity(getUserContext(inRequest), inEntityName, inPk, inNonPkFields);
	}

	// ---- validating ----

	protected void validateCreate(CrudForm inOutForm, HttpServletRequest inRequest, FormValidator inValidator, ActionErrors inErrors) {
		validateVariform(inOutForm, inErrors, WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm));
	}

	protected void validateUpdate(CrudForm inOutForm, HttpServletRequest inRequest, FormValidator inValidator, ActionErrors inErrors) {
		validateVariform(inOutForm, inErrors, WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm));
	}

	/** The variform's required fields of the current action must hold a value. */
	protected void validateVariform(CrudForm inOutForm, ActionErrors inErrors, WebRequestContext inContext) {
		HttpServletRequest request = inContext.getRequest();
		FormValidator validator = new VariformFormValidator(getForm(request, inOutForm), getFormAction(request, inOutForm),
				inContext.getIMetafieldDictionary().getValidator());
		validator.checkRequiredFields(inOutForm, getEntityId(inContext, inOutForm), inErrors, inContext);
	}

	// ---- submitting ----

	protected ActionForward submitCreate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
			throws BizViolation {
		return create(GenericActionPurpose.CREATE, FormAction.CREATE, inMapping, inOutForm, inRequest, inOutResponse);
	}

	protected ActionForward submitDuplicate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
			throws BizViolation {
		return create(GenericActionPurpose.DUPLICATE, FormAction.DUPLICATE, inMapping, inOutForm, inRequest, inOutResponse);
	}

	private ActionForward create(GenericActionPurpose inPurpose, FormAction inAction, ActionMapping inMapping, CrudForm inOutForm,
			HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		ActionErrors errors = requestCreate(inRequest, getBusinessEntityName(inRequest, inOutForm), inOutForm, getFieldChanges(inRequest, inOutForm, inAction));
		if (errors != null && !errors.isEmpty()) {
			saveErrors(inRequest, errors);
			return getForwardToRepostPage(inMapping, inOutForm, inRequest, inOutResponse);
		}
		return getForwardToSuccessPage(inPurpose, inMapping, inOutForm);
	}

	protected ActionForward submitUpdate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
			throws BizViolation {
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
		MessageCollector collector = requestUpdate(context, getBusinessEntityName(inRequest, inOutForm), getPrimaryKeyValue(inOutForm, context),
				getFieldChanges(inRequest, inOutForm, FormAction.UPDATE));
		if (collector != null && collector.getMessageCount(MessageLevel.SEVERE) + collector.getMessageCount(MessageLevel.WARNING) > 0) {
			saveErrors(inRequest, MessageUtils.buildActionErrors(context, collector));
			return getForwardToRepostPage(inMapping, inOutForm, inRequest, inOutResponse);
		}
		return getForwardToSuccessPage(GenericActionPurpose.UPDATE, inMapping, inOutForm);
	}

	protected ActionForward submitDelete(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		ActionErrors errors = requestDelete(getBusinessEntityName(inRequest, inOutForm), inRequest, inOutForm);
		if (errors != null && !errors.isEmpty()) {
			saveErrors(inRequest, errors);
			return getForwardToRepostPage(inMapping, inOutForm, inRequest, inOutResponse);
		}
		return getForwardToSuccessPage(GenericActionPurpose.DELETE, inMapping, inOutForm);
	}

	/** Creates the row (under the value of the variform's key field when the changes hold one). */
	protected ActionErrors requestCreate(HttpServletRequest inRequest, String inEntityName, CrudForm inForm, FieldChanges inFieldChanges) {
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inForm, inForm);
		Form form = getForm(inRequest, inForm);
		FieldChange key = form == null || form.getPrimaryKeyFieldId() == null ? null
				: inFieldChanges.getFieldChange(MetafieldIdFactory.valueOf(form.getPrimaryKeyFieldId()));
		Object[] pks = key == null || key.getNewValue() == null ? null : new Object[]{key.getNewValue()};
		return MessageUtils.retrieveValidationErrorsFromResponse(context, crud(inRequest, 1, inEntityName, inFieldChanges, pks));
	}

	protected MessageCollector requestUpdate(WebRequestContext inContext, String inEntityName, String inPk, FieldChanges inFieldChanges) {
		return crud(inContext.getRequest(), 2, inEntityName, inFieldChanges, new Object[]{inPk}).getMessageCollector();
	}

	protected ActionErrors requestDelete(String inEntityName, HttpServletRequest inRequest, CrudForm inOutForm) {
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
		return MessageUtils.retrieveValidationErrorsFromResponse(context, crud(inRequest, 3, inEntityName, null, new Object[]{getPrimaryKey(inRequest, inOutForm)}));
	}

	private BizResponse crud(HttpServletRequest inRequest, int inTask, String inEntityName, FieldChanges inChanges, Object[] inPks) {
		BizRequest request = new BizRequest(getUserContext(inRequest));
		request.addCrudOperation(new CrudOperation(null, inTask, inEntityName, inChanges, inPks));
		return CrudDelegate.executeBizRequest(request, CRUD_REQUEST);
	}
}

// Stand-in for the host platform's CrudPlusAction: the dispatch of a crud page. The purpose comes from the request
// parameter "action" (else the form's, else query); a GET enters it (enterX), a POST validates it (validateX) and, without
// errors, submits it (submitX). The hooks give the page's links, permissions and forwards.
package com.talbero.framework.web.actions;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.web.sitemap.PageIdStasher;
import com.talbero.framework.web.util.ActionBase;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.FormValidator;
import com.talbero.framework.web.util.MessageUtils;
import com.talbero.framework.web.util.WebUtils;
import com.talbero.framework.web.context.WebRequestContextFactory;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CrudPlusAction extends ActionBase {

	/** The request attribute of the values a page puts in place of tokens such as $id. */
	public static final String PARAM_SUBSTITUTIONS_KEY = "paramSubstitutions";

	public ActionForward execute(ActionMapping inMapping, ActionForm inForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		CrudForm form = (CrudForm) inForm;
		String actionName = inRequest.getParameter("action");
		if (StringUtils.isEmpty(actionName)) {
			actionName = form.getAction();
		}
		GenericActionPurpose purpose = GenericActionPurpose.forName(actionName);
		if (purpose == null) {
			purpose = GenericActionPurpose.QUERY;
		}
		if (StringUtils.isEmpty(form.getAction())) {
			form.setAction(purpose.getName());
		}
		WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, form, form);
		try {
			if (!"POST".equalsIgnoreCase(inRequest.getMethod())) {
				return enter(purpose, inMapping, form, inRequest, inOutResponse);
			}
			ActionErrors errors = new ActionErrors();
			validate(purpose, form, inRequest, null, errors);
			if (!errors.isEmpty()) {
				saveErrors(inRequest, errors);
				return getForwardToRepostPage(inMapping, form, inRequest, inOutResponse);
			}
			return submit(purpose, inMapping, form, inRequest, inOutResponse);
		} catch (BizViolation bv) {
			ActionErrors errors = new ActionErrors();
			for (java.util.Iterator it = bv.iterator(); it.hasNext();) {
				BizViolation v = (BizViolation) it.next();
				errors.add(v.getMetafieldId() == null ? ActionErrors.GLOBAL_MESSAGE : v.getMetafieldId().getFieldId(),
						MessageUtils.userMessage2ActionError(WebRequestContextFactory.getInstance().getWebRequestContext(inRequest), v));
			}
			saveErrors(inRequest, errors);
			return getForwardToRepostPage(inMapping, form, inRequest, inOutResponse);
		}
	}

	private ActionForward enter(GenericActionPurpose inPurpose, ActionMapping inMapping, CrudForm inForm, HttpServletRequest inRequest,
			HttpServletResponse inResponse) {
		switch (inPurpose) {
			case CREATE:
				return enterCreate(inMapping, inForm, inRequest, inResponse);
			case UPDATE:
				return enterUpdate(inMapping, inForm, inRequest, inResponse);
			case DELETE:
				return enterDelete(inMapping, inForm, inRequest, inResponse);
			case VIEW:
				return enterView(inMapping, inForm, inRequest, inResponse);
			case DUPLICATE:
				return enterDuplicate(inMapping, inForm, inRequest, inResponse);
			default:
				return enterQuery(inMapping, inForm, inRequest, inResponse);
		}
	}

	private void validate(GenericActionPurpose inPurpose, CrudForm inForm, HttpServletRequest inRequest, FormValidator inValidator, ActionErrors inErrors) {
		switch (inPurpose) {
			case CREATE:
				validateCreate(inForm, inRequest, inValidator, inErrors);
				break;
			case UPDATE:
				validateUpdate(inForm, inRequest, inValidator, inErrors);
				break;
			case DUPLICATE:
				validateDuplicate(inForm, inRequest, inValidator, inErrors);
				break;
			case QUERY:
				validateQuery(inForm, inRequest, inValidator, inErrors);
				break;
			default:
				break;
		}
	}

	private ActionForward submit(GenericActionPurpose inPurpose, ActionMapping inMapping, CrudForm inForm, HttpServletRequest inRequest,
			HttpServletResponse inResponse) throws BizViolation {
		switch (inPurpose) {
			case CREATE:
				return submitCreate(inMapping, inForm, inRequest, inResponse);
			case UPDATE:
				return submitUpdate(inMapping, inForm, inRequest, inResponse);
			case DELETE:
				return submitDelete(inMapping, inForm, inRequest, inResponse);
			case DUPLICATE:
				return submitDuplicate(inMapping, inForm, inRequest, inResponse);
			case VIEW:
				return enterView(inMapping, inForm, inRequest, inResponse);
			default:
				return submitQuery(inMapping, inForm, inRequest, inResponse);
		}
	}

	// ---- enter and submit: the base shows the page of the purpose ----

	protected ActionForward enterCreate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return findPurposeForward(inMapping, GenericActionPurpose.CREATE);
	}

	protected ActionForward enterUpdate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return findPurposeForward(inMapping, GenericActionPurpose.UPDATE);
	}

	protected ActionForward enterDelete(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return findPurposeForward(inMapping, GenericActionPurpose.DELETE);
	}

	protected ActionForward enterView(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return findPurposeForward(inMapping, GenericActionPurpose.VIEW);
	}

	protected ActionForward enterDuplicate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return findPurposeForward(inMapping, GenericActionPurpose.DUPLICATE);
	}

	protected ActionForward enterQuery(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return findPurposeForward(inMapping, GenericActionPurpose.QUERY);
	}

	protected ActionForward submitCreate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
			throws BizViolation {
		return getForwardToSuccessPage(GenericActionPurpose.CREATE, inMapping, inOutForm);
	}

	protected ActionForward submitUpdate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
			throws BizViolation {
		return getForwardToSuccessPage(GenericActionPurpose.UPDATE, inMapping, inOutForm);
	}

	protected ActionForward submitDelete(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return getForwardToSuccessPage(GenericActionPurpose.DELETE, inMapping, inOutForm);
	}

	protected ActionForward submitDuplicate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
			throws BizViolation {
		return getForwardToSuccessPage(GenericActionPurpose.DUPLICATE, inMapping, inOutForm);
	}

	protected ActionForward submitQuery(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		return findPurposeForward(inMapping, GenericActionPurpose.QUERY);
	}

	// ---- validation: the base finds nothing wrong ----

	protected void validateCreate(CrudForm inOutForm, HttpServletRequest inRequest, FormValidator inValidator, ActionErrors inErrors) {
	}

	protected void validateUpdate(CrudForm inOutForm, HttpServletRequest inRequest, FormValidator inValidator, ActionErrors inErrors) {
	}

	protected void validateDuplicate(CrudForm inOutForm, HttpServletRequest inRequest, FormValidator inValidator, ActionErrors inErrors) {
	}

	protected void validateQuery(CrudForm inOutForm, HttpServletRequest inRequest, FormValidator inValidator, ActionErrors inErrors) {
	}

	// ---- forwards ----

	/** The forward of the purpose, else "edit". */
	protected ActionForward findPurposeForward(ActionMapping inMapping, GenericActionPurpose inPurpose) {
		ActionForward af = inMapping.findForward(inPurpose.getName());
		return af != null ? af : inMapping.findForward("edit");
	}

	/** The forward "success". */
	protected ActionForward getForwardToSuccessPage(GenericActionPurpose inPurpose, ActionMapping inMapping, CrudForm inForm) {
		return inMapping.findForward("success");
	}

	/** The page the form was posted from, shown again with its errors: the forward "show", else "edit". */
	protected ActionForward getForwardToRepostPage(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		ActionForward af = inMapping.findForward("show");
		return af != null ? af : inMapping.findForward("edit");
	}

	/** Saves the response's warnings and errors on the request; true when there were any. */
	protected boolean saveBizValidationErrors(BizResponse inResponse, ActionMapping inMapping, HttpServletRequest inRequest) {
		ActionErrors errors = MessageUtils.retrieveValidationErrorsFromResponse(WebRequestContextFactory.getInstance().getWebRequestContext(inRequest), inResponse);
		if (errors.isEmpty()) {
			return false;
		}
		saveErrors(inRequest, errors);
		return true;
	}

	protected void stashPageId(HttpServletRequest inRequest, String inPageId) {
		PageIdStasher.stashPageId(inRequest, inPageId);
	}

	protected String getUpdatePageId(CrudForm inForm, HttpServletRequest inRequest) {
		return inForm.getPageId();
	}

	protected String getDeletePageId(CrudForm inForm, HttpServletRequest inRequest) {
		return inForm.getPageId();
	}

	protected void stashParamSubstitution(HttpServletRequest inRequest, String inKey, String inValue) {
		Map<String, String> map = (Map<String, String>) inRequest.getAttribute(PARAM_SUBSTITUTIONS_KEY);
		if (map == null) {
			map = new HashMap<String, String>();
			inRequest.setAttribute(PARAM_SUBSTITUTIONS_KEY, map);
		}
		map.put(inKey, inValue);
	}

	/** The changed master values. */
	protected FieldChanges getFieldChanges(HttpServletRequest inRequest, CrudForm inForm, FormAction inAction) {
		return inForm.getMasterFieldChanges();
	}

	/** Rows a page shows; 0 is every row. */
	protected int getPageSize() {
		return 0;
	}

	protected boolean isFieldSortable(String inField) {
		return true;
	}

	// ---- permissions: the base allows everything ----

	protected boolean shouldAllowCreate() {
		return true;
	}

	protected boolean shouldAllowCreate(HttpServletRequest inRequest) {
		return shouldAllowCreate();
	}

	protected boolean shouldAllowEdit() {
		return true;
	}

	protected boolean shouldAllowEdit(HttpServletRequest inRequest) {
		return shouldAllowEdit();
	}

	protected boolean shouldAllowUpdate() {
		return shouldAllowEdit();
	}

	protected boolean shouldAllowUpdate(HttpServletRequest inRequest) {
		return shouldAllowUpdate();
	}

	protected boolean shouldAllowDelete() {
		return true;
	}

	protected boolean shouldAllowDelete(HttpServletRequest inRequest) {
		return shouldAllowDelete();
	}

	protected boolean shouldAllowQuery() {
		return true;
	}

	protected boolean shouldAllowView(HttpServletRequest inRequest) {
		return true;
	}

	// ---- links ----

	protected String lookupCreatePage(ActionMapping inMapping, HttpServletRequest inRequest) {
		return lookupActionPage(inMapping, inRequest, null, GenericActionPurpose.CREATE.getName());
	}

	protected String lookupUpdatePage(ActionMapping inMapping, HttpServletRequest inRequest, String inId) {
		return lookupActionPage(inMapping, inRequest, inId, GenericActionPurpose.UPDATE.getName());
	}

	protected String lookupDeletePage(ActionMapping inMapping, HttpServletRequest inRequest, String inId) {
		return lookupActionPage(inMapping, inRequest, inId, GenericActionPurpose.DELETE.getName());
	}

	protected String lookupViewPage(ActionMapping inMapping, HttpServletRequest inRequest, String inId) {
		return lookupActionPage(inMapping, inRequest, inId, GenericActionPurpose.VIEW.getName());
	}

	protected String lookupQueryPage(ActionMapping inMapping, HttpServletRequest inRequest) {
		return lookupActionPage(inMapping, inRequest, null, GenericActionPurpose.QUERY.getName());
	}

	/** The path of the forward named inAction, else the "edit" forward with action=inAction; then id=inId when given. */
	protected String lookupActionPage(ActionMapping inMapping, HttpServletRequest inRequest, String inId, String inAction) {
		ActionForward af = inMapping.findForward(inAction);
		String page = null;
		if (af != null) {
			page = af.getPath();
		} else if (inMapping.findForward("edit") != null) {
			page = WebUtils.addParmToRequestString(inMapping.findForward("edit").getPath(), "action", inAction);
		}
		if (page != null && inId != null) {
			page = WebUtils.addParmToRequestString(page, "id", inId);
		}
		return page;
	}
}

package com.talbero.cap.web.action;

import com.talbero.cap.portal.CapDelegate;
import com.talbero.cap.web.CapGuiMetafield;
import com.talbero.cap.web.html.view.CapTableRenderer;
import com.talbero.cap.web.util.CapWebUtil;
import com.talbero.framework.metafields.MetafieldDictionary;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.util.DisplayMode;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.web.actions.CrudPlusAction;
import com.talbero.framework.web.actions.GenericActionPurpose;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.html.model.ClickElement;
import com.talbero.framework.web.html.model.ClickElementAppearance;
import com.talbero.framework.web.html.model.Heading;
import com.talbero.framework.web.html.model.StandardButton;
import com.talbero.framework.web.html.model.TableColumn;
import com.talbero.framework.web.sitemap.Page;
import com.talbero.framework.web.sitemap.PageIdStasher;
import com.talbero.framework.web.sitemap.SiteMap;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.MessageUtils;
import com.talbero.framework.web.util.OriginalRequestUrlStasher;
import com.talbero.framework.web.util.QueryKeyStasher;
import com.talbero.framework.web.util.WebUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * BaseAction extends CrudPlusAction which does most of CRUD for us automatically. Places where we do not
 * want CrudPlusAction's default behavior we can override here.
 */

public class BaseAction extends CrudPlusAction {

	/**
	 * Check privilege to perform action
	 *
	 *  @param inRequest
	 *  @param inOutForm
	 *  @return ActionErrors
	 */
	protected ActionErrors checkPrivilege(HttpServletRequest inRequest, CrudForm inOutForm) {

		// Privilege is checked per pair of variform id and action name, both resolved the same way
		// as in getForm and getFormAction.
		String variformId = getVariformId(inRequest, inOutForm);
		String action = getFormAction(inRequest, inOutForm).getName();
		return CapWebUtil.checkPrivilege(inRequest, variformId, action);
	}

	/**
	 * Get the primary key field id.
	 * 
	 * @param inRequest
	 * @param inActionForm
	 * @return
	 */
	protected String getPrimaryKeyFieldId(HttpServletRequest inRequest, CrudForm inActionForm) {

		Form f = getForm(inRequest, inActionForm);
		return f.getPrimaryKeyFieldId();
	}

	/**
	 * Get the non-primary-key fields.
	 * 
	 * @param inRequest
	 * @param inActionForm
	 * @return
	 */
	protected String[] getNonPrimaryKeyFieldIds(HttpServletRequest inRequest, CrudForm inActionForm) {

		FormAction fa = getFormAction(inRequest, inActionForm);

		Form f = getForm(inRequest, inActionForm);

		// Every FieldUsage in the form content for the current action is included, in the order
		// the collection returns them. The array length always equals the item count.
		Collection fieldUsages = f.getFormContent(fa).getItems(FieldUsage.class, true);

		String[] fieldIds = new String[fieldUsages.size()];
		int index = 0;
		for (Iterator i = fieldUsages.iterator(); i.hasNext();) {
			fieldIds[index++] = ((FieldUsage) i.next()).getFieldId();
		}
		return fieldIds;

	}

	/**
	 * Method to get arch setup FormAction.
	 *
	 * @param inRequest is the current request
	 * @param inActionForm is the current CrudForm
	 * @return FormAction
	 */
	protected FormAction getFormAction(HttpServletRequest inRequest, CrudForm inActionForm) {

		// A non-empty request parameter wins over the action held by the form. An empty parameter
		// counts as missing.
		String actionParam = inRequest.getParameter("action");

		if (StringUtils.isEmpty(actionParam)) {
			actionParam = inActionForm.getAction();
		}

		/*
		 *	Get variform provider.
		 */
		HttpSession session = inRequest.getSession();
		WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());

		FormProvider formProvider = wac.getBean("Forms", FormProvider.class);

		/*
		 *	form action.
		 */
		return formProvider.findAction(actionParam);
	}

	/**
	 * Method to retrieve the Form object from WebApplicationContext based on variformID parameter.
	 * 
	 * @param inRequest is the current request
	 * @param inActionForm is the current CrudForm
	 * @return Form
	 */
	protected Form getForm(HttpServletRequest inRequest, CrudForm inActionForm) {

		HttpSession session = inRequest.getSession();
		WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());

		FormProvider formProvider = wac.getBean("Forms", FormProvider.class);

		String formId = getVariformId(inRequest, inActionForm);
		return formProvider.findForm(formId, formProvider);
	}


	/**
	 * Show the specified entity. Capacity-specific.
	 *
	 *  @param inMapping
	 *  @param inOutForm
	 *  @param inRequest
	 *  @param inOutResponse
	 *  @return ActionForward
	 */
	protected ActionForward show(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {

		setFormRelatedvariables(inMapping, inOutForm, inRequest, inOutResponse);

		return inMapping.findForward("show");
	}

	/**
	 * Create the specified entity. Capacity-specific.
	 *
	 *  @param inMapping
	 *  @param inOutForm
	 *  @param inRequest
	 *  @param inOutResponse
	 *  @return ActionForward
	 */
	protected ActionForward create(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {

		setFormRelatedvariables(inMapping, inOutForm, inRequest, inOutResponse);

		return inMapping.findForward(GenericActionPurpose.CREATE.getName());
	}

	/**	Show submission status. Capacity-specific.
	 *
	 *  @param inMapping
	 *  @param inOutForm
	 *  @param inRequest
	 *  @param inOutResponse
	 *  @return ActionForward
	 */
	protected ActionForward showSubmit(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {

		setFormRelatedvariables(inMapping, inOutForm, inRequest, inOutResponse);

		return inMapping.findForward(FORWARD_SHOW_SUBMIT);
	}

	/**	Show query-submit. Capacity-specific.
	 *
	 * @param inMapping
	 * @param inOutForm
	 * @param inRequest
	 * @param inOutResponse
	 *  @return ActionForward
	 */
	protected ActionForward showQuerySubmit(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {

		setFormRelatedvariables(inMapping, inOutForm, inRequest, inOutResponse);

		return inMapping.findForward(FORWARD_SHOW_QUERY_SUBMIT);
	}

	/**	Show Update Submit. Capacity-specific.
	 *
	 * @param inMapping
	 * @param inOutForm
	 * @param inRequest
	 * @param inOutResponse
	 * @return ActionForward
	 */
	protected ActionForward showUpdateSubmit(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {

		setFormRelatedvariables(inMapping, inOutForm, inRequest, inOutResponse);

		return inMapping.findForward(FORWARD_SHOW_UPDATE_SUBMIT);
	}

	/**	Method to get common info from the Form and set it on CrudForm.
	 * 
	 * @param inMapping
	 * @param inOutForm
	 * @param inRequest
	 * @param inOutResponse
	 */
	private void setFormRelatedvariables(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse){

		Form form = getForm(inRequest, inOutForm);
		String variformId = null;
		// The form may be missing, in which case the variform id stored on the CrudForm and added
		// to the submit path is null.
		if(form != null){
			variformId = form.getVariformId();}

		FormAction formAction = getFormAction(inRequest, inOutForm);
		// getFormAction may return null when the provider has no action for the resolved name, and
		// this line then throws NullPointerException. Callers therefore need a resolvable action
		// in the request parameter or the form.
		String actionStr = formAction.getId();
		// The action from the form provider is only a fallback, so an action already held by the
		// CrudForm is kept.
		if (StringUtils.isEmpty(inOutForm.getAction())) {
			inOutForm.setAction(actionStr);
		}

		//Set variformId.
		inOutForm.setVariformId(variformId);

		//Add parameters to submitTo.

		if (StringUtils.isEmpty(inOutForm.getSubmitToPath())) { //validation will take place again shortly and we need to compute this

			String submitTo = getSubmitToUrl(inMapping, inOutForm, inRequest, inOutResponse);
			submitTo = WebUtils.addParmToRequestString(submitTo, "action", actionStr);
			submitTo = WebUtils.addParmToRequestString(submitTo, FORM_PARAMETER_KEY, variformId);
			//Preserve start date and end date in search criteria
			submitTo = addDateCriteriaFieldToRequestString(submitTo, inRequest, CapGuiMetafield.WHERE_START_DATE);
			submitTo = addDateCriteriaFieldToRequestString(submitTo, inRequest, CapGuiMetafield.WHERE_END_DATE);
			inOutForm.setSubmitToPath(submitTo);
		}

		// Set the pageId parameter if available from the current form action.
		String pageId = null;

		// A page id is added to the submit path on every call while a form is found, including
		// when the submit path was set by an earlier call and not rebuilt above.
		if(form != null){
			pageId = form.getPageId(formAction);

			PageIdStasher.stashPageId(inRequest, pageId);

			String submitTo = inOutForm.getSubmitToPath();
			submitTo = WebUtils.addParmToRequestString(submitTo, REQUEST_PAGE_ID_KEY, pageId);
			inOutForm.setSubmitToPath(submitTo);
		}
	}

	/**	Method to preserve start date and end date in search criteria
	 * 
	 * @param inSubmitTo
	 * @param inRequest
	 * @param inFieldId
	 * @return
	 */
	protected String addDateCriteriaFieldToRequestString(String inSubmitTo, HttpServletRequest inRequest, MetafieldId inFieldId){
		// The date is copied only when the parameter is present. An empty value is still copied,
		// so a cleared criterion stays cleared after submit.
		if(inRequest.getParameter(inFieldId.getQualifiedId())!=null){  
			inSubmitTo = WebUtils.addParmToRequestString(inSubmitTo, inFieldId.getQualifiedId(), inRequest.getParameter(inFieldId.getQualifiedId()));
		}
		return inSubmitTo;
	}

	/**	Get field changes for the top level fields on the current variform.
	 *
	 *  @param inRequest
	 *  @param inForm
	 *  @param inAction
	 *  @return FieldChanges
	 */
	@Override
	@SuppressWarnings({ "deprecation" })
	protected FieldChanges getFieldChanges(HttpServletRequest inRequest, CrudForm inForm, FormAction inAction) {

		// Only the master (top level) changes are returned, whatever the action.
		return inForm.getMasterFieldChanges();
	}

	/**	 Get the name of the entity being acted upon.
	 *
	 *  @param inRequest
	 *  @param inActionForm
	 *  @return String
	 */
	protected String getBusinessEntityName(HttpServletRequest inRequest, CrudForm inActionForm) {

		Form f = getForm(inRequest, inActionForm);

		// The entity name
		return f.getEntityId().getEntityName();

	}

	/**	Given a web request, return the nominal primary key of the current entity being acted upon.
	 *  @param inRequest
	 *  @param inActionForm
	 *  @return String
	 */
	protected String getPrimaryKey(HttpServletRequest inRequest, CrudForm inActionForm) {

		// See if we have a primary key in the request.
		String param = inRequest.getParameter(ID_PARAMETER_KEY);
		// A non-empty id in the request wins over the key held in the form, so a request can point
		// at a different row than the form.
		if (StringUtils.isNotEmpty(param)) {
			return param;
		}

		// Try to get the primary key from the action form.
		String primaryKeyFieldId = getPrimaryKeyFieldId(inRequest, inActionForm);
		return inActionForm.getMasterValueAsString(primaryKeyFieldId);

	}

	/**
	 * Get the action url to be submitted.
	 *
	 *  @param inMapping
	 *  @param inForm
	 *  @param inRequest
	 *  @param inOutResponse
	 *  @return String
	 */
	protected String getSubmitToUrl(ActionMapping inMapping, CrudForm inForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {

		String submitTo;

		// The stashed original URL is used without its parameters, because the caller appends
		// action, form and date parameters again.
		if (OriginalRequestUrlStasher.hasOriginalUrl(inRequest)) {
			submitTo = OriginalRequestUrlStasher.getOriginalUrlNoParms(inRequest);
		} else {
			submitTo = inRequest.getServletPath();
		}

		return submitTo;
	}

	/**
	 * Get the variform id.
	 *
	 *  @param inRequest
	 *  @param inActionForm
	 *  @return String
	 */
	protected String getVariformId(HttpServletRequest inRequest, CrudForm inActionForm) {

		// get from request
		String formName = inRequest.getParameter(FORM_PARAMETER_KEY);

		// get from attributes (from actions)
		if (StringUtils.isEmpty(formName)) {
			Object o = inRequest.getAttribute(FORM_PARAMETER_KEY);
			if (o != null && o instanceof String) {
				formName = (String) o;
			}
		}

		// get from form
		if (StringUtils.isEmpty(formName)) {
			formName = inActionForm.getVariformId();
		}

		return formName;
	}

	/**	Find the appropriate Form bean.
	 *
	 *  @param inRequest
	 *  @param inFormId
	 *  @return Form
	 */
	public Form getForm(HttpServletRequest inRequest, String inFormId) {

		WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(inRequest.getSession().getServletContext());

		FormProvider formProvider = wac.getBean("Forms", FormProvider.class);

		return formProvider.findForm(inFormId, formProvider);
	}

	/**	Generate a table of results.
	 *
	 *  @param inMapping
	 *  @param inRequest
	 *  @param inDataTable
	 *  @param inOutForm
	 *  @param inBizResponse
	 *  @return String
	 */
	protected String generateTableHtml(ActionMapping inMapping, HttpServletRequest inRequest, List inDataTable, CrudForm inOutForm, BizResponse inBizResponse) {

		return generateTableHtml(inMapping, inRequest, inDataTable, inOutForm, inBizResponse, null);

	}

	/**	Generate a table of results.
	 *
	 *  @param inMapping
	 *  @param inRequest
	 *  @param inDataTable
	 *  @param inOutForm
	 *  @param inBizResponse
	 *  @param inQuery
	 *  @return String
	 */
	protected String generateTableHtml(ActionMapping inMapping, HttpServletRequest inRequest, List inDataTable, CrudForm inOutForm, BizResponse inBizResponse,
			DomainQuery inQuery) {

		try {

			LOGGER.info("generateTableHtml: begin table generation");
			WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
			CapTableRenderer rr = new CapTableRenderer();

			// check box
			if(inRequest.getParameter("value(checkBox)")!= null){
				rr.setSelectable(true);
			}

			// other selectable field we supported in generic code.
			if(inRequest.getParameter("value(tweak)")!= null){
				rr.setTweak(inRequest.getParameter("value(tweak)"));
			}

			// todo: clear as much of this as possible by making a subclass of TableRenderer, which is in Capacity Common.
			// todo: add an optional constructor to TableRenderer that takes a WebRequestContext.

			rr.setVaos(inDataTable);
			rr.setWebRequestContext(wrc);

			//Get Page Name and build Heading Object.
			String pageId = inOutForm.getPageId();

			String pageNameRk = null;

			//Get the query key
			String queryKey = QueryKeyStasher.findQueryKey(inRequest);

			//If pageId is not null, find the Page in the site map and use the resource key for display.
			if (StringUtils.isNotEmpty(pageId)) {
				SiteMap sm = wrc.getSiteMap();
				Page p = sm.findPage(pageId);
				if (p != null) {
					pageNameRk = p.getNameResourceKey();
				}
			}

			ArrayList buttons = new ArrayList();
			if (inRequest.getParameter("value(checkBox)") != null) //build the selected action button
			{
				ClickElement bulkAction = new ClickElement(ClickElementAppearance.DECORATED_HYPERLINK_LEFT);
				// The checkBox value is HTML-escaped before it is used as the image file name and
				// the label resource key.
				bulkAction.setImageContextRelativePath("/skins/cap/images/"+StringEscapeUtils.escapeHtml(inRequest.getParameter("value(checkBox)"))+".gif");
				String  selectable= inRequest.getParameter("value(checkBox)");
				bulkAction.setLabelResourceKey(StringEscapeUtils.escapeHtml(selectable));
				bulkAction.setSubmit(true);
				buttons.add(bulkAction);
				//when submit button is clicked the request is sent to the url of forward below
				//todo: use this for generic users of code refactor.
				inRequest.setAttribute("formAction", lookUpForSelectableAction(inMapping, inRequest, null, selectable));
			}
			//todo: check if the user has access to the buttons and only build them if they can use them.
			ClickElement excel = new ClickElement(ClickElementAppearance.DECORATED_HYPERLINK_LEFT);

			StandardButton.setToStandardButton(excel, StandardButton.EXCEL_BUTTON);
			String exportToExcel = lookupActionPage(inMapping, inRequest, null, EXPORT_TO_EXCEL);
			//todo: put  the keepResults parm in the url lookup
			excel.setDestinationPage(WebUtils.addParmToRequestString(exportToExcel, "queryKey", queryKey));
			excel.setTarget(NEW);
			buttons.add(excel);
			ClickElement pdf = new ClickElement(ClickElementAppearance.DECORATED_HYPERLINK_LEFT);
			StandardButton.setToStandardButton(pdf, StandardButton.PDF_BUTTON);
			//todo: put modifier in
			String exportToPdf = lookupActionPage(inMapping, inRequest, null, EXPORT_TO_PDF);
			//todo: put  the keepResults parm in the url lookup
			pdf.setDestinationPage(WebUtils.addParmToRequestString(exportToPdf, "queryKey", queryKey));
			pdf.setTarget(NEW);
			buttons.add(pdf);
			// With the shouldAllowAction rules above this is false, so the new search button is
			// only added when a subclass allows queries.
			if (shouldAllowQuery())
			{
				ClickElement b = new ClickElement(ClickElementAppearance.DECORATED_HYPERLINK_RIGHT);
				StandardButton.setToStandardButton(b, StandardButton.NEW_SEARCH_BUTTON);
				//todo:KEEP RESULTS
				String createPage = lookupQueryPage(inMapping, inRequest);
				b.setDestinationPage(WebUtils.addParmToRequestString(createPage,"queryKey", queryKey));
				buttons.add(b);
			}
			//TODO:temp get rid of this when buttons for the header are moved into the init.
			Heading hr = new Heading(pageNameRk, buttons);
			rr.setHeadingRow(hr);

			if (inBizResponse != null) {

				QueryResult qr = inBizResponse.getQueryResult();
				if (qr != null) {

					int pageSize = getPageSize();

					// Paging uses the first result and total count of the query result, with the
					// page size from this action. For example, first result 40, page size 20 and
					// 95 total rows give the third page of five.
					rr.setPagination(qr.getFirstResult(), pageSize, qr.getTotalResultCount());

					String path = OriginalRequestUrlStasher.getOriginalUrl(inRequest);

					// add queryKey to path
					path = WebUtils.addParmToRequestString(path, "queryKey", queryKey);

					//add variform id to url.
					path = WebUtils.addParmToRequestString(path,FORM_PARAMETER_KEY, getVariformId(inRequest,inOutForm));
                        if (inRequest.getParameter("value(checkBox)")!= null){
						path = WebUtils.addParmToRequestString(path,  "value(checkBox)", inRequest.getParameter("value(checkBox)"));
					 }
					if (inRequest.getParameter("value(addlUrl)") != null) {
						path = WebUtils.addParmToRequestString(path, "value(addlUrl)", inRequest.getParameter("value(addlUrl)"));
					}
					if(inRequest.getParameter("value(checkBox)")!= null){
						path = WebUtils.addParmToRequestString(path, "value(checkBox)", inRequest.getParameter("value(checkBox)"));
					}
					if(inRequest.getParameter("value(tweak)")!= null){
						path = WebUtils.addParmToRequestString(path, "value(tweak)", inRequest.getParameter("value(tweak)"));
					}
					if(inRequest.getParameter("value(createUrl)")!= null){
						path = WebUtils.addParmToRequestString(path, "value(createUrl)", inRequest.getParameter("value(createUrl)"));
					}
					if(inRequest.getParameter("value(editUrl)")!= null){
						path = WebUtils.addParmToRequestString(path, "value(editUrl)", inRequest.getParameter("value(editUrl)"));
					}
					if(inRequest.getParameter("value(deleteUrl)")!= null){
						path = WebUtils.addParmToRequestString(path, "value(deleteUrl)", inRequest.getParameter("value(deleteUrl)"));
					}
					String tempEdit = null;
					try
					{
						tempEdit = lookupUpdatePage(inMapping, inRequest, PK_SUBS_KEY);
					}
					catch (Exception e)
					{
						LOGGER.error(e.getMessage());
					}
					// The URL is stashed only after all table options were added, so paging links
					// keep the checkbox, tweak and extra URL settings of the current request.
					OriginalRequestUrlStasher.stashOriginalUrl(inRequest, inOutForm, path);
				}
			}

			//Build the Column Object and add it to the array
			ArrayList al = new ArrayList();

			String[] queryFields = getNonPrimaryKeyFieldIds(inRequest, inOutForm);
			// Fields of a given query replace the form's fields, so the columns follow the query's
			// select list.
			if (inQuery != null) {
				queryFields = inQuery.getFields();
			}

			//build the links if applicable

			for (int i = 0; i < queryFields.length; i++) {

				String strLinked = null;

				// Only the first column links to the update page, and only when updates are
				// allowed. The other columns get no link.
				if (i == 0 && shouldAllowUpdate(inRequest)) {
					// $pk is passed in place of a real key, so every row link carries that token
					// and not a row's own key.
					strLinked = lookupUpdatePage(inMapping, inRequest, PK_SUBS_KEY);
					strLinked = WebUtils.addParmToRequestString(strLinked, "queryKey", queryKey);
				}

				al.add(new TableColumn(queryFields[i], MetafieldDictionary.lookupMetafieldDictionary(inRequest), DisplayMode.EDITABLE, strLinked, isFieldSortable(queryFields[i])));
			}

			rr.setTableColumns(al);

			List actions = new ArrayList();

			if (shouldAllowUpdate(inRequest)) {
				ClickElement b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
				String updateUrl = lookupUpdatePage(inMapping, inRequest, PK_SUBS_KEY);
				b.setDestinationPage(WebUtils.addParmToRequestString(updateUrl, "queryKey", queryKey));
				StandardButton.resetFromStandardButton(b, "edit");
				actions.add(b);
			}


			if (shouldAllowDelete(inRequest)) {
				ClickElement b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
				String deleteUrl = lookupDeletePage(inMapping, inRequest, PK_SUBS_KEY);
				b.setDestinationPage(WebUtils.addParmToRequestString(deleteUrl, "queryKey", queryKey));
				StandardButton.resetFromStandardButton(b, "delete");
				actions.add(b);
			}


			// The view icon depends on a configured view forward, not on shouldAllowView.
			ActionForward af = inMapping.findForward(GenericActionPurpose.VIEW.getName());
			if (af != null) {
				ClickElement b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
				String viewUrl = lookupViewPage(inMapping, inRequest, PK_SUBS_KEY);
				b.setDestinationPage(WebUtils.addParmToRequestString(viewUrl, "queryKey", queryKey));
				StandardButton.resetFromStandardButton(b, "view");
				actions.add(b);
			}
			//build the value(addlUrl)
			if (inRequest.getParameter("value(addlUrl)") != null) {
				ClickElement b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
				String addlUrl = lookupActionPage(inMapping, inRequest, PK_SUBS_KEY, inRequest.getParameter("value(addlUrl)"));
				b.setDestinationPage(WebUtils.addParmToRequestString(addlUrl, "queryKey", queryKey));
				b.setLabelResourceKey(StringEscapeUtils.escapeHtml(inRequest.getParameter("value(addlUrl)")));
				b.setImageContextRelativePath("/skins/cap/images/"+StringEscapeUtils.escapeHtml(inRequest.getParameter("value(addlUrl)"))+".gif");

				actions.add(b);
			}


			rr.setActions(actions);


			LOGGER.info("generateTableHtml: table generation complete");
			return rr.toString();

		} catch (Exception ex) {
			LOGGER.warn("Exception caught in generateTableHtml file:");
			ex.printStackTrace();
		}
		return "";
	}

	/**	Does this action have permission for the inserted actionpurpose
	 * 
	 * @param inPurpose
	 *  @return boolean
	 */
	protected boolean shouldAllowAction(GenericActionPurpose inPurpose) {

		boolean shouldAllow;

		// Only CREATE, UPDATE, VIEW and DELETE are allowed. Any other purpose, QUERY included,
		// returns false, so shouldAllowQuery is false unless a subclass overrides it.
		if (inPurpose == GenericActionPurpose.CREATE 
				|| inPurpose == GenericActionPurpose.UPDATE
				|| inPurpose == GenericActionPurpose.VIEW
				|| inPurpose == GenericActionPurpose.DELETE) {
			shouldAllow = true;
		} else {
			shouldAllow = false;
		}
		return shouldAllow;
	}

	/**	Does this action have permission to edit.
	 * 
	 *  @return boolean
	 */
	@Override
	protected boolean shouldAllowEdit() {

		return shouldAllowAction(GenericActionPurpose.UPDATE);
	}

	/**	Does this action have permission to edit.
	 *  @param inRequest
	 *  @return boolean
	 */
	@Override
	protected boolean shouldAllowEdit(HttpServletRequest inRequest) {

		return shouldAllowAction(GenericActionPurpose.UPDATE);
	}

	/**	Does this action have permission to update.
	 * 
	 *  @return boolean
	 * @see #shouldAllowEdit()
	 */
	@Override
	protected boolean shouldAllowUpdate() {

		return shouldAllowEdit();
	}

	/**	Does this action have permission to update.
	 *  @param inRequest
	 *  @return boolean
	 *  @see #shouldAllowEdit()
	 */
	@Override
	protected boolean shouldAllowUpdate(HttpServletRequest inRequest) {

		// This goes through the no-argument shouldAllowEdit, so overriding that method also
		// changes whether updates are allowed here.
		return shouldAllowEdit();
	}

	/**	Does this action have permission to delete.
	 * 
	 *  @return boolean
	 */
	@Override
	protected boolean shouldAllowDelete() {

		return shouldAllowAction(GenericActionPurpose.DELETE);
	}

	/**	Does this action have permission to delete.
	 *  @param inRequest
	 *  @return boolean
	 */
	@Override
	protected boolean shouldAllowDelete(HttpServletRequest inRequest) {

		return shouldAllowAction(GenericActionPurpose.DELETE);
	}

	/**	Does this action have permission to create.
	 * 
	 *        @return boolean
	 */
	@Override
	protected boolean shouldAllowCreate() {

		return shouldAllowAction(GenericActionPurpose.CREATE);
	}

	/**	Does this action have permission to create.
	 *  @param inRequest
	 *  @return boolean
	 */
	@Override
	protected boolean shouldAllowCreate(HttpServletRequest inRequest) {

		return shouldAllowAction(GenericActionPurpose.CREATE);
	}

	/**	Does this action have permission to query.
	 * 
	 *        @return boolean
	 */
	@Override
	protected boolean shouldAllowQuery() {
		return shouldAllowAction(GenericActionPurpose.QUERY);
	}

	/**	Does this action have permission to view.
	 * 
	 *  @return boolean
	 */
	@Override
	protected boolean shouldAllowView(HttpServletRequest inRequest) {

		return shouldAllowAction(GenericActionPurpose.VIEW);
	}

	/**	Look up the new entity page url for the web application.
	 *
	 *  @param inMapping
	 *  @param inRequest
	 *  @return String
	 */
	@Override
	protected String lookupCreatePage(ActionMapping inMapping, HttpServletRequest inRequest) {

		return lookupActionPage(inMapping, inRequest, null, GenericActionPurpose.CREATE.getName());
	}

	/**	Look up the update entity page url for the web application.
	 *
	 *  @param inMapping
	 *  @param inRequest
	 *  @param inId
	 *  @return String
	 */
	@Override
	protected String lookupUpdatePage(ActionMapping inMapping, HttpServletRequest inRequest, String inId) {

		return lookupActionPage(inMapping, inRequest, inId, GenericActionPurpose.UPDATE.getName());
	}

	/**	Look up the delete entity page url for the web application.
	 *
	 *  @param inMapping
	 *  @param inRequest
	 *  @param inId
	 *  @return String
	 */
	@Override
	protected String lookupDeletePage(ActionMapping inMapping, HttpServletRequest inRequest, String inId) {

		return lookupActionPage(inMapping, inRequest, inId, GenericActionPurpose.DELETE.getName());
	}

	/**	Look up the view entity page url for the web application.
	 *
	 *  @param inMapping
	 *  @param inRequest
	 *  @param inId
	 *  @return String
	 */
	@Override
	protected String lookupViewPage(ActionMapping inMapping, HttpServletRequest inRequest, String inId) {

		return lookupActionPage(inMapping, inRequest, inId, GenericActionPurpose.VIEW.getName());
	}

	/**	Look up the query page url for the web application.
	 *
	 *  @param inMapping
	 *  @param inRequest
	 *  @return String
	 */
	@Override
	protected String lookupQueryPage(ActionMapping inMapping, HttpServletRequest inRequest) {

		return lookupActionPage(inMapping, inRequest, null, GenericActionPurpose.QUERY.getName());
	}

	/**	Look up the corresponding action page url.
	 *
	 *  @param inMapping
	 *  @param inRequest
	 *  @param inId
	 *  @param inAction
	 *  @return String
	 */
	@Override
	protected String lookupActionPage(ActionMapping inMapping, HttpServletRequest inRequest, String inId, String inAction) {

		//First attempt to get the Forward from struts. If it is not configured there, then use the generic edit.
		ActionForward af = inMapping.findForward(inAction);
		String page;
		if (af != null) {
			page = af.getPath();
		} else {

			page = lookupEditPageBase(inMapping);

			if (page != null) {
				page = WebUtils.addParmToRequestString(page, "action", inAction);
			}
		}

		// The id parameter is added after the action parameter and only when an id is given. A
		// null id leaves the URL without one, as for create and query.
		if (page != null && inId != null) {
			page = WebUtils.addParmToRequestString(page, ID_PARAMETER_KEY, inId);
		}

		return page;
	}

	/**
	 * Look up the edit/update page url for the web application.
	 *
	 *  @param inMapping
	 *  @return String
	 */
	private String lookupEditPageBase(ActionMapping inMapping) {

		// get the default "edit" page
		return (inMapping.findForward(FORWARD_EDIT).getPath());
	}

	/**Determine whether a field is sortable.
	 * @param inField  String
	 * @return boolean
	 * */
	@Override
	protected boolean isFieldSortable(String inField){
		// Every column is sortable unless a subclass overrides this.
		return true;
	}

	/**
	 * Enter a delete operation.
	 *
	 *  @param inMapping
	 *  @param inOutForm
	 *  @param inRequest
	 *  @param inOutResponse
	 *  @return ActionForward
	 */
	protected ActionForward enterDelete(ActionMapping inMapping,
			CrudForm inOutForm, HttpServletRequest inRequest,
			HttpServletResponse inOutResponse) {
		String entityName = getBusinessEntityName(inRequest, inOutForm);

		// The privilege check comes after the entity name lookup but before any data is read, so
		// an unauthorized user gets the authorization error forward and nothing is retrieved.
		ActionErrors errs = checkPrivilege(inRequest, inOutForm);

		if (errs != null && !errs.empty()) {
			saveErrors(inRequest, errs);
			return inMapping.findForward(FORWARD_AUTHORIZATION_ERROR);

		}

		// The primary key.
		String pk = getPrimaryKey(inRequest, inOutForm);

		// Pk fld id.
		String pkFld = getPrimaryKeyFieldId(inRequest, inOutForm);

		//All non pk fields, used to retrieve the value object.
		String[] nonPrimaryKeyFieldIds = getNonPrimaryKeyFieldIds(inRequest,
				inOutForm);

		// Stash primary key for use on page, in case we return there after a
		// bad request.
		stashParamSubstitution(inRequest, ID_SUBS_KEY, pk);

		//Get the value object
		ValueObject vao = CapDelegate.retrieveValueObjectForEntity(getUserContext(inRequest), entityName, pk, nonPrimaryKeyFieldIds);

		//  Populate the form with master vaos (the master is the thing
		// whose id is in the request).
		inOutForm.setMasterValues(vao);
		// This runs after setMasterValues so that the key taken from the request or form is the
		// one the page shows, whatever the value object holds for that field.
		inOutForm.setMasterValue(pkFld, pk);

		// Show the selected row to be deleted.
		return show(inMapping, inOutForm, inRequest, inOutResponse);
	}

	/**
	 * Given values in the parent action form, submit it to the server.
	 *  @param inMapping
	 *  @param inOutForm
	 *  @param inRequest
	 *  @param inOutResponse
	 *  @return ActionForward
	 */
	protected ActionForward submitDelete(ActionMapping inMapping,
			CrudForm inOutForm, HttpServletRequest inRequest,
			HttpServletResponse inOutResponse) {
		LOGGER.debug("submitDelete called");
		String entityName = getBusinessEntityName(inRequest, inOutForm);

		ActionErrors errs = checkPrivilege(inRequest, inOutForm);
		if (errs != null && !errs.empty()) {
			saveErrors(inRequest, errs);
			return inMapping.findForward(FORWARD_AUTHORIZATION_ERROR);
		}

		//do the delete
		BizResponse bizResponse = CapDelegate.requestBulkDelete(entityName, new String[] {getPrimaryKey(inRequest, inOutForm)});

		boolean errors = saveBizValidationErrors(bizResponse, inMapping,inRequest);

		// On validation errors the delete page id is stashed before the repost, so the repost
		// returns to the delete page and not the one already stashed.
		if (errors) {
			stashPageId(inRequest, getDeletePageId(inOutForm, inRequest));
			return getForwardToRepostPage(inMapping, inOutForm, inRequest,
					inOutResponse);
		} else {
			// no errors. do the re-get.
			// todo: needs to do the actual re-get.
			retrieveValidationMessagesFromResponse(bizResponse, inRequest);
			return showSubmit(inMapping, inOutForm, inRequest, inOutResponse);
		}
	}

	/**Method to convert comma separated string to string array.
	 * @param inParms comma separated string.
	 * @return string array.
	 * */
	public String[] getArrayFromCommaDelimiterString(String inParms)
	{
		// Empty pieces are skipped, so "a,,b" gives {"a", "b"} and "" gives an empty array. A null
		// argument throws NullPointerException.
		StringTokenizer strTokenizer = new StringTokenizer(inParms, ",");
		String [] retStrArray = new String[strTokenizer.countTokens()];
		int cnt = 0;
		while (strTokenizer.hasMoreElements())
		{
			retStrArray[cnt] = (String) strTokenizer.nextElement();
			cnt++;
		}
		return retStrArray;
	}

	/**   Map info messages from the biz response onto Struts action messages
	 * and save them.
	 *  @param inBizResponse
	 *  @param inRequest
	 *  @return ActionMessages
	 */
	public ActionMessages retrieveValidationMessagesFromResponse(
			BizResponse inBizResponse, HttpServletRequest inRequest) {

		ActionMessages messages = null;

		// Messages are built only if at least one INFO message exists, but then every message in
		// the response is copied, whatever its level. Each one must be a MetafieldUserMessage, or
		// the cast throws ClassCastException.
		if (inBizResponse != null && inBizResponse.containsMessageLevel(MessageLevel.INFO)) {

			messages = new ActionMessages();

			for (Iterator iter = inBizResponse.getMessages().iterator(); iter.hasNext();) {
				MetafieldUserMessage err = (MetafieldUserMessage) iter.next();

				String fieldId = err.getMetafieldId() != null ? err.getMetafieldId().getFieldId() : null;

				messages.add(fieldId, MessageUtils.userMessage2ActionError(err, inRequest));

				MessageUtils.stickErrInfoInRequest(inRequest, err);
			}
		}

		if (messages != null && !messages.empty()) {
			saveMessages(inRequest, messages);
		}

		// Null is returned when the response is null or has no INFO message, so callers must allow
		// a null result.
		return messages;

	}
	/**
	 * Method which will be overridden to build a struts form forward based on the action(value(checkbox)) & create2submit method.
	 * return: String.
	 * 
	 * */
	protected String lookUpForSelectableAction(ActionMapping inMapping, HttpServletRequest inRequest, String inId,
			String inSelectable){

		return	lookupActionPage(inMapping, inRequest, inId, inSelectable);
	}


	/**
	 * To get the user context.
	 * 
	 * */
	protected UserContext getCapUserContext(HttpServletRequest inRequest, CrudForm inOutForm){

		// The form argument is not used, so the result is the same as getUserContext for the
		// request.
		return getUserContext(inRequest);
	}

	private static final Logger LOGGER = Logger.getLogger(BaseAction.class);

	/** The forward: showSubmit */
	protected static final String FORWARD_SHOW_SUBMIT = "showSubmit";
	protected static final String FORWARD_SHOW_QUERY_SUBMIT = "showQuerySubmit";
	protected static final String FORWARD_SHOW_UPDATE_SUBMIT = "showUpdateSubmit";
	/** The forward: edit */
	protected static final String FORWARD_EDIT = "edit";
	/** the forward: authorizationError*/
	protected static final String FORWARD_AUTHORIZATION_ERROR = "authorizationError";
	/** The parameter: form */
	protected static final String FORM_PARAMETER_KEY = "form";
	/** The parameter: pageId */
	protected static final String REQUEST_PAGE_ID_KEY = "pageId";
	/** The parameter: id */
	protected static final String ID_PARAMETER_KEY = "id";
	/** The parameter: model */
	protected static final String MODEL_PARAMETER_KEY = "model";
	/** The $id subsitution key. */
	protected static final String ID_SUBS_KEY = "$id";
	/**
	 * The $pk token is the id handed to the row link lookups in generateTableHtml.
	 */
	protected static final String PK_SUBS_KEY ="$pk";
	/** the key _new to display an new tab.**/
	protected static final String NEW ="_new";
	/**the value that sets export to excel**/
	protected static final String EXPORT_TO_EXCEL = "exportToExcel";
	/** the value that sets export to pdf**/
	protected static final String EXPORT_TO_PDF ="exportToPdf";
}

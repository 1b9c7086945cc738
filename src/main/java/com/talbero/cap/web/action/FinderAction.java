/*
 * Serves the query screen: enterQuery checks privileges, then either shows the blank criteria form
 * or runs submitQuery. submitQuery gets a DataQuery from the user's recent-query cache under the
 * stashed query key. When no key is stashed, it builds one from a saved query record (request
 * "id") or from the criteria form's master values. The query runs through CapDelegate, and the
 * rows and qualified column ids are kept in the session under the query key. Any header value
 * object is merged into the form, and table HTML is set on the form before forwarding. The
 * shouldAllow* overrides let request parameters turn off create, edit, delete and view links.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.portal.CapDelegate;
import com.talbero.cap.web.CapGuiMetafield;
import com.talbero.cap.web.util.CapWebUtil;
import com.talbero.cap.web.util.ValueObjectToDomainQuery;
import com.talbero.framework.SimpleSavedQueryField;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.IFieldValidator;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.metafields.entity.EntityIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.presentation.util.FormModel;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.query.common.DisplayFieldsPersister;
import com.talbero.framework.query.common.WhereClausePersister;
import com.talbero.framework.query.common.api.Bounded;
import com.talbero.framework.query.common.api.EntityQueryCriteria;
import com.talbero.framework.query.common.impl.EntityQueryCriteriaImpl;
import com.talbero.framework.query.common.impl.KeyValuesWhere;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.actions.GenericActionPurpose;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.FormValidator;
import com.talbero.framework.web.util.ListFormBeanBehavior;
import com.talbero.framework.web.util.OriginalRequestUrlStasher;
import com.talbero.framework.web.util.QueryActionUtils;
import com.talbero.framework.web.util.QueryKeyStasher;
import com.talbero.framework.web.util.VariformFormValidator;
import com.talbero.framework.web.util.WebUtils;
import com.talbero.security.presentation.UserCache;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * FinderAction takes a SimpleSubmitQuery action and executes it.
 *
 */
public class FinderAction extends BaseAction {

	private final static Logger LOGGER = Logger.getLogger(FinderAction.class);
	/**
	 * Session attribute holding a Map from model instance key to FormModel; submitQuery reads it
	 * to restore form master values for the "model" request parameter.
	 */
	private static final String SESSION_MODELS_KEY = "models";

	/**
	 * The privilege check runs before any parameter is read, so an unauthorized user never reaches
	 * show or submitQuery.
	 */
	protected ActionForward enterQuery(ActionMapping inMapping, CrudForm inOutCrudForm, HttpServletRequest inRequest,
									   HttpServletResponse inOutResponse) {
		final WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		ActionErrors errs = checkPrivilege(inRequest, inOutCrudForm);
		if (errs != null && !errs.empty()) {
			saveErrors(inRequest, errs);
			return (inMapping.findForward("authorizationError"));
		}
		// "id" names a saved query record; "queryKey" names a query already held in the user's
		// recent-query cache.
		String queryGKey = wrc.getParameter("id");
		String queryWebKey = wrc.getParameter("queryKey");

		// With neither parameter there is nothing to run yet, so only the criteria form is shown.
		if (StringUtils.isEmpty(queryGKey) && StringUtils.isEmpty(queryWebKey)) {
			return show(inMapping, inOutCrudForm, inRequest, inOutResponse);
		}
		// Only a bare queryKey is stashed here, so retrieveOrCreateDataQuery finds it and reuses
		// the cached query instead of building a new one.
		if (StringUtils.isEmpty(queryGKey) && !StringUtils.isEmpty(queryWebKey)) {
			QueryKeyStasher.stashQueryKey(wrc, queryWebKey);
		}
		return submitQuery(inMapping, inOutCrudForm, inRequest, inOutResponse);

	}

	/**
	 * Worker method for populating the  form metadata and form bean and  with associated value objects.
	 *
	 * @param inMapping       Struts ActionMapping
	 * @param inOutCrudForm   ActionForm for this request
	 * @param inRequest       HTTP request
	 * @param inOutResponse   HTTP response
	 * @return Forward to the query result page
	 */
	protected ActionForward submitQuery(ActionMapping inMapping, CrudForm inOutCrudForm, HttpServletRequest inRequest,
										HttpServletResponse inOutResponse) {
		//if this is for the query model and not a click on the associated link, perform privilege checks
		if (inOutCrudForm.getMasterValue("queryKey") == null) {
			// The check uses the variform id and the form action name; it is skipped when the form
			// already carries a queryKey master value.
			ActionErrors errs = CapWebUtil.checkPrivilege(inRequest, getVariformId(inRequest, inOutCrudForm), getFormAction(inRequest, inOutCrudForm).getName());
			if (errs != null && !errs.empty()) {
				saveErrors(inRequest, errs);
				return (inMapping.findForward("authorizationError"));
			}
		}

		// This context is built with the form as well as the request, unlike the one in
		// enterQuery.
		final WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutCrudForm, inOutCrudForm);
		final DataQuery q = retrieveOrCreateDataQuery(wrc, inOutCrudForm);
		// The query is paged and executed before any validation errors are inspected.
		BizResponse response = computeDomainQuery(inRequest, inOutCrudForm, q);
		// On business validation errors no results are stored. The page id is stashed, and control
		// goes to "error" when the form has no view path, otherwise back to the repost page.
		boolean errors = saveBizValidationErrors(response, inMapping, inRequest);
		if (errors) {
			stashPageId(inRequest, getUpdatePageId(inOutCrudForm, inRequest));
			if (inOutCrudForm.getViewPath() == null) {
				return inMapping.findForward("error");
			} else {
				return getForwardToRepostPage(inMapping, inOutCrudForm, inRequest, inOutResponse);
			}
		}
		List vaoItem = response.getValueObjects(q.getQueryEntityName());
		LOGGER.debug("List Size = " + vaoItem.size() + " entity = " + q.getQueryEntityName());

		// The map keeps the rows under "data" and their qualified column ids under "columns". It
		// is stored under the same query key that retrieveOrCreateDataQuery stashed.
		final HashMap results = new HashMap();
		results.put("data", vaoItem);
		results.put("columns", q.getMetafieldIds().asQualifiedStringArray());
		final String domainKey = QueryKeyStasher.findQueryKey(wrc);
		inRequest.getSession().setAttribute(domainKey, results);

		// When the criteria form has a header form, the header's entity replaces the query entity,
		// so master values come from the header record.
		String entityName = q.getQueryEntityName();
		final Form headerForm = getHeaderForm(inRequest, inOutCrudForm);
		if (headerForm != null) {
			entityName = headerForm.getEntityId().getEntityName();
		}
		final ValueObject vao = response.getValueObject(entityName);
		if (vao != null) {
			inOutCrudForm.addMasterValues(vao);
		}

		final String queryGKey = wrc.getParameter("id");
		final String queryWebKey = wrc.getParameter("queryKey");
		// If not from Header or Hyperlink
		if (StringUtils.isEmpty(queryGKey) && !StringUtils.isEmpty(queryWebKey)) {
			// Master values saved with the FormModel in the session replace the form's current
			// ones when a "model" key is given.
			final String modelInstanceKey = wrc.getParameter("model");
			if (!StringUtils.isEmpty(modelInstanceKey)) {
				final HttpSession session = inRequest.getSession();
				final Map models = (Map) session.getAttribute(SESSION_MODELS_KEY);
				final FormModel formModel = (FormModel) models.get(modelInstanceKey);
				inOutCrudForm.setMasterValues(formModel.getFormMaster());
			}
		} else {
			// Otherwise initial form data is stashed and the "model" parameter is appended to the
			// original URL. Requests made through that URL then carry the model key and take the
			// branch above.
			inOutCrudForm.stashInitialFormData(inRequest);
			String path = OriginalRequestUrlStasher.getOriginalUrl(inRequest);
			path = WebUtils.addParmToRequestString(path, "model", inOutCrudForm.getModelInstanceKey());
			OriginalRequestUrlStasher.stashOriginalUrl(inRequest, inOutCrudForm, path);
		}


		// The casts require the query to be a DomainQuery and the form to implement
		// ListFormBeanBehavior.
		String html = generateTableHtml(inMapping, inRequest, vaoItem, inOutCrudForm, response, (DomainQuery) q);
		((ListFormBeanBehavior) inOutCrudForm).setTableHtml(html);

		retrieveValidationMessagesFromResponse(response, inRequest);

		return showQuerySubmit(inMapping, inOutCrudForm, inRequest, inOutResponse);
	}

	/**
	 * Returns null for a null query. Otherwise it sets paging from getPageSize, runs the decorate
	 * hook, and sends a BizRequest built for the user context.
	 */
	protected BizResponse computeDomainQuery(HttpServletRequest inRequest, CrudForm inOutCrudForm, final DataQuery inQuery) {
		if (inQuery != null) {
			final int pageSize = getPageSize();
			QueryActionUtils.setUpQuery(inRequest, inQuery, pageSize, null, null);
			decorateQueryBeforeExecute(inQuery);
			LOGGER.info("Query after set" + inQuery);
			final BizRequest req = new BizRequest(getCapUserContext(inRequest, inOutCrudForm));
			final Form headerForm = getHeaderForm(inRequest, inOutCrudForm);
			if (headerForm != null) {
				MetafieldIdList headerFields = headerForm.getMetafieldIdList(FormAction.QUERY);
				// The header form's QUERY fields go to the request as the "_zxh_heading"
				// parameter.
				req.setParameter("_zxh_heading", headerFields.asQualifiedStringArray());
			}
			// The facadeApi master value picks the route. When set, the query travels as the
			// "SimpleSavedQuery" parameter and facadeApi is the mapping; otherwise it is the
			// request's data query under "BASE_QUERY".
			final String facadeApi = (String) inOutCrudForm.getMasterValue("facadeApi");
			String mapping = null;
			if (facadeApi != null) {
				req.setParameter("SimpleSavedQuery", inQuery);
				mapping = facadeApi;
			} else {
				req.setDataQuery(inQuery);
				mapping = "BASE_QUERY";
			}

			// One CrudOperation on the query entity, with empty FieldChanges, is attached before
			// execution.
			final CrudOperation crud = new CrudOperation(null, 5, inQuery.getQueryEntityName(), new FieldChanges(), null);
			req.addCrudOperation(crud);

			return CapDelegate.executeBizRequest(req, mapping);
		}
		return null;
	}

	/**
	 * Override this method to decorate the {@link DataQuery} object.  It also provides an opportunity to perform
	 * additional processing before the {@link DataQuery} object is executed.
	 *
	 * @param inOutQuery A DataQuery instance to be decorated
	 */
	protected void decorateQueryBeforeExecute(final DataQuery inOutQuery) {
	}

	/**
	 * Retrieve existing {@link DataQuery} or create one from metadata.
	 *
	 * @param inRequestContext Web request context.
	 * @param inOutCrudForm    CRUD form.
	 * @return {@link DataQuery} object.
	 */
	protected DataQuery retrieveOrCreateDataQuery(final WebRequestContext inRequestContext, CrudForm inOutCrudForm) {
		final HttpServletRequest servletRequest = inRequestContext.getRequest();
		String queryKey = QueryKeyStasher.findQueryKey(inRequestContext);
		final DataQuery q;
		// With no stashed key, a new query is built and added to the recent queries. The key that
		// call returns is stashed so later requests, such as paging, reuse the same query.
		if (StringUtils.isEmpty(queryKey)) {
			q = createDomainQuery(servletRequest, inOutCrudForm);
			final UserCache userCache = getSessionUserInfo(servletRequest);
			queryKey = userCache.addToRecentQueries(q);
			QueryKeyStasher.stashQueryKey(inRequestContext, queryKey);
		} else {
			final UserCache userCache = getSessionUserInfo(servletRequest);
			q = userCache.getQuery(queryKey);

		}
		return q;
	}

	/**
	 * Create a DataQuery object based on the query predicates in the request.
	 *
	 * @param inRequest The current request
	 * @return The populated query
	 */
	protected DataQuery createDomainQuery(HttpServletRequest inRequest, CrudForm inOutCrudForm) {
		WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);

		DataQuery query = null;
		ValueObject queryVao = null;
		//
		// Get the payload from CrudDelegate
		//
		final String queryId = wrc.getParameter("id");
		// With an id, the listed fields of the saved query record are loaded. The cast requires
		// its criteria's where clause to be a KeyValuesWhere. Its key/value pairs are copied into
		// the form master values so the criteria form shows the saved values.
		if (queryId != null) {
			// Not a user-defined query
			final MetafieldIdList nonPrimaryKeyFieldIds = new MetafieldIdList(
					new MetafieldId[]{SimpleSavedQueryField.QUERY_NAME,
									  SimpleSavedQueryField.QUERY_DESCRIPTION,
									  SimpleSavedQueryField.QUERY_ENTITY_NAME,
									  SimpleSavedQueryField.QUERY_CATEGORY,
									  SimpleSavedQueryField.QUERY_WHERE_FORMAT,
									  SimpleSavedQueryField.QUERY_WHERE,
									  SimpleSavedQueryField.QUERY_DISPLAY_FIELDS, CapConstants.QUERY_CRIETRIA_FIELD_ID});
			queryVao = CrudDelegate.getBizDelegate().retrieveValueObjectForEntity(wrc.getUserContext(), "SimpleSavedQuery", queryId, nonPrimaryKeyFieldIds.asQualifiedStringArray());

			final EntityQueryCriteria qc = (EntityQueryCriteria) queryVao.getFieldValue(CapConstants.QUERY_CRIETRIA_FIELD_ID);
			final KeyValuesWhere wc = (KeyValuesWhere) qc.getWhereClause();

			final ValueObject whereVao = wc.getPairsAsValueObject();
			inOutCrudForm.addMasterValues(whereVao);
		} else {
			//
			// Cons up a payload from the variform metadata and genie infrastructure
			//
			queryVao = new ValueObject("SimpleSavedQuery");
			// If the form's own entity is SimpleSavedQuery, the entity to search comes from the
			// QUERY_ENTITY_NAME master value.
			String entityName = getBusinessEntityName(inRequest, inOutCrudForm);
			if ("SimpleSavedQuery".equals(entityName))
				entityName = inOutCrudForm.getMasterValueAsString(SimpleSavedQueryField.QUERY_ENTITY_NAME.getQualifiedId());
			queryVao.setFieldValue(SimpleSavedQueryField.QUERY_ENTITY_NAME, entityName);

			// populateCriteria reads QUERY_ENTITY_NAME back from queryVao, so the entity name must
			// be set first.
			populateCriteria(inOutCrudForm, inRequest, entityName, queryVao);
			populateSelect(inOutCrudForm, inRequest, queryVao);
		}
		query = ValueObjectToDomainQuery.convert(wrc, queryVao);

		// Row bounds come from the request and the page size, the same page size
		// computeDomainQuery applies later.
		final Bounded qb = QueryActionUtils.getQueryBounds(inRequest, getPageSize());
		QueryActionUtils.setQueryBounds(query, qb);

		if (query == null) {
			LOGGER.warn("createDomainQuery unable to create query because class is not available.");
			LOGGER.warn("This support is for backward-compatibilty and may be phased out.");
		}
		return query;
	}

	@Override
	protected void validateQuery(CrudForm inOutForm, HttpServletRequest inRequest, FormValidator inValidator, ActionErrors inErrors) {
		// Base query validation runs first; required-field errors from the variform are then added
		// to the same ActionErrors.
		super.validateQuery(inOutForm, inRequest, inValidator, inErrors);
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
		validateVariform(inOutForm, inErrors, context);

	}

	protected void validateVariform(CrudForm inOutForm, ActionErrors inErrors, WebRequestContext inContext) {
		FormAction formAction = getFormAction(inContext.getRequest(), inOutForm);
		Form variform = getForm(inContext.getRequest(), inOutForm);
		final IFieldValidator fieldValidator = inContext.getIMetafieldDictionary().getValidator();
		FormValidator validator = new VariformFormValidator(variform, formAction, fieldValidator);
		EntityId entityId = getEntityId(inContext, inOutForm);
		// Required fields are checked against the entity named by getBusinessEntityName, through
		// the variform's field validator.
		validator.checkRequiredFields(inOutForm, entityId, inErrors, inContext);

	}

	/**
	 * The fields are the criteria form's QUERY fields. Any exception while reading them leaves an
	 * empty list, which produces a where clause with no pairs.
	 */
	private void populateCriteria(CrudForm inOutCrudForm, HttpServletRequest inRequest, String inEntityName, ValueObject inQueryVao) {
		final WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutCrudForm, inOutCrudForm);
		String[] fields = null;
		try {
			final Form form = getForm(inRequest, inOutCrudForm);
			final MetafieldIdList metafieldIds = form.getMetafieldIdList(FormAction.QUERY);
			fields = metafieldIds.asQualifiedStringArray();
		} catch (Exception e) {
			fields = new String[0];
		}

		final KeyValuesWhere wc = new KeyValuesWhere();

		for (int i = 0; i < fields.length; i++) {
			final String fieldName = fields[i];
			final MetafieldId fieldId = MetafieldIdFactory.valueOf(fieldName);
			final IMetafieldDictionary mfdi = wrc.getIMetafieldDictionary();
			// Fields unknown to the metafield dictionary are skipped.
			if (mfdi.findMetafield(fieldId) != null) {
				final Metafield field = mfdi.findMetafield(fieldId);
				Object fieldValue = inOutCrudForm.getMasterValue(fieldName);
				// When the field has an alias, the value is read from the alias id, but the pair
				// is still keyed by the original field name.
				if (field.getAliases() != null) {
					fieldValue = inOutCrudForm.getMasterValue(field.getAliases().getQualifiedId());
				}
				// Null and empty-string values are skipped, so blank criteria fields add no
				// condition.
				if (fieldValue != null && !fieldValue.equals("")) {
					final GuiWidgetEntry guiWidget = field.getGuiWidget();
					// Date and date-time values are turned into strings using the widget subtype's
					// date format for the request locale.
					if (guiWidget != null && (GuiWidgetType.DATE_TIME.equals(guiWidget.getType()) || GuiWidgetType.DATE.equals(guiWidget.getType()))) {
						final DateFormat format = MetafieldPresentationUtils.getDateFormat(guiWidget.getSubType(),
								wrc.getLocale());
						fieldValue = format.format(fieldValue);
					}
					final KeyValuePair kvp = new KeyValuePair(fieldName, fieldValue);
					wc.add(kvp);
				}
			}
		}
		// The criteria are stored twice: as a serialized string in QUERY_WHERE and as an
		// EntityQueryCriteriaImpl under the criteria field.
		final WhereClausePersister wcp = new WhereClausePersister();
		final String where = wcp.writeToString(wc);
		inQueryVao.setFieldValue(SimpleSavedQueryField.QUERY_WHERE, where);
		final EntityQueryCriteriaImpl impl = new EntityQueryCriteriaImpl(inQueryVao.getFieldString(SimpleSavedQueryField.QUERY_ENTITY_NAME), wc);
		inQueryVao.setFieldValue(CapConstants.QUERY_CRIETRIA_FIELD_ID, impl);

	}


	/**
	 * Display fields come from the DEFAULT_DISPLAY_FIELDS master value, which must then be a
	 * String[]. If it is absent or empty, they come from the QUERY fields of the variform named by
	 * "detailForm". Any failure there leaves an empty list.
	 */
	private void populateSelect(CrudForm inOutCrudForm, HttpServletRequest inRequest, ValueObject inQueryVao) {
		String[] fields = null;
		LOGGER.info("Entity name Select : " + inOutCrudForm.getMasterValue(CapGuiMetafield.DEFAULT_DISPLAY_FIELDS.getQualifiedId()));
		if (inOutCrudForm.getMasterValue(CapGuiMetafield.DEFAULT_DISPLAY_FIELDS.getQualifiedId()) != null && !inOutCrudForm.getMasterValue(CapGuiMetafield.DEFAULT_DISPLAY_FIELDS.getQualifiedId()).equals("")) {
			fields = (String[]) inOutCrudForm.getMasterValue(CapGuiMetafield.DEFAULT_DISPLAY_FIELDS.getQualifiedId());
		}
		if (fields == null) {
			fields = new String[0];
		}
		if (fields.length == 0) {
			String[] detailFields = null;
			try {
				final String variformId = (String) inOutCrudForm.getMasterValue("detailForm");
				final Form form = getForm(inRequest, variformId);
				final MetafieldIdList metafieldIds = form.getMetafieldIdList(FormAction.QUERY);
				detailFields = metafieldIds.asQualifiedStringArray();
			} catch (Exception e) {
				//ignore
			}
			if (detailFields == null) {
				detailFields = new String[0];
			}
			fields = detailFields;
		}
		final DisplayFieldsPersister dfp = new DisplayFieldsPersister();
		// The chosen columns are serialized into QUERY_DISPLAY_FIELDS.
		final String dfs = dfp.writeToString(fields);
		inQueryVao.setFieldValue(SimpleSavedQueryField.QUERY_DISPLAY_FIELDS, dfs);
	}


	protected EntityId getEntityId(WebRequestContext inContext, CrudForm inActionForm) {
		HttpServletRequest request = inContext.getRequest();
		String businessEntityName = getBusinessEntityName(request, inActionForm);
		return EntityIdFactory.valueOf(businessEntityName);
	}

	/**
	 * Find the associated Header Form for this form instance. If it exists
	 * return it else null.
	 *
	 * @param inRequest
	 * @param inOutCrudForm
	 * @return A Form
	 */
	private Form getHeaderForm(HttpServletRequest inRequest, CrudForm inOutCrudForm) {
		// An id containing "CRITERIA" maps to the text before its first occurrence plus "HEADER";
		// for example "ORDER_CRITERIA_FORM" becomes "ORDER_HEADER". Ids without "CRITERIA" have no
		// header form.
		String variformId = getVariformId(inRequest, inOutCrudForm);
		if (StringUtils.contains(variformId, "CRITERIA")) {
			variformId = variformId.substring(0, variformId.indexOf("CRITERIA")) + "HEADER";
			return getForm(inRequest, variformId);
		}
		return null;
	}

	@Override
	protected boolean shouldAllowCreate(HttpServletRequest inRequest) {
		// A "value(createUrl)" parameter equal to "NO", in any case, hides create; any other value
		// defers to the CREATE purpose check.
		if (inRequest.getParameter("value(createUrl)") != null && inRequest.getParameter("value(createUrl)").equalsIgnoreCase("NO")) {
			return false;
		}
		return shouldAllowAction(GenericActionPurpose.CREATE);
	}

	@Override
	protected boolean shouldAllowUpdate(HttpServletRequest inRequest) {
		if (inRequest.getParameter("value(editUrl)") != null && inRequest.getParameter("value(editUrl)").equalsIgnoreCase("NO")) {
			return false;
		}
		// Update is decided by the inherited edit rule rather than by a GenericActionPurpose.
		return super.shouldAllowEdit();
	}

	@Override
	protected boolean shouldAllowDelete(HttpServletRequest inRequest) {
		if (inRequest.getParameter("value(deleteUrl)") != null && inRequest.getParameter("value(deleteUrl)").equalsIgnoreCase("NO")) {
			return false;
		}
		return shouldAllowAction(GenericActionPurpose.DELETE);
	}

	@Override
	protected boolean shouldAllowView(HttpServletRequest inRequest) {
		// Unlike the other links, view is denied whenever "value(viewUrl)" is absent. Any value
		// that is present, even "NO", defers to the VIEW purpose check.
		if (inRequest.getParameter("value(viewUrl)") == null) {
			return false;
		}
		return shouldAllowAction(GenericActionPurpose.VIEW);

	}

	protected void setAttributesInSession(final HttpServletRequest inReq, final CrudForm inOutForm) {
		// intentionally kept no code.
	}

}

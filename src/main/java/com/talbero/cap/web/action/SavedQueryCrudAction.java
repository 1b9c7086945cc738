package com.talbero.cap.web.action;

import com.talbero.cap.web.CapGuiMetafield;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.SimpleSavedQueryField;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.lovs.list.MetafieldLongNameLov;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.query.common.DisplayFieldsPersister;
import com.talbero.framework.query.common.WhereClausePersister;
import com.talbero.framework.query.common.api.EntityQueryCriteria;
import com.talbero.framework.query.common.impl.KeyValuesWhere;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.context.WebRequestContextMutator;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.OriginalRequestUrlStasher;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class and Methods are overridden to handle the CAP saved query crud. 
 */
public class SavedQueryCrudAction extends CapVariformCrudAction {


	/**
	 * Starts as "". enterCreate overwrites it only when the form carries a non-null entity name,
	 * so otherwise the previous value stays.
	 */
	private String _entityName = "";
	
	/**
	 * Set by submitUpdate from the form mark, then read by requestUpdate to skip persisting when
	 * Run was pressed. One action serves every request, so the mark is kept for the request's own
	 * thread.
	 */
	private final ThreadLocal<Boolean> _isRunAction = new ThreadLocal<Boolean>();
	protected static final String ID_PARAMETER_KEY = "id";
	protected static final String FORWARD_AUTHORIZATION_ERROR = "authorizationError";
	private static final String FORM_QUERY = "FORM_QUERY";
	
 

	
	@Override
	protected ActionForward enterCreate(	final ActionMapping inMapping,
			final CrudForm inOutCrudForm,
			final HttpServletRequest inRequest,
			HttpServletResponse inOutResponse) {
		WebRequestContext context =  WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutCrudForm, inOutCrudForm);
		// Setting the entity name corresponding to the entity cloumn field 
		if( null != inOutCrudForm.getMasterValue(  SimpleSavedQueryField.QUERY_ENTITY_NAME.getQualifiedId())){
			setQueryEntityName((String) inOutCrudForm.getMasterValue(  SimpleSavedQueryField.QUERY_ENTITY_NAME.getQualifiedId()));	
		}
		// Stores the full field list for the display-field chooser before the form is shown.
		saveAvailableFields(inRequest, inOutCrudForm);   
		TableVariform tableVariform = getTable( context, inOutCrudForm);
		// The table's currently visible columns become the default display fields of a new query.
		List visibleFields = Arrays.asList(tableVariform.getVisibleFields(context).asMetafieldIdArray());
		inOutCrudForm.setMasterValue(CapGuiMetafield.DEFAULT_DISPLAY_FIELDS.getQualifiedId(), new MetafieldIdList(visibleFields).asQualifiedStringArray());
		return super.enterCreate(inMapping, inOutCrudForm, inRequest, inOutResponse);
	}
	
	
	@Override
	protected ActionForward enterUpdate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		saveAvailableFields(inRequest, inOutForm);
		return super.enterUpdate(inMapping, inOutForm, inRequest, inOutResponse);
	}
	
	/* (non-Javadoc)
	 * @see com.talbero.framework.web.util.VariformCrudAction#validateVariform(com.talbero.framework.web.util.CrudForm, org.apache.struts.action.ActionErrors,
	 *      com.talbero.framework.web.context.WebRequestContext)
	 */
	@Override
	protected void validateVariform( CrudForm inOutForm, ActionErrors inErrors, WebRequestContext inContext) {
		//-- workaround for "Query Name" validation when Run action button is used: --
		//a placeholder name is validated and the entered name is restored afterwards
		if ("run".equals(inOutForm.getMark())) {
			String queryName = inOutForm.getMasterValueAsString(SimpleSavedQueryField.QUERY_NAME.getQualifiedId());
			inOutForm.setMasterValue( SimpleSavedQueryField.QUERY_NAME.getQualifiedId(), "test");
			super.validateVariform(inOutForm, inErrors, inContext);
			inOutForm.setMasterValue( SimpleSavedQueryField.QUERY_NAME.getQualifiedId(), queryName);
		} else {
			super.validateVariform(inOutForm, inErrors, inContext);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected ActionForward submitCreate(ActionMapping inMapping, 
												CrudForm inOutForm,
												HttpServletRequest inRequest, 
												HttpServletResponse inOutResponse) throws BizViolation {

		WebRequestContext rc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
				
		ActionForward af = super.submitCreate(inMapping, inOutForm, inRequest, inOutResponse);
        // use query on "create"-form, so it looks like we've just entered such form
        inOutForm.setAction(FormAction.QUERY.getId());
        
        // The stashed URL is the context path plus the forward path, so af must not be null here.
        String path = rc.getContextPath() + af.getPath();
        OriginalRequestUrlStasher.stashOriginalUrl(inRequest, inOutForm, path);
		return af ;
	}
	
	
	/** {@inheritDoc} */
	@Override
	protected ActionErrors requestCreate( HttpServletRequest inRequest, 
												String inEntityName, 
												CrudForm inForm, 
												FieldChanges inFieldChanges) {
		
		// A Run only executes the query. Returning null skips the create, so nothing is saved. The
		// form's own mark is read, as a duplicate's submit reaches here without submitCreate.
		if ("run".equals(inForm.getMark())) {
			return null;
		}		
		return super.requestCreate(inRequest, inEntityName, inForm, inFieldChanges);
	}
	
	/* (non-Javadoc)
	 * @see com.talbero.framework.web.util.VariformCrudAction#submitUpdate(org.apache.struts.action.ActionMapping, com.talbero.framework.web.util.CrudForm,
	 *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected ActionForward submitUpdate(ActionMapping inMapping, 
			CrudForm inOutForm,
			HttpServletRequest inRequest,
			HttpServletResponse inOutResponse) throws BizViolation {

		WebRequestContext rc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		
		// Must be set before the super call, because requestUpdate reads it to decide whether to
		// save.
		_isRunAction.set("run".equals(inOutForm.getMark()));
		
		ActionForward af = super.submitUpdate(inMapping, inOutForm, inRequest, inOutResponse);
        // use query on "update"-form, so it looks like we've just entered such form
        inOutForm.setAction(FormAction.QUERY.getId());
        
        String path = rc.getContextPath() + af.getPath();
        OriginalRequestUrlStasher.stashOriginalUrl(inRequest, inOutForm, path);
		return af ;
	}


	/** {@inheritDoc} */
	@Override
	protected MessageCollector requestUpdate( WebRequestContext inContext, 
											String inEntityName, 
											String inPk, 
											FieldChanges inFieldChanges) {
		
		// A Run leaves the stored query untouched.
		if (Boolean.TRUE.equals(_isRunAction.get())) {
			return null;
		}
		
		return super.requestUpdate(inContext, inEntityName, inPk, inFieldChanges);
	}


	@Override
	protected ActionForward submitDelete(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		ActionForward af = super.submitDelete(inMapping, inOutForm, inRequest, inOutResponse);
		// Any other forward, such as a failure, is returned unchanged.
		if ("success".equals(af.getName())) {
			// after a successful delete go to the "cancel" forward instead
			af = inMapping.findForward("cancel");
		}
		return af;
	}

	/**
	 * Saves the fields available for display before entering delete.
	 * @param inMapping
	 * @param inOutForm
	 * @param inRequest
	 * @param inOutResponse
	 * @return
	 */
	@Override
	protected ActionForward enterDelete( final ActionMapping inMapping,
			final CrudForm inOutForm,
			final HttpServletRequest inRequest,
			HttpServletResponse inOutResponse) {
		saveAvailableFields(inRequest, inOutForm);		
		return super.enterDelete(inMapping, inOutForm, inRequest, inOutResponse);
	}

	/**
	 * Setting the ActionForm with the  MasterValues of fields  available/need to access for duplication.
	 * @param inMapping
	 * @param inOutForm
	 * @param inRequest
	 * @param inOutResponse
	 * @return
	 */
	@Override
	protected ActionForward enterDuplicate( final ActionMapping inMapping,
			final CrudForm inOutForm,
			final HttpServletRequest inRequest,
			HttpServletResponse inOutResponse) {
		
		saveAvailableFields(inRequest, inOutForm);		
	     
		ActionForward af = super.enterDuplicate(inMapping, inOutForm, inRequest, inOutResponse);
		// The name is read after super.enterDuplicate, so the duplicate label wraps the name on
		// the duplicated form.
		String queryName = inOutForm.getMasterValueAsString(SimpleSavedQueryField.QUERY_NAME.getQualifiedId());
		RequestContext rc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		MessageTranslator translator = rc.getMessageTranslator();
		queryName = translator.getMessage(FrameworkPropertyKeys.LABEL_DUPLICATE_ENTITY_NAME, new String[]{queryName});
		inOutForm.setMasterValue(SimpleSavedQueryField.QUERY_NAME.getQualifiedId(), queryName );
		return af;
	}
	
	/* (non-Javadoc)
	 * @see com.talbero.framework.web.util.VariformCrudAction#getFieldChanges(javax.servlet.http.HttpServletRequest, com.talbero.framework.web.util.CrudForm,
	 *      com.talbero.framework.presentation.variforms.FormAction)
	 */
	protected FieldChanges getFieldChanges(	HttpServletRequest inRequest, CrudForm inForm, FormAction inAction)
			{
		RequestContext rc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		// Raw changes are used only for the display fields and the alias check. Everything sent is
		// rebuilt in newFcs: name, description, display fields, where clause, entity name,
		// category and changer.
		FieldChanges rawFcs = inForm.getMasterFieldChanges();
		FieldChanges newFcs = new FieldChanges();

		newFcs.setFieldChange(SimpleSavedQueryField.QUERY_NAME, inForm
				.getMasterValue(SimpleSavedQueryField.QUERY_NAME.getQualifiedId()));
		newFcs.setFieldChange(SimpleSavedQueryField.QUERY_DESCRIPTION, inForm
				.getMasterValue(SimpleSavedQueryField.QUERY_DESCRIPTION
						.getQualifiedId()));
		FieldChange ddfFc = rawFcs	.getFieldChange(CapGuiMetafield.DEFAULT_DISPLAY_FIELDS);
		if (ddfFc != null) {
			Object ddfNewValue = ddfFc.getNewValue();
			// Display fields are written only when the new value is a String array. Any other
			// value leaves QUERY_DISPLAY_FIELDS out.
			if (ddfNewValue != null && ddfNewValue instanceof  String[]) {
				String[] ddfs = (String[]) ddfNewValue ;
				DisplayFieldsPersister dfp = new DisplayFieldsPersister();
				String dfs = dfp.writeToString(ddfs);
				newFcs.setFieldChange(SimpleSavedQueryField.QUERY_DISPLAY_FIELDS, dfs);
			}
		}

		// Criteria fields are the entity form's create fields minus those of FORM_QUERY. The
		// query's own fields, like name and description, are therefore not stored as where pairs.
		Form entityForm = getForm(inRequest, inForm);
		MetafieldIdList entityFieldIds = entityForm
				.getMetafieldIdList(FormAction.CREATE);
		FormProvider formProvider = rc.getFormProvider();
		Form queryForm = formProvider.findForm(rc, FORM_QUERY, formProvider);
		MetafieldIdList queryFieldIds = queryForm.getMetafieldIdList(FormAction.CREATE);
		Iterator iterator = queryFieldIds.iterator();
		while (iterator.hasNext()) {
			entityFieldIds.remove((MetafieldId) iterator.next());
		}
		KeyValuesWhere wc = new KeyValuesWhere();
		for (Iterator i = entityFieldIds.iterator(); i.hasNext();) {
			MetafieldId fieldId = (MetafieldId) i.next();
			IMetafieldDictionary mfdi = rc.getIMetafieldDictionary();
			Metafield field = mfdi.findMetafield(fieldId);
			Object nv = inForm.getMasterValue( fieldId.getQualifiedId());
			// When the field's alias has a change, the alias value takes precedence over the
			// field's own value.
			if (field.getAliases() != null && rawFcs.hasFieldChange(field.getAliases())) {
				nv = inForm.getMasterValue(field.getAliases().getQualifiedId());
			}
			// Null or empty criteria are skipped, so a blank search field adds no pair.
			if (nv != null && !StringUtils.isEmpty(nv.toString())) {
				KeyValuePair kvp = new KeyValuePair(fieldId.getQualifiedId(), nv);
				wc.add(kvp);
			}
		}
		WhereClausePersister wcp = new WhereClausePersister();
		// QUERY_WHERE is always written, even when no pairs were collected.
		String where = wcp.writeToString(wc);
		FieldChange fc = new FieldChange( SimpleSavedQueryField.QUERY_WHERE, where);
		newFcs.setFieldChange(fc);

		// Record the query entity name when one is set.
		if (StringUtils.isNotEmpty((String) inForm .getMasterValue(SimpleSavedQueryField.QUERY_ENTITY_NAME .getQualifiedId()))) {
			fc = new FieldChange( SimpleSavedQueryField.QUERY_ENTITY_NAME,  inForm .getMasterValue(SimpleSavedQueryField.QUERY_ENTITY_NAME .getQualifiedId()));
			newFcs.setFieldChange(fc);
		}
		// Returning null here leaves QUERY_CATEGORY out of the changes.
		if (getQueryCategory() != null) {
			fc = new FieldChange(SimpleSavedQueryField.QUERY_CATEGORY, getQueryCategory());
			newFcs.setFieldChange(fc);
		}
		// The changer is set to the session user id on every save.
		String userName = getSessionUserInfo(inRequest).getUserId();
		newFcs.setFieldChange(new FieldChange( SimpleSavedQueryField.QUERY_CHANGER, userName));
		return newFcs;
			}

	/**
     * Set the given entity name against which the saved query should run.
     *
     * @param inEntityName the name of the entity for which the saved query is to run.
     */
    protected void setQueryEntityName( final String inEntityName) {
        _entityName = inEntityName;
    }

    /**
     * Returns the entity name associated with saved query
     *
     * @return name of the query entity.
     */
    protected String getQueryEntityName() {
        return _entityName;
    }

    /**
     * Get the category to be applied to the saved query.
     *
     * @return category to be applied to the saved query.
     */
    protected String getQueryCategory() {
        // Always "test" in this class. A subclass that overrides this and returns null stops the
        // category from being set.
        return "test";
    }

    /**
     * Sets the metafieldIdList from the Variform Table .
     * @param inRequest
     * @param inCrudForm
     */
    private void saveAvailableFields(HttpServletRequest inRequest,
    		CrudForm inCrudForm) {

    	// Puts every field of the table in the session under DISPLAY_FIELDS_LOV, not only the
    	// visible ones. This lets the display-field chooser offer all columns.
    	WebRequestContext wrc = WebRequestContextFactory.getInstance()
    	.getWebRequestContext(inRequest);

    	TableVariform tableVariform = getTable(wrc, inCrudForm);

    	MetafieldIdList metafieldIds = tableVariform
    	.getMetafieldIdList(null);


    	WebRequestContextMutator wrcm = WebRequestContextFactory
    	.getInstance().getWebRequestContextMutator(wrc);
    	wrcm.setSessionAttribute("DISPLAY_FIELDS_LOV" , new MetafieldLongNameLov(
    			metafieldIds));
    }
	
    private TableVariform getTable(WebRequestContext inContext,
			CrudForm inCrudForm) {
    	FormProvider formProvider = inContext.getFormProvider();
    	// The table id is taken from the form's QUERY_DISPLAY_TABLE value.
    	String tableVariformId = inCrudForm.getMasterValueAsString(
    			CapConstants.QUERY_DISPLAY_TABLE.getQualifiedId());
    	return  formProvider.findTable(inContext, tableVariformId,
    			formProvider);
    }
   
	protected void populateForm(HttpServletRequest inRequest, CrudForm inOutForm) {

		WebRequestContext wrc = WebRequestContextFactory.getInstance()
		.getWebRequestContext(inRequest,
				inOutForm, inOutForm);

		String entityName = getBusinessEntityName(inRequest, inOutForm);
		String pk = getPrimaryKeyValue(inOutForm, wrc);

		MetafieldIdList nonPrimaryKeyFieldIds = new MetafieldIdList(
				new MetafieldId[]{SimpleSavedQueryField.QUERY_NAME
						, SimpleSavedQueryField.QUERY_DESCRIPTION
						, SimpleSavedQueryField.QUERY_ENTITY_NAME
						, SimpleSavedQueryField.QUERY_CATEGORY
						, SimpleSavedQueryField.QUERY_WHERE_FORMAT
						, SimpleSavedQueryField.QUERY_WHERE
						, SimpleSavedQueryField.QUERY_DISPLAY_FIELDS
						, CapConstants.QUERY_CRIETRIA_FIELD_ID
				}); // QUERY_CRIETRIA_FIELD_ID fetches the Entity Query Criteria, whose KeyValuesWhere is used below.
		ValueObject vao = retrieveEntityAsVo(inRequest, entityName, pk,
				nonPrimaryKeyFieldIds.asQualifiedStringArray());
		// The master values are set first, and the where pairs are then added on top of them.
		inOutForm.setMasterValues(vao);
		// The where clause pairs of the criteria are added to the master values.
		
		EntityQueryCriteria qc = (EntityQueryCriteria) vao.getFieldValue(CapConstants.QUERY_CRIETRIA_FIELD_ID);
		// This cast assumes the criteria hold a KeyValuesWhere. getFieldChanges writes that kind,
		// with pairs keyed by qualified field id.
		KeyValuesWhere wc = (KeyValuesWhere) qc.getWhereClause();
		ValueObject whereVao = wc.getPairsAsValueObject();
		
		// Each saved pair fills the matching criteria field on the form.
		inOutForm.addMasterValues(whereVao);
		 
		// format the Display Fields 
		String ddf = vao.getFieldAsString(SimpleSavedQueryField.QUERY_DISPLAY_FIELDS);
		DisplayFieldsPersister dfp = new DisplayFieldsPersister();
		// This reverses the writeToString done in getFieldChanges and yields the field id array
		// again.
		inOutForm.setMasterValue(CapGuiMetafield.DEFAULT_DISPLAY_FIELDS.getQualifiedId(),
				new MetafieldIdList(dfp.readFromString(ddf)).asQualifiedStringArray());

		String pkFieldId = getPrimaryKeyFieldId(inRequest, inOutForm);
		// The primary key is put back last, so a same-named value from the fetched fields cannot
		// replace it.
		inOutForm.setValue(pkFieldId, pk);
	}

    private static final Logger LOGGER = Logger.getLogger(SavedQueryCrudAction.class);
}

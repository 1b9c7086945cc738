// Stand-in for the host platform's AbstractSharedUiTableManager: a table's rows from a query on its entity (or a custom model), its attributes and the enabled state of its actions.
package com.talbero.framework.presentation.view;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSharedUiTableManager {

	private String _entityName;
	private List<String> _fields = new ArrayList<String>();
	private List<String> _filledFields = new ArrayList<String>();
	private final Map<String, Object> _attributes = new HashMap<String, Object>();
	private final Map<String, Boolean> _enabledActions = new LinkedHashMap<String, Boolean>();

	/** The entity the table lists (the bean's entityName property). */
	public String getEntityName() {
		return _entityName;
	}

	public void setEntityName(String inEntityName) {
		_entityName = inEntityName;
	}

	/** The table's columns, as field ids (the bean's fields property). */
	public List<String> getFields() {
		return _fields;
	}

	public void setFields(List<String> inFields) {
		_fields = inFields;
	}

	/** The fields a row must have set to be in the table (the bean's filledFields property, the table's own filter). */
	public void setFilledFields(List<String> inFields) {
		_filledFields = inFields;
	}

	private String _masterRefField;

	/** The field of a child table's rows that refers to the master row (the bean's masterRefField property). */
	public void setMasterRefField(String inFieldId) {
		_masterRefField = inFieldId;
	}

	/** The query on the table's entity with its columns and its own filter. */
	public DataQuery createQuery() {
		DomainQuery dq = QueryUtils.createDomainQuery(_entityName);
		for (String field : _fields) {
			dq.addDqField(MetafieldIdFactory.valueOf(field));
		}
		for (String field : _filledFields) {
			dq.addDqPredicate(PredicateFactory.isNotNull(MetafieldIdFactory.valueOf(field)));
		}
		return dq;
	}

	/** Rows that do not come from the query; null lets the query give the rows. */
	public List<? extends ValueHolder> createCustomModel(Map inArgs) throws BizViolation {
		return null;
	}

	/** The table's rows: the custom model when there is one, else the query's rows. */
	public List<? extends ValueHolder> createModel(Map inArgs) throws BizViolation {
		List<? extends ValueHolder> custom = createCustomModel(inArgs);
		if (custom != null) {
			return custom;
		}
		DataQuery query = createQuery();
		if (_masterRefField != null && inArgs != null && inArgs.get("masterRefFieldValue") != null && query instanceof DomainQuery) {
			// a child table lists the rows of its master row
			((DomainQuery) query).addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf(_masterRefField), inArgs.get("masterRefFieldValue")));
		}
		BizResponse response = CrudDelegate.doDomainQuery(FrameworkPresentationUtils.getUserContext(), query);
		if (response.hasError()) {
			throw BizFailure.create(response.getMessages().toString());
		}
		return response.getQueryResult() == null ? new ArrayList<ValueHolder>() : response.getQueryResult().getRetrievedResults();
	}

	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	public RequestContext getRequestContext() {
		return PresentationContextUtils.getRequestContext();
	}

	/** Called with the keys of the selected rows. */
	public void onSelectionChanged(List<Serializable> inSerializableList) {
	}

	/** Enables or disables the table's buttons and menu items of an action. */
	public void enableActionElements(UserAction inAction, Boolean inEnabled) {
		_enabledActions.put(inAction.getId(), inEnabled);
	}

	/** The enabled state last set for an action, or null when none was set. */
	public Boolean isActionEnabled(UserAction inAction) {
		return _enabledActions.get(inAction.getId());
	}

	public Map<String, Boolean> getEnabledActions() {
		return _enabledActions;
	}
}

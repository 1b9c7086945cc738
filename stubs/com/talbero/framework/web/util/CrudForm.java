// Stand-in for the host platform's CrudForm (form bean "crudForm"): the master values of a page by field id (request
// parameters "value(fieldId)"), the action and variform it is for, and the results table it shows.
package com.talbero.framework.web.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.util.FormModel;
import com.talbero.framework.util.ValueObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;

public class CrudForm extends ActionForm implements ListFormBeanBehavior {

	/** The session attribute of the form models (model instance key -> FormModel). */
	public static final String SESSION_MODELS_KEY = "models";

	private final Map<String, Object> _masterValues = new LinkedHashMap<String, Object>();
	private final Map<String, Object> _initialValues = new HashMap<String, Object>();
	private String _action;
	private String _variformId;
	private String _submitToPath;
	private String _pageId;
	private String _mark;
	private String _modelInstanceKey;
	private String _viewPath;
	private String _tableHtml;

	public String getAction() {
		return _action;
	}

	public void setAction(String inAction) {
		_action = inAction;
	}

	public String getVariformId() {
		return _variformId;
	}

	public void setVariformId(String inVariformId) {
		_variformId = inVariformId;
	}

	public String getSubmitToPath() {
		return _submitToPath;
	}

	public void setSubmitToPath(String inSubmitToPath) {
		_submitToPath = inSubmitToPath;
	}

	public String getPageId() {
		return _pageId;
	}

	public void setPageId(String inPageId) {
		_pageId = inPageId;
	}

	/** Which button submitted the form (e.g. "run"). */
	public String getMark() {
		return _mark;
	}

	public void setMark(String inMark) {
		_mark = inMark;
	}

	public String getModelInstanceKey() {
		return _modelInstanceKey;
	}

	public void setModelInstanceKey(String inModelInstanceKey) {
		_modelInstanceKey = inModelInstanceKey;
	}

	/** The page the form was posted from, or null. */
	public String getViewPath() {
		return _viewPath;
	}

	public void setViewPath(String inViewPath) {
		_viewPath = inViewPath;
	}

	public String getTableHtml() {
		return _tableHtml;
	}

	public void setTableHtml(String inTableHtml) {
		_tableHtml = inTableHtml;
	}

	/** The mapped property "value(key)". */
	public Object getValue(String inKey) {
		return _masterValues.get(inKey);
	}

	public void setValue(String inKey, Object inValue) {
		_masterValues.put(inKey, inValue);
	}

	public Object getMasterValue(String inFieldId) {
		return _masterValues.get(inFieldId);
	}

	public String getMasterValueAsString(String inFieldId) {
		Object value = _masterValues.get(inFieldId);
		return value == null ? null : value.toString();
	}

	public void setMasterValue(String inFieldId, Object inValue) {
		_masterValues.put(inFieldId, inValue);
	}

	public Map<String, Object> getMasterValues() {
		return _masterValues;
	}

	/** The form shows this value object: its fields replace the master values and are what changes are counted from. */
	public void setMasterValues(ValueObject inVao) {
		_masterValues.clear();
		_initialValues.clear();
		addMasterValues(inVao);
		_initialValues.putAll(_masterValues);
	}

	public void addMasterValues(ValueObject inVao) {
		if (inVao == null) {
			return;
		}
		for (Iterator it = inVao.getMetafieldIdIterator(); it.hasNext();) {
			MetafieldId id = (MetafieldId) it.next();
			_masterValues.put(id.getQualifiedId(), inVao.getFieldValue(id));
		}
	}

	/** The master values that differ from those the form was filled with. */
	public FieldChanges getMasterFieldChanges() {
		FieldChanges fcs = new FieldChanges();
		for (Map.Entry<String, Object> e : _masterValues.entrySet()) {
			Object prior = _initialValues.get(e.getKey());
			if (!Objects.deepEquals(prior, e.getValue())) {
				fcs.setFieldChange(MetafieldIdFactory.valueOf(e.getKey()), prior, e.getValue());
			}
		}
		return fcs;
	}

	/** Adds every master value that inOutChanges does not hold yet. */
	public void appendNonChangedFields(FieldChanges inOutChanges) {
		for (Map.Entry<String, Object> e : _masterValues.entrySet()) {
			MetafieldId id = MetafieldIdFactory.valueOf(e.getKey());
			if (!inOutChanges.hasFieldChange(id)) {
				inOutChanges.setFieldChange(id, e.getValue());
			}
		}
	}

	/** Keeps the master values in the session as a form model under a new model instance key. */
	public void stashInitialFormData(HttpServletRequest inRequest) {
		ValueObject master = new ValueObject("FormModel");
		for (Map.Entry<String, Object> e : _masterValues.entrySet()) {
			master.setFieldValue(MetafieldIdFactory.valueOf(e.getKey()), e.getValue());
		}
		HttpSession session = inRequest.getSession();
		Map<String, FormModel> models = (Map<String, FormModel>) session.getAttribute(SESSION_MODELS_KEY);
		if (models == null) {
			models = new HashMap<String, FormModel>();
			session.setAttribute(SESSION_MODELS_KEY, models);
		}
		_modelInstanceKey = "model" + (models.size() + 1);
		models.put(_modelInstanceKey, new FormModel(master));
	}

	/** Empties the form for a new entry. */
	public void resetForRequery() {
		_masterValues.clear();
		_initialValues.clear();
		_tableHtml = null;
	}
}

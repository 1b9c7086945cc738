// Stand-in for the host platform's BizRequest: the user, named parameters, crud operations and the handler it is routed to.
package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DataQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BizRequest implements Serializable {

	private final UserContext _userContext;
	private final Map<String, Object> _parameters = new LinkedHashMap<String, Object>();
	private final List<CrudOperation> _crudOperations = new ArrayList<CrudOperation>();
	private DataQuery _dataQuery;
	private String _targetBean;
	private String _targetMethod;

	public BizRequest(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	public void setParameter(String inName, Object inValue) {
		_parameters.put(inName, inValue);
	}

	public Object getParameterValue(String inName) {
		return _parameters.get(inName);
	}

	public String getParameterStringValue(String inName) {
		Object value = _parameters.get(inName);
		return value == null ? null : value.toString();
	}

	public Map<String, Object> getParameters() {
		return _parameters;
	}

	public void addCrudOperation(CrudOperation inOperation) {
		_crudOperations.add(inOperation);
	}

	public Iterator getCrudOperationIterator() {
		return _crudOperations.iterator();
	}

	public DataQuery getDataQuery() {
		return _dataQuery;
	}

	public void setDataQuery(DataQuery inQuery) {
		_dataQuery = inQuery;
	}

	/** Routes the request to the method inMethod of the bean inBeanId. */
	public void setUpdateTarget(String inBeanId, String inMethod) {
		_targetBean = inBeanId;
		_targetMethod = inMethod;
	}

	public void setQueryTarget(String inBeanId, String inMethod) {
		setUpdateTarget(inBeanId, inMethod);
	}

	public String getTargetBean() {
		return _targetBean;
	}

	public String getTargetMethod() {
		return _targetMethod;
	}
}

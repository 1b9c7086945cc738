// Stand-in for the host platform's CrudOperation: one create (1), update (2), delete (3) or details (5) task.
package com.talbero.framework.portal;

import java.io.Serializable;

public class CrudOperation implements Serializable {

	private final Object _key;
	private final int _task;
	private final String _entityName;
	private FieldChanges _fieldChanges;
	private final Object[] _primaryKeys;

	/** An update (task 2) of no entity named, whose field changes are set afterwards. */
	public CrudOperation() {
		this(null, 2, null, null, null);
	}

	public void setFieldChanges(FieldChanges inFieldChanges) {
		_fieldChanges = inFieldChanges;
	}

	public CrudOperation(Object inKey, int inTask, String inEntityName, FieldChanges inFieldChanges, Object[] inPrimaryKeys) {
		_key = inKey;
		_task = inTask;
		_entityName = inEntityName;
		_fieldChanges = inFieldChanges;
		_primaryKeys = inPrimaryKeys == null ? new Object[0] : inPrimaryKeys;
	}

	public Object getKey() {
		return _key;
	}

	public int getTask() {
		return _task;
	}

	public String getEntityName() {
		return _entityName;
	}

	public FieldChanges getFieldChanges() {
		return _fieldChanges;
	}

	public Object[] getPrimaryKeys() {
		return _primaryKeys;
	}
}

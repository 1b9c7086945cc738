// Stand-in for the host platform's FieldChange: a field's prior and new value.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

/**
 * Holds a field id, prior and new value; the two-argument form leaves prior null.
 */
public class FieldChange implements Serializable {

	private final MetafieldId _fieldId;
	private final Object _priorValue;
	private final Object _newValue;

	public FieldChange(MetafieldId inFieldId, Object inNewValue) {
		this(inFieldId, null, inNewValue);
	}

	public FieldChange(MetafieldId inFieldId, Object inPriorValue, Object inNewValue) {
		_fieldId = inFieldId;
		_priorValue = inPriorValue;
		_newValue = inNewValue;
	}

	public MetafieldId getMetafieldId() {
		return _fieldId;
	}

	public MetafieldId getFieldId() {
		return _fieldId;
	}

	public Object getPriorValue() {
		return _priorValue;
	}

	public Object getNewValue() {
		return _newValue;
	}

	public String toString() {
		return _fieldId + "=" + _newValue;
	}
}

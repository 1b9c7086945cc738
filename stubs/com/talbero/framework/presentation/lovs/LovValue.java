// Stand-in for the host platform's LovValue: one entry of a lookup list, its value (as text and as object) and label.
package com.talbero.framework.presentation.lovs;

import java.io.Serializable;

public class LovValue implements Serializable {

	private final Object _value;
	private final String _label;

	public LovValue(Object inValue, String inLabel) {
		_value = inValue;
		_label = inLabel;
	}

	public String getValue() {
		return _value == null ? null : _value.toString();
	}

	public Object getValueObject() {
		return _value;
	}

	public String getLabel() {
		return _label;
	}

	public String toString() {
		return getValue() + "=" + _label;
	}
}

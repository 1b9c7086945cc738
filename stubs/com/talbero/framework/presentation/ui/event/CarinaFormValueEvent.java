// Stand-in for the host platform's CarinaFormValueEvent: a form field's value changed.
package com.talbero.framework.presentation.ui.event;

import com.talbero.framework.presentation.ui.ICarinaWidget;

public class CarinaFormValueEvent {

	private final ICarinaWidget _source;
	private final Object _oldValue;
	private final Object _newValue;

	public CarinaFormValueEvent(ICarinaWidget inSource, Object inOldValue, Object inNewValue) {
		_source = inSource;
		_oldValue = inOldValue;
		_newValue = inNewValue;
	}

	public ICarinaWidget getSource() {
		return _source;
	}

	public Object getOldValue() {
		return _oldValue;
	}

	public Object getNewValue() {
		return _newValue;
	}
}

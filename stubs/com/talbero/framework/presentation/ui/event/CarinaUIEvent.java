// Stand-in for the host platform's CarinaUIEvent: a button was pressed.
package com.talbero.framework.presentation.ui.event;

public class CarinaUIEvent {

	private final Object _source;

	public CarinaUIEvent(Object inSource) {
		_source = inSource;
	}

	public Object getSource() {
		return _source;
	}
}

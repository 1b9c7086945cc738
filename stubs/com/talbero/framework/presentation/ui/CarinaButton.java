// Stand-in for the host platform's CarinaButton: a form button with its label, inoperable state and listeners.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.host.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class CarinaButton {

	private final UserAction _action;
	private String _label;
	private boolean _inoperable;
	private final List<ICarinaEventListener> _listeners = new ArrayList<ICarinaEventListener>();

	public CarinaButton(UserAction inAction) {
		_action = inAction;
		_label = inAction.getId();
	}

	public UserAction getUserAction() {
		return _action;
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String inLabel) {
		_label = inLabel;
	}

	public void setLabelPropertyKey(PropertyKey inKey) {
		_label = new MessageTranslator().getMessage(inKey);
	}

	public boolean isInoperable() {
		return _inoperable;
	}

	public void setInoperable(Boolean inInoperable) {
		_inoperable = Boolean.TRUE.equals(inInoperable);
	}

	public void addListener(ICarinaEventListener inListener) {
		_listeners.add(inListener);
	}

	/** The user presses the button: an inoperable button does nothing. */
	public void click() {
		if (_inoperable) {
			Dialogs.record("button " + _label + " is inoperable");
			return;
		}
		CarinaUIEvent event = new CarinaUIEvent(this);
		for (ICarinaEventListener listener : new ArrayList<ICarinaEventListener>(_listeners)) {
			listener.actionPerformed(event);
		}
	}

	public String toString() {
		return _action + "(" + _label + (_inoperable ? ", inoperable" : "") + ")";
	}
}

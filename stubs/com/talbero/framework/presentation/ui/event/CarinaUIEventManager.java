// Stand-in for the host platform's UI event manager: the listeners a session registers for entity events (the stand-in
// fires no entity events; it keeps the listeners).
package com.talbero.framework.presentation.ui.event;

import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;

import java.util.ArrayList;
import java.util.List;

public class CarinaUIEventManager {

	private final List<ICarinaEventListener> _listeners = new ArrayList<ICarinaEventListener>();

	public void addListener(ICarinaEventListener inListener) {
		_listeners.add(inListener);
	}

	public List<ICarinaEventListener> getListeners() {
		return _listeners;
	}
}

// Stand-in for the host platform's button listener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;

public interface ICarinaEventListener {

	void actionPerformed(CarinaUIEvent inEvent);
}

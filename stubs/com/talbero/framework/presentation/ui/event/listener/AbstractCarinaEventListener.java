// Stand-in for the host platform's AbstractCarinaEventListener: a failure in the listener is shown as an error dialog.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.host.Dialogs;

import org.apache.log4j.Logger;

public abstract class AbstractCarinaEventListener implements ICarinaEventListener {

	public void actionPerformed(CarinaUIEvent inEvent) {
		try {
			safeActionPerformed(inEvent);
		} catch (RuntimeException e) {
			LOGGER.error("button listener failed", e);
			Dialogs.record("error " + e);
		}
	}

	protected abstract void safeActionPerformed(CarinaUIEvent inCarinaUIEvent);

	private static final Logger LOGGER = Logger.getLogger(AbstractCarinaEventListener.class);
}

// Stand-in for the host platform's AbstractCarinaFormValueListener: a failure in the listener is shown as an error
// dialog instead of breaking the form.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.host.Dialogs;

import org.apache.log4j.Logger;

public abstract class AbstractCarinaFormValueListener implements ICarinaFormValueListener {

	public void valueChanged(CarinaFormValueEvent inEvent) {
		try {
			safeValueChanged(inEvent);
		} catch (RuntimeException e) {
			LOGGER.error("form value listener failed", e);
			Dialogs.record("error " + e);
		}
	}

	protected abstract void safeValueChanged(CarinaFormValueEvent inEvent);

	private static final Logger LOGGER = Logger.getLogger(AbstractCarinaFormValueListener.class);
}

// Stand-in for the host platform's form window handling: hiding a form's window is recorded.
package com.talbero.framework.presentation.ui;

import com.talbero.host.Dialogs;

public class FormUiProcessor {

	private boolean _hidden;

	public void hideWindow(IFormController inController) {
		if (!_hidden) {
			_hidden = true;
			Dialogs.record("window closed " + (inController instanceof FormController ? ((FormController) inController).getVariform().getId() : ""));
		}
	}

	public boolean isHidden() {
		return _hidden;
	}
}

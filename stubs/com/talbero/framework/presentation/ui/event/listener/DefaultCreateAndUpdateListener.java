// Stand-in for the host platform's DefaultCreateAndUpdateListener: a successful create or update closes the form.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.ui.IFormController;

public class DefaultCreateAndUpdateListener implements ISubmitFormListener {

	public void createSuccessful(IFormController inSource, BizResponse inResponse) {
		inSource.getFormUiProcessor().hideWindow(inSource);
	}

	public void updateSuccessful(IFormController inSource, BizResponse inResponse) {
		inSource.getFormUiProcessor().hideWindow(inSource);
	}
}

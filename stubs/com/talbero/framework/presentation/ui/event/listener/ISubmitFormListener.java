// Stand-in for the host platform's ISubmitFormListener: told when a form's create or update went through.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.ui.IFormController;

public interface ISubmitFormListener {

	void createSuccessful(IFormController inSource, BizResponse inResponse);

	void updateSuccessful(IFormController inSource, BizResponse inResponse);
}

// Stand-in for the host platform's IFormController: what commands and listeners ask of a form.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;

public interface IFormController {

	FormAction getFormAction();

	Object getAttribute(String inName);

	void setAttribute(String inName, Object inValue);

	ICarinaWidget getFormWidget(MetafieldId inFieldId);

	ValueHolder getValues();

	Serializable getEntityGkey();

	Serializable[] getPrimaryKeys();

	FormUiProcessor getFormUiProcessor();
}

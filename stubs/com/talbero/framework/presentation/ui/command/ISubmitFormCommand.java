// Stand-in for the host platform's ISubmitFormCommand: saves a form's changes (before, submit, after).
package com.talbero.framework.presentation.ui.command;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.ui.IFormController;

import java.io.Serializable;

public interface ISubmitFormCommand {

	void setFormController(IFormController inFormController);

	IFormController getFormController();

	/** Runs doBeforeSubmit, then (when it found no error) submit and doAfterSubmit; gives the response. */
	BizResponse execute(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges);
}

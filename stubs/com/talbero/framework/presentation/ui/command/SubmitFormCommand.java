// Stand-in for the host platform's SubmitFormCommand: doBeforeSubmit -> submit -> doAfterSubmit. The plain submit hands
// the work to the form's IDoSubmitCommand when it has one, else creates or updates the row in the store (BASE_CRUD).
package com.talbero.framework.presentation.ui.command;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.IFormController;

import java.io.Serializable;
import java.util.HashMap;

public class SubmitFormCommand implements ISubmitFormCommand {

	private IFormController _formController;
	private IDoSubmitCommand _doSubmitCommand;

	public SubmitFormCommand() {
	}

	public SubmitFormCommand(IFormController inFormController) {
		_formController = inFormController;
	}

	public void setFormController(IFormController inFormController) {
		_formController = inFormController;
	}

	public IFormController getFormController() {
		return _formController;
	}

	public void setDoSubmitCommand(IDoSubmitCommand inCommand) {
		_doSubmitCommand = inCommand;
	}

	public BizResponse execute(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
		BizResponse before = doBeforeSubmit(inEntityName, inEntityGkey, inOutFieldChanges);
		if (before != null && before.hasError()) {
			return before;
		}
		BizResponse response = submit(inEntityName, inEntityGkey, inOutFieldChanges);
		doAfterSubmit(response, inEntityName, inEntityGkey, inOutFieldChanges);
		return response;
	}

	public BizResponse doBeforeSubmit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
		return new BizResponse();
	}

	public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
		if (_doSubmitCommand != null) {
			return _doSubmitCommand.execute(_formController instanceof FormController ? ((FormController) _formController).getAttributes()
					: new HashMap<String, Object>(), inEntityName, inEntityGkey, inOutFieldChanges);
		}
		BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
		request.addCrudOperation(new CrudOperation(null, inEntityGkey == null ? 1 : 2, inEntityName, inOutFieldChanges,
				inEntityGkey == null ? null : new Object[]{inEntityGkey}));
		return CrudDelegate.executeBizRequest(request, "BASE_CRUD");
	}

	public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
	}
}

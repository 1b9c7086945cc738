// Stand-in for the host platform's VariformFormValidator: the required fields of a variform for one action.
package com.talbero.framework.web.util;

import com.talbero.framework.metafields.IFieldValidator;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.web.context.WebRequestContext;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

public class VariformFormValidator implements FormValidator {

	/** The error key of a required field left empty; its parameter is the field's long name. */
	public static final String REQUIRED_KEY = "errors.required";

	private final Form _form;
	private final FormAction _action;
	private final IFieldValidator _fieldValidator;

	public VariformFormValidator(Form inForm, FormAction inAction, IFieldValidator inFieldValidator) {
		_form = inForm;
		_action = inAction;
		_fieldValidator = inFieldValidator;
	}

	public void checkRequiredFields(CrudForm inForm, EntityId inEntityId, ActionErrors inOutErrors, WebRequestContext inContext) {
		if (_form == null) {
			return;
		}
		for (FieldUsage f : _form.getFields(_action)) {
			if (f.isRequired() && _fieldValidator.isEmpty(inContext.getIMetafieldDictionary().findMetafield(f.getMetafieldId()), inForm.getMasterValue(f.getFieldId()))) {
				inOutErrors.add(f.getFieldId(), new ActionError(REQUIRED_KEY, inContext.getIMetafieldDictionary().findMetafield(f.getMetafieldId()).getLongName()));
			}
		}
	}
}

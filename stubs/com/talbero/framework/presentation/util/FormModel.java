// Stand-in for the host platform's FormModel: the master values a form was filled with, kept in the session.
package com.talbero.framework.presentation.util;

import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

public class FormModel implements Serializable {

	private final ValueObject _formMaster;

	public FormModel(ValueObject inFormMaster) {
		_formMaster = inFormMaster;
	}

	public ValueObject getFormMaster() {
		return _formMaster;
	}
}

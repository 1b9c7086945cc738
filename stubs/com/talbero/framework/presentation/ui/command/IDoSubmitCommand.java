// Stand-in for the host platform's IDoSubmitCommand: the work of a form's submit, given the form's attributes.
package com.talbero.framework.presentation.ui.command;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;

import java.io.Serializable;
import java.util.Map;

public interface IDoSubmitCommand {

	BizResponse execute(Map<String, Object> inAttrs, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges);

	void dispose();
}

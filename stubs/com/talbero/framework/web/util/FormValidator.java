// Stand-in for the host platform's FormValidator: checks a posted form.
package com.talbero.framework.web.util;

import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.web.context.WebRequestContext;

import org.apache.struts.action.ActionErrors;

public interface FormValidator {

	/** Adds an error for each required field without a value. */
	void checkRequiredFields(CrudForm inForm, EntityId inEntityId, ActionErrors inOutErrors, WebRequestContext inContext);
}

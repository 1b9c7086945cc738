// Stand-in for the host platform's OverriddenFieldUsage: a form field's usage with the controller's changes.
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.presentation.lovs.key.LovKey;

public class OverriddenFieldUsage extends FieldUsage {

	public OverriddenFieldUsage(FieldUsage inFieldUsage) {
		super(inFieldUsage.getMetafieldId(), inFieldUsage.getLovKey());
	}

	public void setLovKey(LovKey inLovKey) {
		setLovKeyValue(inLovKey);
	}
}

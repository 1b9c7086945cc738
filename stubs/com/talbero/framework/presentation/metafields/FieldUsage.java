// Stand-in for the host platform's FieldUsage: one field of a form, with its lookup list, the actions it shows in
// and whether it is required.
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.variforms.FormAction;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public class FieldUsage implements Serializable {

	private final MetafieldId _metafieldId;
	private LovKey _lovKey;
	private boolean _required;
	private Set<String> _actions = Collections.emptySet();

	public FieldUsage(MetafieldId inMetafieldId, LovKey inLovKey) {
		_metafieldId = inMetafieldId;
		_lovKey = inLovKey;
	}

	/** A variform field; inActions are the action ids it shows in, empty meaning every action. */
	public FieldUsage(String inFieldId, boolean inRequired, Set<String> inActions) {
		this(MetafieldIdFactory.valueOf(inFieldId), null);
		_required = inRequired;
		_actions = inActions;
	}

	public MetafieldId getMetafieldId() {
		return _metafieldId;
	}

	public String getFieldId() {
		return _metafieldId.getQualifiedId();
	}

	public LovKey getLovKey() {
		return _lovKey;
	}

	protected void setLovKeyValue(LovKey inLovKey) {
		_lovKey = inLovKey;
	}

	public boolean isRequired() {
		return _required;
	}

	public boolean isUsedIn(FormAction inAction) {
		return inAction == null || _actions.isEmpty() || _actions.contains(inAction.getId());
	}
}

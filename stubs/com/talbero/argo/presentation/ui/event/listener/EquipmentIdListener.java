// Stand-in for the host platform's EquipmentIdListener: when an equipment id is typed, the stored equipment of that id
// is looked up and its fields handed to populateAdditionalFields (nothing happens for an unknown id).
package com.talbero.argo.presentation.ui.event.listener;

import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

public class EquipmentIdListener extends AbstractCarinaFormValueListener {

	private final boolean _showPopup;
	private final boolean _allowCreate;

	public EquipmentIdListener(boolean inShowPopup, boolean inAllowCreate) {
		_showPopup = inShowPopup;
		_allowCreate = inAllowCreate;
	}

	protected void safeValueChanged(CarinaFormValueEvent inEvent) {
		Object id = inEvent.getNewValue();
		Equipment equipment = id == null ? null : Equipment.findEquipment(id.toString());
		if (equipment != null) {
			ValueObject values = new ValueObject("Equipment", equipment.getPrimaryKey());
			for (java.util.Iterator it = equipment.getRow().getFieldIterator(); it.hasNext();) {
				com.talbero.framework.metafields.MetafieldId field = (com.talbero.framework.metafields.MetafieldId) it.next();
				values.setFieldValue(field, equipment.getFieldValue(field));
			}
			populateAdditionalFields(values);
		}
	}

	public void populateAdditionalFields(ValueHolder inEquipmentValues) {
	}
}

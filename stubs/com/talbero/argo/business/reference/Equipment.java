// Stand-in for the host platform's Equipment: a view over an "Equipment" row (eqIdFull, eqClass, eqEquipType).
package com.talbero.argo.business.reference;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.host.RowView;

public class Equipment extends RowView {

	public Equipment(ValueObject inRow) {
		super(inRow);
	}

	/** The equipment with this full id (case ignored), or null. */
	public static Equipment findEquipment(String inEqIdFull) {
		if (inEqIdFull == null) {
			return null;
		}
		for (ValueObject row : HostStore.get().all("Equipment")) {
			if (inEqIdFull.equalsIgnoreCase(String.valueOf(row.getFieldValue(ArgoRefField.EQ_ID_FULL)))) {
				return new Equipment(row);
			}
		}
		return null;
	}

	public String getEqIdFull() {
		return text(ArgoRefField.EQ_ID_FULL);
	}
}

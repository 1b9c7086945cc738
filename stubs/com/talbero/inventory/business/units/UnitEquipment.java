// Stand-in for the host platform's UnitEquipment: a view over a "UnitEquipment" row (ueEquipment -> Equipment).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.RowView;

public class UnitEquipment extends RowView {

	public static final MetafieldId UE_EQUIPMENT = MetafieldIdFactory.valueOf("ueEquipment");

	public UnitEquipment(ValueObject inRow) {
		super(inRow);
	}

	public Equipment getUeEquipment() {
		ValueObject eq = ref(UE_EQUIPMENT);
		return eq == null ? null : new Equipment(eq);
	}
}

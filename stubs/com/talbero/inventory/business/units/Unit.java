// Stand-in for the host platform's Unit: a view over a "Unit" row (unitId, unitVisitState, unitCategory,
// unitFreightKind, unitPrimaryUe -> UnitEquipment, unitComplex -> Complex, unitDeclaredIbCv -> CarrierVisit, unitStoppedRoad).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.host.RowView;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;

import java.io.Serializable;

public class Unit extends RowView {

	public static final MetafieldId UNIT_PRIMARY_UE = MetafieldIdFactory.valueOf("unitPrimaryUe");
	public static final MetafieldId UNIT_COMPLEX = MetafieldIdFactory.valueOf("unitComplex");
	public static final MetafieldId UNIT_STOPPED_ROAD = MetafieldIdFactory.valueOf("unitStoppedRoad");

	/** The visit states of a unit that is still live (advised or active). */
	public static final UnitVisitStateEnum[] LIVE_STATES = {UnitVisitStateEnum.ADVISED, UnitVisitStateEnum.ACTIVE};

	public Unit(ValueObject inRow) {
		super(inRow);
	}

	public static Unit hydrate(Serializable inGkey) {
		ValueObject row = HostStore.get().find("Unit", inGkey);
		return row == null ? null : new Unit(row);
	}

	public String getUnitId() {
		return text(InventoryField.UNIT_ID);
	}

	public UnitVisitStateEnum getUnitVisitState() {
		return UnitVisitStateEnum.getEnum(text(InventoryField.UNIT_VISIT_STATE));
	}

	public UnitCategoryEnum getUnitCategory() {
		return UnitCategoryEnum.getEnum(text(InventoryField.UNIT_CATEGORY));
	}

	public FreightKindEnum getUnitFreightKind() {
		return FreightKindEnum.getEnum(text(InventoryField.UNIT_FREIGHT_KIND));
	}

	public Boolean getUnitStoppedRoad() {
		return Boolean.valueOf(Boolean.TRUE.equals(getRow().getFieldValue(UNIT_STOPPED_ROAD)));
	}

	public UnitEquipment getUnitPrimaryUe() {
		ValueObject ue = ref(UNIT_PRIMARY_UE);
		return ue == null ? null : new UnitEquipment(ue);
	}
}

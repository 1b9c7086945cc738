// Stand-in for the host platform's UnitFinder (bean unitFinder): finds units of an equipment in the store.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

public class UnitFinder {

	/** The unit of the equipment in the given visit state (and complex, where both are known), or null. */
	private Unit findUnit(Complex inComplex, Equipment inEquipment, UnitVisitStateEnum inState) {
		for (ValueObject row : HostStore.get().findBy("Unit", MetafieldIdFactory.valueOf("unitPrimaryUe.ueEquipment"), inEquipment.getRow())) {
			Unit unit = new Unit(row);
			Object complex = row.getFieldValue(Unit.UNIT_COMPLEX);
			if (unit.getUnitVisitState() == inState && (inComplex == null || complex == null || HostStore.same(complex, inComplex.getRow()))) {
				return unit;
			}
		}
		return null;
	}

	public Unit findActiveUnit(Complex inComplex, Equipment inEquipment) {
		return findUnit(inComplex, inEquipment, UnitVisitStateEnum.ACTIVE);
	}

	public Unit findDepartedUnit(Complex inComplex, Equipment inEquipment) {
		return findUnit(inComplex, inEquipment, UnitVisitStateEnum.DEPARTED);
	}

	/** An advised unit of the equipment declared to arrive on the given carrier visit, or null. */
	public Unit findAdvisedUnitByCarrierBestMatch(Complex inComplex, Equipment inEquipment, CarrierVisit inCarrierVisit) {
		Unit unit = findUnit(inComplex, inEquipment, UnitVisitStateEnum.ADVISED);
		return unit != null && HostStore.same(unit.getRow().getFieldValue(UnitField.UNIT_DECLARED_IB_CV), inCarrierVisit.getRow()) ? unit : null;
	}

	/** The visit at the facility, still only advised, of a unit of the equipment, or null. */
	public UnitFacilityVisit findPreadvisedUnit(Facility inFacility, Equipment inEquipment) {
		for (ValueObject row : HostStore.get().findBy("UnitFacilityVisit", MetafieldIdFactory.valueOf("ufvUnit.unitPrimaryUe.ueEquipment"), inEquipment.getRow())) {
			UnitFacilityVisit ufv = new UnitFacilityVisit(row);
			if (UnitFacilityVisit.S10_ADVISED.equals(ufv.getUfvTransitState())
					&& (inFacility == null || HostStore.same(row.getFieldValue(UnitFacilityVisit.UFV_FACILITY), inFacility.getRow()))) {
				return ufv;
			}
		}
		return null;
	}

	/** The active unit's visit in the yard, or null. */
	public UnitFacilityVisit findActiveUfv(Unit inUnit) {
		for (ValueObject row : HostStore.get().findBy("UnitFacilityVisit", InventoryField.UFV_UNIT, inUnit.getRow())) {
			UnitFacilityVisit ufv = new UnitFacilityVisit(row);
			if (!UnitFacilityVisit.S10_ADVISED.equals(ufv.getUfvTransitState())) {
				return ufv;
			}
		}
		return null;
	}
}

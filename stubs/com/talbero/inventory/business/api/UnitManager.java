// Stand-in for the host platform's UnitManager (bean unitManager).
package com.talbero.inventory.business.api;

import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitDeliveryAvailabilityCheck;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.List;

public class UnitManager {

	/**
	 * Throws the chain of reasons the container's active unit can not be delivered; returns when it can.
	 */
	public void validateDeliveryAllowed(String inCtrId) throws BizViolation {
		Equipment eq = Equipment.findEquipment(inCtrId);
		UnitFinder finder = new UnitFinder();
		Unit unit = eq == null ? null : finder.findActiveUnit(null, eq);
		UnitFacilityVisit ufv = unit == null ? null : finder.findActiveUfv(unit);
		if (ufv == null) {
			throw BizViolation.create(InventoryPropertyKeys.UNIT_NOT_IN_YARD, null, inCtrId);
		}
		List<BizViolation> reasons = new UnitDeliveryAvailabilityCheck(ufv).findReasons();
		if (!reasons.isEmpty()) {
			BizViolation chain = reasons.get(0);
			for (int i = 1; i < reasons.size(); i++) {
				chain.appendToChain(reasons.get(i));
			}
			throw chain;
		}
	}
}

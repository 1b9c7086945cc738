// Stand-in for the host platform's UnitDeliveryAvailabilityCheck: the delivery rule, plainly, from the unit's rows.
// A unit can be delivered when it is active in the yard, has no active hold ("Flag" rows with flagIsHold=true,
// impedimentStatus=ACTIVE, flagAppliedTo -> the unit) and its charges are free or paid through today.
package com.talbero.inventory.business.units;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.FlagStatusEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UnitDeliveryAvailabilityCheck {

	public static final MetafieldId FLAG_APPLIED_TO = MetafieldIdFactory.valueOf("flagAppliedTo");
	public static final MetafieldId FLAG_ID = MetafieldIdFactory.valueOf("flagId");
	public static final MetafieldId FLAG_IS_HOLD = MetafieldIdFactory.valueOf("flagIsHold");
	public static final MetafieldId FLAG_STATUS = ArgoBizMetafield.IMPEDIMENT_STATUS;

	private final UnitFacilityVisit _ufv;

	public UnitDeliveryAvailabilityCheck(UnitFacilityVisit inUfv) {
		_ufv = inUfv;
	}

	/** Each reason the unit can not be delivered, as a violation; none when it can. */
	public List<BizViolation> findReasons() {
		List<BizViolation> reasons = new ArrayList<BizViolation>();
		Unit unit = _ufv.getUfvUnit();
		if (unit.getUnitVisitState() != UnitVisitStateEnum.ACTIVE || !UnitFacilityVisit.S40_YARD.equals(_ufv.getUfvTransitState())) {
			reasons.add(BizViolation.create(InventoryPropertyKeys.UNIT_NOT_IN_YARD, null, unit.getUnitId()));
		}
		for (ValueObject flag : HostStore.get().findBy("Flag", FLAG_APPLIED_TO, unit.getRow())) {
			if (Boolean.TRUE.equals(flag.getFieldValue(FLAG_IS_HOLD)) && HostStore.same(flag.getFieldValue(FLAG_STATUS), FlagStatusEnum.ACTIVE)) {
				reasons.add(BizViolation.create(InventoryPropertyKeys.UNIT_HAS_ACTIVE_HOLD, null, unit.getUnitId(), flag.getFieldValue(FLAG_ID)));
			}
		}
		Date covered = later(_ufv.getUfvLastFreeDay(), _ufv.getUfvPaidThruDay());
		if (covered == null || covered.before(startOfToday())) {
			reasons.add(BizViolation.create(InventoryPropertyKeys.UNIT_CHARGES_NOT_PAID, null, unit.getUnitId(), covered));
		}
		return reasons;
	}

	/**
	 * Appends each reason to the request's messages.
	 * @return true when the unit can be delivered
	 */
	public boolean validateUnitAvailability() {
		List<BizViolation> reasons = findReasons();
		for (BizViolation bv : reasons) {
			TransactionParms.getBoundParms().getMessageCollector().appendMessage(bv);
		}
		return reasons.isEmpty();
	}

	private static Date later(Date inA, Date inB) {
		return inA == null ? inB : inB == null || inA.after(inB) ? inA : inB;
	}

	private static Date startOfToday() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
}

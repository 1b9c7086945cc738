// Stand-in for the host platform's UnitFacilityVisit: a view over a "UnitFacilityVisit" row (ufvUnit -> Unit,
// ufvFacility -> Facility, ufvTransitState, the free and paid-through days, ufvLastPosName).
package com.talbero.inventory.business.units;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.host.RowView;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.Date;

public class UnitFacilityVisit extends RowView {

	public static final MetafieldId UFV_FACILITY = MetafieldIdFactory.valueOf("ufvFacility");
	public static final MetafieldId UFV_TRANSIT_STATE = MetafieldIdFactory.valueOf("ufvTransitState");
	public static final MetafieldId UFV_LAST_POS_NAME = MetafieldIdFactory.valueOf("ufvLastPosName");
	/** The transit state of a visit only advised so far. */
	public static final String S10_ADVISED = "S10_ADVISED";
	/** The transit state of a visit in the yard. */
	public static final String S40_YARD = "S40_YARD";

	public UnitFacilityVisit(ValueObject inRow) {
		super(inRow);
	}

	public static UnitFacilityVisit hydrate(Serializable inGkey) {
		ValueObject row = HostStore.get().find("UnitFacilityVisit", inGkey);
		return row == null ? null : new UnitFacilityVisit(row);
	}

	public Unit getUfvUnit() {
		ValueObject unit = ref(InventoryField.UFV_UNIT);
		return unit == null ? null : new Unit(unit);
	}

	public String getUfvTransitState() {
		return text(UFV_TRANSIT_STATE);
	}

	private Date date(MetafieldId inFieldId) {
		return getRow().getFieldDate(inFieldId);
	}

	public Date getUfvLastFreeDay() {
		return date(UnitField.UFV_LAST_FREE_DAY);
	}

	public Date getUfvPaidThruDay() {
		return date(UnitField.UFV_PAID_THRU_DAY);
	}

	public Date getUfvLineLastFreeDay() {
		return date(UnitField.UFV_LINE_LAST_FREE_DAY);
	}

	public Date getUfvLinePaidThruDay() {
		return date(UnitField.UFV_LINE_PAID_THRU_DAY);
	}

	public Date getUfvPowerLastFreeDay() {
		return date(UnitField.UFV_POWER_LAST_FREE_DAY);
	}

	public Date getUfvPowerPaidThruDay() {
		return date(UnitField.UFV_POWER_PAID_THRU_DAY);
	}

	public LocPosition getUfvLastKnownPosition() {
		return new LocPosition(text(UFV_LAST_POS_NAME));
	}
}

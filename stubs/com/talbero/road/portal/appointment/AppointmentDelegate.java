// Stand-in for the host platform's AppointmentDelegate, worked out on the store:
// - the form fields a gate configures: "ApptFormField" rows (affGate, affTranType, affTruckVisit, affField, affRequired);
// - time-slot openings: "AppointmentTimeSlot" rows (atsRule, atsStartDate, atsEndDate, atsQuota) of the gate's
//   "AppointmentQuotaRule" rows (aqrGate, aqrTranTypes: keys or empty for all, aqrTruckVisit, aqrTruckingCompany);
//   a slot is open while its appointments that are not cancelled are fewer than its quota.
package com.talbero.road.portal.appointment;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.road.RoadApptsField;
import com.talbero.road.business.appointment.api.TimeSlotBean;
import com.talbero.road.business.atoms.AppointmentStateEnum;
import com.talbero.road.business.atoms.TruckerFriendlyTranSubTypeEnum;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class AppointmentDelegate {

	public static final MetafieldId AFF_GATE = MetafieldIdFactory.valueOf("affGate");
	public static final MetafieldId AFF_TRAN_TYPE = MetafieldIdFactory.valueOf("affTranType");
	public static final MetafieldId AFF_TRUCK_VISIT = MetafieldIdFactory.valueOf("affTruckVisit");
	public static final MetafieldId AFF_FIELD = MetafieldIdFactory.valueOf("affField");
	public static final MetafieldId AQR_GATE = MetafieldIdFactory.valueOf("aqrGate");
	public static final MetafieldId AQR_TRAN_TYPES = MetafieldIdFactory.valueOf("aqrTranTypes");
	public static final MetafieldId AQR_TRUCK_VISIT = MetafieldIdFactory.valueOf("aqrTruckVisit");
	public static final MetafieldId AQR_TRUCKING_COMPANY = MetafieldIdFactory.valueOf("aqrTruckingCompany");
	public static final MetafieldId ATS_RULE = MetafieldIdFactory.valueOf("atsRule");
	public static final MetafieldId ATS_START_DATE = MetafieldIdFactory.valueOf("atsStartDate");
	public static final MetafieldId ATS_END_DATE = MetafieldIdFactory.valueOf("atsEndDate");
	public static final MetafieldId ATS_QUOTA = MetafieldIdFactory.valueOf("atsQuota");
	public static final MetafieldId GAPPT_STATE = MetafieldIdFactory.valueOf("gapptState");
	public static final MetafieldId TVAPPT_STATE = MetafieldIdFactory.valueOf("tvapptState");

	/** The gate appointment fields a gate can configure per transaction type. */
	public static final MetafieldIdList CONFIGURABLE_GATE_FIELDS = new MetafieldIdList(new MetafieldId[]{RoadApptsField.GAPPT_CTR_ID,
			RoadApptsField.GAPPT_CTR_EQUIP_TYPE, RoadApptsField.GAPPT_CHASSIS_ID, RoadApptsField.GAPPT_CHASSIS_EQUIP_TYPE,
			RoadApptsField.GAPPT_LINE_OPERATOR, RoadApptsField.GAPPT_ORDER, RoadApptsField.GAPPT_ORDER_ITEM, RoadApptsField.GAPPT_VESSEL_VISIT,
			RoadApptsField.GAPPT_POL, RoadApptsField.GAPPT_POD1, RoadApptsField.GAPPT_POD2, RoadApptsField.GAPPT_POD1_OPTIONAL,
			RoadApptsField.GAPPT_SHIPPER, RoadApptsField.GAPPT_CONSIGNEE, RoadApptsField.GAPPT_ORIGIN, RoadApptsField.GAPPT_DESTINATION,
			RoadApptsField.GAPPT_UNIT});

	/** The truck visit appointment fields a gate can configure. */
	public static final MetafieldIdList CONFIGURABLE_TV_FIELDS = new MetafieldIdList(new MetafieldId[]{
			MetafieldIdFactory.valueOf("tvapptTruckLicenseNbr"), MetafieldIdFactory.valueOf("tvapptDriverCardId"),
			MetafieldIdFactory.valueOf("tvapptDriverName")});

	private AppointmentDelegate() {
	}

	public static ValueHolder[] getGateAppointmentTTFormFields(UserContext inUserContext, Serializable inGateKey,
			TruckerFriendlyTranSubTypeEnum inTranType) {
		List<ValueHolder> list = new ArrayList<ValueHolder>();
		for (ValueObject row : HostStore.get().findBy("ApptFormField", AFF_GATE, inGateKey)) {
			if (!Boolean.TRUE.equals(row.getFieldValue(AFF_TRUCK_VISIT)) && HostStore.same(row.getFieldValue(AFF_TRAN_TYPE), inTranType)) {
				list.add(row);
			}
		}
		return list.toArray(new ValueHolder[0]);
	}

	public static ValueHolder[] getGateAppointmentTvFormFields(UserContext inUserContext, Serializable inGateKey) {
		List<ValueHolder> list = new ArrayList<ValueHolder>();
		for (ValueObject row : HostStore.get().findBy("ApptFormField", AFF_GATE, inGateKey)) {
			if (Boolean.TRUE.equals(row.getFieldValue(AFF_TRUCK_VISIT))) {
				list.add(row);
			}
		}
		return list.toArray(new ValueHolder[0]);
	}

	public static MetafieldIdList getAllConfigurableAppointmentFields(UserContext inUserContext) {
		MetafieldIdList list = new MetafieldIdList(CONFIGURABLE_GATE_FIELDS);
		list.addAll(CONFIGURABLE_TV_FIELDS);
		return list;
	}

	/**
	 * The open slots of the gate on the day of inRequestedDate, by start date: for a transaction type the gate
	 * appointment rules that take it, for none the truck visit rules; a rule of one trucking company only for it. The
	 * slot inPrimarySlotGkey (the appointment's own) is always given.
	 */
	public static LinkedHashMap<Date, TimeSlotBean> getTimeslotOpenings(UserContext inUserContext, Date inRequestedDate, Serializable inGateGkey,
			TruckerFriendlyTranSubTypeEnum inTranType, Serializable inPrimarySlotGkey, Serializable inTruckCoGkey) {
		LinkedHashMap<Date, TimeSlotBean> openings = new LinkedHashMap<Date, TimeSlotBean>();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		List<ValueObject> slots = new ArrayList<ValueObject>();
		for (ValueObject rule : HostStore.get().findBy("AppointmentQuotaRule", AQR_GATE, inGateGkey)) {
			boolean truckVisitRule = Boolean.TRUE.equals(rule.getFieldValue(AQR_TRUCK_VISIT));
			Object types = rule.getFieldValue(AQR_TRAN_TYPES);
			boolean typeOk = inTranType == null ? truckVisitRule
					: !truckVisitRule && (types == null || Arrays.asList(types.toString().split("\\s*,\\s*")).contains(inTranType.getKey()));
			Object ruleTruckCo = rule.getFieldValue(AQR_TRUCKING_COMPANY);
			if (typeOk && (ruleTruckCo == null || HostStore.same(ruleTruckCo, inTruckCoGkey))) {
				slots.addAll(HostStore.get().findBy("AppointmentTimeSlot", ATS_RULE, rule.getEntityPrimaryKey()));
			}
		}
		slots.sort((a, b) -> HostStore.compare(a.getFieldValue(ATS_START_DATE), b.getFieldValue(ATS_START_DATE)));
		for (ValueObject slot : slots) {
			Date start = (Date) slot.getFieldValue(ATS_START_DATE);
			if (inRequestedDate == null || start == null || !day.format(start).equals(day.format(inRequestedDate))) {
				continue;
			}
			long quota = slot.getFieldValue(ATS_QUOTA) == null ? 0 : ((Number) slot.getFieldValue(ATS_QUOTA)).longValue();
			long open = quota - bookedCount(slot.getEntityPrimaryKey());
			if (open > 0 || HostStore.same(slot.getEntityPrimaryKey(), inPrimarySlotGkey)) {
				ValueObject rule = (ValueObject) slot.getFieldValue(ATS_RULE);
				// the slot's dates come from persistence as timestamps, as a form's stored dates do
				Date end = (Date) slot.getFieldValue(ATS_END_DATE);
				start = new Timestamp(start.getTime());
				openings.put(start, new TimeSlotBean((Long) slot.getEntityPrimaryKey(), rule == null ? null : (Long) rule.getEntityPrimaryKey(),
						start, end == null ? null : new Timestamp(end.getTime()), Math.max(open, 0)));
			}
		}
		return openings;
	}

	/** The appointments (gate and truck visit) in a slot that are not cancelled. */
	public static long bookedCount(Serializable inSlotGkey) {
		long count = 0;
		for (ValueObject appt : HostStore.get().findBy("GateAppointment", RoadApptsField.GAPPT_TIME_SLOT, inSlotGkey)) {
			count += HostStore.same(appt.getFieldValue(GAPPT_STATE), AppointmentStateEnum.CANCEL) ? 0 : 1;
		}
		for (ValueObject appt : HostStore.get().findBy("TruckVisitAppointment", RoadApptsField.TVAPPT_TIME_SLOT, inSlotGkey)) {
			count += HostStore.same(appt.getFieldValue(TVAPPT_STATE), AppointmentStateEnum.CANCEL) ? 0 : 1;
		}
		return count;
	}
}

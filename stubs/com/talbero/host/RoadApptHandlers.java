// Stand-in for the host platform's appointment and equipment request handlers, on the store:
// argGetEquipmentProperties, rodAutoPopulate (findByBkgGkey), rodApptSubmitGateAppointment,
// rodApptSubmitTruckVisitAppointment, rodApptSubmitTruckVisitAssociatedAppt, rodApptDisassociateGateAppts.
package com.talbero.host;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.orders.OrdersField;
import com.talbero.road.RoadApptsBizMetafield;
import com.talbero.road.RoadApptsField;
import com.talbero.road.RoadField;
import com.talbero.road.business.atoms.AppointmentStateEnum;
import com.talbero.road.portal.appointment.AppointmentDelegate;
import com.talbero.road.presentation.AppointmentHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Each handler reads its request parameters or CRUD operations and reads or changes rows of the
 * shared HostStore in place. A CRUD operation with task 1 builds a new row, numbered one above the
 * highest numeric number stored for that entity (1 when none), and other tasks load the row by its
 * first primary key. Slot checks run before the field changes are applied, so a slot counts as
 * newly chosen, and must have openings, only when it differs from the stored one. Linking a gate
 * appointment stores the truck visit row itself, while query results return copies that hold keys
 * in place of referenced rows.
 */
public class RoadApptHandlers {

	/** The truck visit appointment a gate appointment is on. */
	public static final MetafieldId GAPPT_TV_APPT = MetafieldIdFactory.valueOf("gapptTruckVisitAppointment");
	public static final MetafieldId TVAPPT_NBR = MetafieldIdFactory.valueOf("tvapptNbr");
	public static final String GATE_APPT_KEYS = "gateApptGkeys";
	public static final PropertyKey SLOT_FULL = PropertyKeyFactory.valueOf("APPOINTMENT_SLOT_FULL");
	public static final PropertyKey SLOT_NOT_OF_DAY = PropertyKeyFactory.valueOf("APPOINTMENT_SLOT_NOT_OF_GATE_AND_DAY");
	public static final PropertyKey NOT_ALLOWED_TO_ASSOCIATE = PropertyKeyFactory.valueOf("GATE_APPOINTMENT_NOT_ALLOWED_TO_ASSOCIATE");
	public static final PropertyKey NOT_ASSOCIATED = PropertyKeyFactory.valueOf("GATE_APPOINTMENT_NOT_ON_TRUCK_VISIT_APPOINTMENT");
	public static final PropertyKey APPOINTMENT_NOT_FOUND = PropertyKeyFactory.valueOf("APPOINTMENT_NOT_FOUND");

	/** Form-only fields that are not stored with an appointment. */
	private static final List<MetafieldId> NOT_STORED = Arrays.asList(RoadApptsBizMetafield.GAPPT_TIME_SLOT_OPENINGS,
			RoadApptsBizMetafield.TVAPPT_TIME_SLOT_OPENINGS, RoadApptsBizMetafield.TVAPPT_GATE_APPOINTMENT);

	/** The equipment of id eqIdFull (case ignored) and class eqClass, its fields with references as keys. */
	public void getEquipmentProperties(BizRequest inRequest, BizResponse inOutResponse) {
		Object eqClass = inRequest.getParameterValue(ArgoRefField.EQ_CLASS.getFieldId());
		String id = inRequest.getParameterStringValue(ArgoRefField.EQ_ID_FULL.getFieldId());
		List<ValueObject> list = new ArrayList<ValueObject>();
		for (ValueObject row : HostStore.get().all("Equipment")) {
			if (id != null && id.equalsIgnoreCase(String.valueOf(row.getFieldValue(ArgoRefField.EQ_ID_FULL)))
					&& (eqClass == null || HostStore.same(eqClass, row.getFieldValue(ArgoRefField.EQ_CLASS)))) {
				list.add(copy(row));
			}
		}
		inOutResponse.setQueryResult(new QueryResultImpl(list));
	}

	/** autoApiToCall=findByBkgGkey: the booking tranEqo as a "Booking" value object. */
	public void autoPopulate(BizRequest inRequest, BizResponse inOutResponse) {
		if (!"findByBkgGkey".equals(inRequest.getParameterValue("autoApiToCall"))) {
			throw BizFailure.create("unknown autoApiToCall " + inRequest.getParameterValue("autoApiToCall"));
		}
		ValueObject booking = HostStore.get().find("Booking", inRequest.getParameterValue(RoadField.TRAN_EQO.getFieldId()));
		if (booking != null) {
			ValueObject vao = copy(booking);
			inOutResponse.setResult(new ValueObject("Booking", vao.getEntityPrimaryKey()));
			for (Iterator it = vao.getFieldIterator(); it.hasNext();) {
				MetafieldId field = (MetafieldId) it.next();
				inOutResponse.getResult().setFieldValue(field, vao.getFieldValue(field));
			}
		}
	}

	/**
	 * Creates (gapptNbr next, CREATED) or updates a gate appointment; a slot without openings, or not of the
	 * appointment's gate and requested day, is refused.
	 */
	public void submitGateAppointment(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext();) {
			CrudOperation op = (CrudOperation) it.next();
			ValueObject appt = op.getTask() == 1 ? new ValueObject("GateAppointment") : find("GateAppointment", op.getPrimaryKeys()[0]);
			checkSlot(appt, op.getFieldChanges(), RoadApptsField.GAPPT_TIME_SLOT, RoadApptsField.GAPPT_GATE, RoadApptsField.GAPPT_REQUESTED_DATE);
			apply(appt, op.getFieldChanges());
			if (op.getTask() == 1) {
				appt.setFieldValue(RoadApptsField.GAPPT_NBR, nextNumber("GateAppointment", RoadApptsField.GAPPT_NBR));
				appt.setFieldValue(AppointmentDelegate.GAPPT_STATE, AppointmentStateEnum.CREATED);
				HostStore.get().put(appt);
			}
			CrudResult result = new CrudResult(op.getKey());
			result.setNewInstanceKey(op.getTask() == 1 ? appt.getEntityPrimaryKey() : null);
			inOutResponse.addCrudResult(result);
		}
	}

	/**
	 * Creates (tvapptNbr next, CREATED; its number is the return value) or updates a truck visit appointment; a create
	 * with tvapptGateAppointment (gate appointment keys of its gate) puts those on it. Its slot is checked as a gate
	 * appointment's is.
	 */
	public void submitTruckVisitAppointment(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext();) {
			CrudOperation op = (CrudOperation) it.next();
			ValueObject appt = op.getTask() == 1 ? new ValueObject("TruckVisitAppointment") : find("TruckVisitAppointment", op.getPrimaryKeys()[0]);
			FieldChange gateAppts = op.getFieldChanges().getFieldChange(RoadApptsBizMetafield.TVAPPT_GATE_APPOINTMENT);
			if (gateAppts != null && !AppointmentHelper.isTranAllowedToAssociate("GateAppointment", (Serializable[]) gateAppts.getNewValue())) {
				throw BizViolation.create(NOT_ALLOWED_TO_ASSOCIATE, null);
			}
			for (Serializable key : gateAppts == null ? new Serializable[0] : (Serializable[]) gateAppts.getNewValue()) {
				if (!HostStore.same(find("GateAppointment", key).getFieldValue(RoadApptsField.GAPPT_GATE),
						value(appt, op.getFieldChanges(), RoadApptsField.TVAPPT_GATE))) {
					throw BizViolation.create(NOT_ALLOWED_TO_ASSOCIATE, null, key);
				}
			}
			checkSlot(appt, op.getFieldChanges(), RoadApptsField.TVAPPT_TIME_SLOT, RoadApptsField.TVAPPT_GATE, RoadApptsField.TVAPPT_REQUESTED_DATE);
			apply(appt, op.getFieldChanges());
			if (op.getTask() == 1) {
				appt.setFieldValue(TVAPPT_NBR, nextNumber("TruckVisitAppointment", TVAPPT_NBR));
				appt.setFieldValue(AppointmentDelegate.TVAPPT_STATE, AppointmentStateEnum.CREATED);
				HostStore.get().put(appt);
				if (gateAppts != null) {
					for (Serializable key : (Serializable[]) gateAppts.getNewValue()) {
						HostStore.get().find("GateAppointment", key).setFieldValue(GAPPT_TV_APPT, appt);
					}
				}
				inOutResponse.setReturnValue(appt.getFieldValue(TVAPPT_NBR));
			}
			CrudResult result = new CrudResult(op.getKey());
			result.setNewInstanceKey(op.getTask() == 1 ? appt.getEntityPrimaryKey() : null);
			inOutResponse.addCrudResult(result);
		}
	}

	/** Puts the gate appointment tvapptGateAppointment on the truck visit appointment tvapptGkey. */
	public void submitTruckVisitAssociatedAppt(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		ValueObject tvAppt = find("TruckVisitAppointment", inRequest.getParameterValue(RoadApptsField.TVAPPT_GKEY.getFieldId()));
		for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext();) {
			CrudOperation op = (CrudOperation) it.next();
			FieldChange change = op.getFieldChanges().getFieldChange(RoadApptsBizMetafield.TVAPPT_GATE_APPOINTMENT);
			Serializable key = change == null ? null : (Serializable) change.getNewValue();
			if (key == null || !AppointmentHelper.isTranAllowedToAssociate("GateAppointment", new Serializable[]{key})
					|| !HostStore.same(HostStore.get().find("GateAppointment", key).getFieldValue(RoadApptsField.GAPPT_GATE),
					tvAppt.getFieldValue(RoadApptsField.TVAPPT_GATE))) {
				throw BizViolation.create(NOT_ALLOWED_TO_ASSOCIATE, null, key);
			}
			HostStore.get().find("GateAppointment", key).setFieldValue(GAPPT_TV_APPT, tvAppt);
			inOutResponse.addCrudResult(new CrudResult(op.getKey()));
		}
	}

	/** Takes the gate appointments gateApptGkeys off the truck visit appointment tvapptGkey. */
	public void disassociateGateAppts(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		Object tvKey = inRequest.getParameterValue(RoadApptsField.TVAPPT_GKEY.getFieldId());
		for (Serializable key : (Serializable[]) inRequest.getParameterValue(GATE_APPT_KEYS)) {
			ValueObject appt = find("GateAppointment", key);
			if (!HostStore.same(appt.getFieldValue(GAPPT_TV_APPT), tvKey)) {
				throw BizViolation.create(NOT_ASSOCIATED, null, appt.getFieldValue(RoadApptsField.GAPPT_NBR));
			}
		}
		for (Serializable key : (Serializable[]) inRequest.getParameterValue(GATE_APPT_KEYS)) {
			HostStore.get().find("GateAppointment", key).setFieldValue(GAPPT_TV_APPT, null);
		}
	}

	/** The appointment's slot after the changes must be of its gate and requested day; one new to it must be open. */
	private static void checkSlot(ValueObject inAppt, FieldChanges inChanges, MetafieldId inSlotField, MetafieldId inGateField,
			MetafieldId inDateField) throws BizViolation {
		Object slotKey = value(inAppt, inChanges, inSlotField);
		if (slotKey == null) {
			return;
		}
		if (!HostStore.same(slotKey, inAppt.getFieldValue(inSlotField))) {
			checkSlotOpen((Serializable) slotKey);
		}
		ValueObject slot = find("AppointmentTimeSlot", slotKey);
		ValueObject rule = (ValueObject) slot.getFieldValue(AppointmentDelegate.ATS_RULE);
		Object date = value(inAppt, inChanges, inDateField);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		if (rule == null || !HostStore.same(rule.getFieldValue(AppointmentDelegate.AQR_GATE), value(inAppt, inChanges, inGateField))
				|| !(date instanceof Date) || !day.format(date).equals(day.format(slot.getFieldValue(AppointmentDelegate.ATS_START_DATE)))) {
			throw BizViolation.create(SLOT_NOT_OF_DAY, null, slot.getFieldValue(AppointmentDelegate.ATS_START_DATE));
		}
	}

	/** The field's value once the changes are made. */
	private static Object value(ValueObject inRow, FieldChanges inChanges, MetafieldId inFieldId) {
		FieldChange change = inChanges.getFieldChange(inFieldId);
		return change != null ? change.getNewValue() : inRow.getFieldValue(inFieldId);
	}

	private static void checkSlotOpen(Serializable inSlotGkey) throws BizViolation {
		ValueObject slot = find("AppointmentTimeSlot", inSlotGkey);
		Object quota = slot.getFieldValue(AppointmentDelegate.ATS_QUOTA);
		if (quota == null || AppointmentDelegate.bookedCount(inSlotGkey) >= ((Number) quota).longValue()) {
			throw BizViolation.create(SLOT_FULL, null, slot.getFieldValue(AppointmentDelegate.ATS_START_DATE));
		}
	}

	private static ValueObject find(String inEntityName, Object inKey) throws BizViolation {
		ValueObject row = HostStore.get().find(inEntityName, inKey);
		if (row == null) {
			throw BizViolation.create(APPOINTMENT_NOT_FOUND, null, inEntityName + " " + inKey);
		}
		return row;
	}

	private static void apply(ValueObject inRow, FieldChanges inChanges) {
		for (Iterator it = inChanges.getIterator(); it.hasNext();) {
			FieldChange change = (FieldChange) it.next();
			if (!NOT_STORED.contains(change.getMetafieldId())) {
				inRow.setFieldValue(change.getMetafieldId(), change.getNewValue());
			}
		}
	}

	private static Long nextNumber(String inEntityName, MetafieldId inNbrField) {
		long max = 0;
		for (ValueObject row : HostStore.get().all(inEntityName)) {
			Object nbr = row.getFieldValue(inNbrField);
			if (nbr instanceof Number) {
				max = Math.max(max, ((Number) nbr).longValue());
			}
		}
		return Long.valueOf(max + 1);
	}

	/** The row's fields, references as keys. */
	static ValueObject copy(ValueObject inRow) {
		ValueObject vao = new ValueObject(inRow.getEntityName(), inRow.getEntityPrimaryKey());
		for (Iterator it = inRow.getFieldIterator(); it.hasNext();) {
			MetafieldId field = (MetafieldId) it.next();
			Object value = inRow.getFieldValue(field);
			vao.setFieldValue(field, value instanceof ValueObject ? ((ValueObject) value).getEntityPrimaryKey() : value);
		}
		return vao;
	}
}

/*
 * Drives the gate and truck visit appointment forms field by field through the host's screen
 * request, and their lists through its list request, over one shared set of rows. The tests check
 * which fields are disabled or hidden at each step, and which slot openings a gate, day and
 * trucking company offer. They also check the numbers new appointments get, moving an appointment
 * to another day's slot, linking gate appointments to a truck visit appointment, and which cancel
 * and close actions a selection enables.
 */
package com.talbero.cap.presentation.form;

import com.talbero.cap.CapTestBase;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * P1, P2, P3, P9: gate and truck visit appointment screens, their association and the appointment lists, through
 * CapHost's screen and list requests.
 */
public class AppointmentScreensTest extends CapTestBase {

	/**
	 * The slot fields that follow each openings field, appended to the field lists of the
	 * slot-picking forms.
	 */
	private static final String FIELDS = ",gapptRuleGkey,gapptSlotStartDate,gapptSlotEndDate";

	/**
	 * Gate G1 takes DOE and PUI, with form fields set for DOE and for truck visits. Rule 1 (DOE)
	 * has one-place slots on the first and third day, rule 2 (truck visits) five-place slots on
	 * the same days, and rule 3 a slot for trucking company TC1 on the first day. No rule covers
	 * the day in between. Gate appointments 11 to 14 exist, with 14 cancelled, and truck visit
	 * appointments 21 (created) and 22 (closed), and the tests expect new ones numbered 15 and 23.
	 */
	private static void rows() throws Exception {
		start("Gate 1 gateId=G1 gateFacility=@Facility:1 gateApptTranTypes=\"DOE,PUI\"",
				"ApptFormField 1 affGate=@Gate:1 affTranType=DOE affField=gapptCtrId",
				"ApptFormField 2 affGate=@Gate:1 affTranType=DOE affField=gapptCtrEquipType",
				"ApptFormField 3 affGate=@Gate:1 affTranType=DOE affField=gapptOrder",
				"ApptFormField 4 affGate=@Gate:1 affTranType=DOE affField=gapptVesselVisit",
				"ApptFormField 5 affGate=@Gate:1 affTruckVisit=true affField=tvapptTruckLicenseNbr",
				"ApptFormField 6 affGate=@Gate:1 affTranType=DOE affField=gapptChassisId",
				"EquipType 2 eqtypId=CH40", "Equipment 2 eqIdFull=CHZU1 eqClass=CHASSIS eqEquipType=@EquipType:2",
				"AppointmentQuotaRule 1 aqrGate=@Gate:1 aqrTranTypes=DOE",
				"AppointmentTimeSlot 1 atsRule=@AppointmentQuotaRule:1 atsStartDate=2027-01-05T08:00 atsEndDate=2027-01-05T09:00 atsQuota=1",
				"AppointmentQuotaRule 2 aqrGate=@Gate:1 aqrTruckVisit=true",
				"AppointmentTimeSlot 2 atsRule=@AppointmentQuotaRule:2 atsStartDate=2027-01-05T08:00 atsEndDate=2027-01-05T10:00 atsQuota=5",
				"AppointmentTimeSlot 3 atsRule=@AppointmentQuotaRule:1 atsStartDate=2027-01-07T08:00 atsEndDate=2027-01-07T09:00 atsQuota=1",
				"AppointmentTimeSlot 4 atsRule=@AppointmentQuotaRule:2 atsStartDate=2027-01-07T08:00 atsEndDate=2027-01-07T10:00 atsQuota=5",
				"TruckingCompany 1 bzuId=TC1", "AppointmentQuotaRule 3 aqrGate=@Gate:1 aqrTruckVisit=true aqrTruckingCompany=@TruckingCompany:1",
				"AppointmentTimeSlot 5 atsRule=@AppointmentQuotaRule:3 atsStartDate=2027-01-05T12:00 atsEndDate=2027-01-05T13:00 atsQuota=2",
				"EquipType 1 eqtypId=22G1", "Equipment 1 eqIdFull=CAIU5555550 eqClass=CONTAINER eqEquipType=@EquipType:1",
				"CarrierVisit 1 cvId=V1", "RoutingPoint 1 pointId=USOAK",
				"Booking 1 eqoNbr=BK1 eqoVesselVisit=@CarrierVisit:1 eqoPol=@RoutingPoint:1",
				"GateAppointment 1 gapptNbr=11 gapptGate=@Gate:1 gapptTranType=PUI gapptState=CREATED",
				"GateAppointment 2 gapptNbr=12 gapptGate=@Gate:1 gapptTranType=PUI gapptState=CREATED",
				"GateAppointment 3 gapptNbr=13 gapptGate=@Gate:1 gapptTranType=PUI gapptState=CREATED",
				"GateAppointment 4 gapptNbr=14 gapptGate=@Gate:1 gapptTranType=PUI gapptState=CANCEL",
				"TruckVisitAppointment 1 tvapptNbr=21 tvapptGate=@Gate:1 tvapptState=CREATED",
				"TruckVisitAppointment 2 tvapptNbr=22 tvapptGate=@Gate:1 tvapptState=CLOSED",
				"Variform GA varEntity=GateAppointment varController=com.talbero.cap.presentation.form.GateAppointmentFormController"
						+ " varCommand=com.talbero.cap.presentation.command.GateAppointmentSubmitFormCommand varFields=\"gapptGate@capLov.gateId,gapptTranType,"
						+ "gapptRequestedDate,gapptTimeSlotOpenings,gapptTimeSlot" + FIELDS + ",gapptCtrId,gapptCtrEquipType@argoLov.equipType,gapptLineOperator,gapptOrder,gapptChassisId,gapptChassisEquipType@argoLov.equipType,"
						+ "gapptVesselVisit@argoLov.carrierVisit,gapptPol@argoLov.routingPoint\"",
				"Variform TV varEntity=TruckVisitAppointment varController=com.talbero.cap.presentation.form.TruckVisitAppointmentFormController"
						+ " varCommand=com.talbero.cap.presentation.command.TruckVisitAppointmentSubmitFormCommand varFields=\"tvapptGate@capLov.gateId,"
						+ "tvapptRequestedDate,tvapptTimeSlotOpenings,tvapptTimeSlot" + FIELDS + ",tvapptTruckLicenseNbr\"",
				"Variform TVC varEntity=TruckVisitAppointment varController=com.talbero.cap.presentation.form.TruckVisitAppointmentFormController"
						+ " varFields=\"tvapptGate@capLov.gateId,tvapptTruckingCompany@roadLov.truckingCompany,tvapptRequestedDate,tvapptTimeSlotOpenings\"",
				"Variform TVA varEntity=TruckVisitAppointment varController=com.talbero.cap.presentation.form.CapAssociateTruckVisitAppointmentFormController"
						+ " varFields=\"tvapptGate@capLov.gateId,tvapptRequestedDate,tvapptTimeSlotOpenings,tvapptTimeSlot" + FIELDS + "\"",
				"Variform ADD varEntity=TruckVisitAppointment varController=com.talbero.cap.presentation.form.TruckVisitAssociateAppointmentFormController"
						+ " varCommand=com.talbero.cap.presentation.command.TruckVisitAssociateAppointmentSubmitFormCommand varFields=\"tvapptGateAppointment\"");
	}

	/**
	 * Finds a gate appointment by its number, or gives null when there is none.
	 */
	private static ValueObject gateAppt(long inNbr) {
		return HostStore.get().findFirstBy("GateAppointment", MetafieldIdFactory.valueOf("gapptNbr"), inNbr);
	}

	@Test
	public void gateAppointmentIsFilledStepByStepAndStoredWithItsNumber() throws Exception {
		rows();
		// Each field value, show and submit is one step, so steps are split at the step markers.
		// Step 1 is the first show, step 4 sets the day with no slots, step 10 is the second show
		// and step 11 is the submit.
		String out = CapHost.run("screen GA show gapptGate=G1 gapptTranType=DOE gapptRequestedDate=2027-01-06 gapptRequestedDate=2027-01-05"
				+ " gapptTimeSlotOpenings=#1 gapptCtrId=CAIU5555550 gapptOrder=BK1 gapptChassisId=CHZU1 show submit");
		String[] steps = out.split("(?m)^> ");
		// Before a gate and type are chosen, the date is disabled and the container is hidden.
		assertTrue(steps[1], steps[1].contains("gapptRequestedDate = null [disabled]") && steps[1].contains("gapptCtrId = null [hidden]"));
		assertTrue(out, out.contains("gapptTranType = DOE Drop off export list [DOE Drop off export, PUI Pick up import]"));
		assertTrue(steps[4], steps[4].contains("dialog warning No time slots: There are no open time slots on the requested date."));
		// Choosing opening #1 fills the hidden slot key and end. The container fills its equipment
		// type, the booking its vessel visit and load port, and the chassis its hidden equipment
		// type.
		assertTrue(steps[10], steps[10].contains("gapptTimeSlotOpenings = 08:00-09:00 (1 open)") && steps[10].contains("gapptTimeSlot = 1 [hidden]"));
		assertTrue(steps[10], steps[10].contains("gapptSlotEndDate = 2027-01-05 09:00 [hidden]") && steps[10].contains("gapptCtrEquipType = 22G1"));
		assertTrue(steps[10], steps[10].contains("gapptVesselVisit = V1") && steps[10].contains("gapptPol = USOAK"));
		assertTrue(steps[10], steps[10].contains("gapptChassisEquipType = CH40 [hidden]"));
		assertTrue(steps[11], steps[11].contains("dialog message Appointment created: Gate appointment 15 was created."));
		ValueObject stored = gateAppt(15);
		assertEquals("CAIU5555550", stored.getFieldValue(MetafieldIdFactory.valueOf("gapptCtrId")));
		assertEquals(1L, stored.getFieldValue(MetafieldIdFactory.valueOf("gapptTimeSlot")));
	}

	@Test
	public void clearingTheTypeDisablesTheDate() throws Exception {
		rows();
		// Clearing the transaction type after a date was set disables the date and the openings
		// again.
		String out = CapHost.run("screen GA gapptGate=G1 gapptTranType=DOE gapptRequestedDate=2027-01-05 gapptTranType=");
		assertTrue(out, out.contains("gapptRequestedDate = null [disabled]") && out.contains("gapptTimeSlotOpenings = null [disabled]"));
	}

	@Test
	public void gateAppointmentOpensForUpdateWithItsSlotAndMovesToASlotOfAnotherDay() throws Exception {
		rows();
		// Appointment 15 is created in slot 1 of the first day and then reopened for update, where
		// the openings field shows the stored slot start, disabled. Choosing the third day's first
		// opening moves it to slot 3 with no error.
		CapHost.run("screen GA gapptGate=G1 gapptTranType=DOE gapptRequestedDate=2027-01-05 gapptTimeSlotOpenings=#1 gapptCtrId=CAIU5555550 submit");
		String out = CapHost.run("screen GA pk=" + gateAppt(15).getEntityPrimaryKey() + " action=update show"
				+ " gapptRequestedDate=2027-01-07 gapptTimeSlotOpenings=#1 submit");
		assertTrue(out, out.contains("gapptTimeSlotOpenings = 2027-01-05 08:00:00.0 [disabled]") && !out.contains("dialog error"));
		assertEquals(3L, gateAppt(15).getFieldValue(MetafieldIdFactory.valueOf("gapptTimeSlot")));
	}

	@Test
	public void aSlotChosenBeforeTheDateChangedToOneWithoutOpeningsIsRefused() throws Exception {
		rows();
		// Opening #1 is chosen on the first day, and then the date moves to the day with no slots.
		// The kept slot is not a slot of that day, so the submit is refused and no appointment 15
		// exists.
		String out = CapHost.run("screen GA gapptGate=G1 gapptTranType=DOE gapptRequestedDate=2027-01-05 gapptTimeSlotOpenings=#1"
				+ " gapptRequestedDate=2027-01-06 gapptCtrId=CAIU5555550 submit");
		assertTrue(out, out.contains("is not a slot of the gate and requested day of the appointment."));
		assertNull(gateAppt(15));
	}

	@Test
	public void truckVisitAppointmentIsCreatedWithItsNumberShown() throws Exception {
		rows();
		// The new truck visit appointment is numbered 23 and keeps the licence number given on the
		// form.
		String out = CapHost.run("screen TV tvapptGate=G1 tvapptRequestedDate=2027-01-05 tvapptTimeSlotOpenings=#1 tvapptTruckLicenseNbr=AB12 submit");
		assertTrue(out, out.contains("dialog message Truck visit appointment created: Truck visit appointment 23 was created."));
		assertEquals("AB12", HostStore.get().findFirstBy("TruckVisitAppointment", MetafieldIdFactory.valueOf("tvapptNbr"), 23L)
				.getFieldValue(MetafieldIdFactory.valueOf("tvapptTruckLicenseNbr")));
	}

	@Test
	public void truckVisitAppointmentOpensForUpdateWithItsSlotAndMovesToASlotOfAnotherDay() throws Exception {
		rows();
		// The truck visit form follows the same update path as the gate form and ends in slot 4,
		// rule 2's slot on the third day.
		CapHost.run("screen TV tvapptGate=G1 tvapptRequestedDate=2027-01-05 tvapptTimeSlotOpenings=#1 submit");
		ValueObject tv = HostStore.get().findFirstBy("TruckVisitAppointment", MetafieldIdFactory.valueOf("tvapptNbr"), 23L);
		String out = CapHost.run("screen TV pk=" + tv.getEntityPrimaryKey() + " action=update show tvapptRequestedDate=2027-01-07 tvapptTimeSlotOpenings=#1 submit");
		assertTrue(out, out.contains("tvapptTimeSlotOpenings = 2027-01-05 08:00:00.0 [disabled]") && !out.contains("dialog error"));
		assertEquals(4L, tv.getFieldValue(MetafieldIdFactory.valueOf("tvapptTimeSlot")));
	}

	@Test
	public void truckVisitOpeningsKeepToTheTruckingCompanyWhicheverFieldChangesLast() throws Exception {
		rows();
		// Each order sets gate, date and trucking company in a different sequence. Every time, the
		// openings show rule 2's general slot beside rule 3's company slot, so they are recomputed
		// whichever field changes last.
		String[] orders = {"tvapptGate=G1 tvapptRequestedDate=2027-01-05 tvapptTimeSlotOpenings=#1 tvapptTruckingCompany=TC1",
				"tvapptGate=G1 tvapptTruckingCompany=TC1 tvapptRequestedDate=2027-01-05", "tvapptTruckingCompany=TC1 tvapptRequestedDate=2027-01-05 tvapptGate=G1"};
		for (String order : orders) {
			String out = CapHost.run("screen TVC " + order);
			assertTrue(out, out.contains("list [08:00-10:00 (5 open), 12:00-13:00 (2 open)]"));
		}
	}

	@Test
	public void truckVisitFromTwoGateAppointmentsThenOneAddedAndOneRemoved() throws Exception {
		rows();
		// pk=1,2 names gate appointments 11 and 12 to be linked when the truck visit appointment
		// is created. Form ADD then offers only 13, since 14 is cancelled.
		String out = CapHost.run("screen TVA pk=1,2 action=create tvapptGate=G1 tvapptRequestedDate=2027-01-05 tvapptTimeSlotOpenings=#1 submit");
		assertTrue(out, out.contains("Truck visit appointment 23 was created."));
		ValueObject tv = HostStore.get().findFirstBy("TruckVisitAppointment", MetafieldIdFactory.valueOf("tvapptNbr"), 23L);
		String master = " attr.masterRefFieldValue=" + tv.getEntityPrimaryKey();
		out = CapHost.run("screen ADD" + master + " show tvapptGateAppointment=13 submit");
		assertTrue(out, out.contains("tvapptGateAppointment = null list [13]"));
		// The linked list holds 11, 12 and 13. Deleting row 1 after confirmation unlinks
		// appointment 11, while 13 keeps its link.
		out = CapHost.run("list TruckVisitAssociateAppointmentUiTableManager arg.masterRefFieldValue=" + tv.getEntityPrimaryKey() + " delete=1");
		assertTrue(out, out.contains("rows 3") && out.contains("rows after 2") && out.contains("dialog confirm Remove gate appointments"));
		assertNull(gateAppt(11).getFieldValue(MetafieldIdFactory.valueOf("gapptTruckVisitAppointment")));
		assertEquals(tv, gateAppt(13).getFieldValue(MetafieldIdFactory.valueOf("gapptTruckVisitAppointment")));
	}

	@Test
	public void associationIsRefusedForACancelledOrAlreadyAssociatedGateAppointment() throws Exception {
		rows();
		// The form does not open when a selected appointment is cancelled, or, once appointment 11
		// is linked, when it is already on a truck visit.
		assertTrue(CapHost.run("screen TVA pk=1,4 action=create").contains("form TVA not opened"));
		CapHost.run("screen TVA pk=1 action=create tvapptGate=G1 tvapptRequestedDate=2027-01-05 tvapptTimeSlotOpenings=#1 submit");
		assertTrue(CapHost.run("screen TVA pk=1,2 action=create").contains("form TVA not opened"));
		// Removing appointment 12, which is on no truck visit, from truck visit appointment 1 is
		// refused.
		String out = CapHost.run("list TruckVisitAssociateAppointmentUiTableManager arg.masterRefFieldValue=1 delete=2");
		assertTrue(out, out.contains("Gate appointment 12 is not on this truck visit appointment."));
	}

	@Test
	public void listsEnableCancelAndCloseOnlyWhenEverySelectedAppointmentAllowsIt() throws Exception {
		rows();
		// All four gate appointments are listed. Selecting two created ones enables both actions,
		// and including the cancelled one disables both. Created truck visit appointment 1 allows
		// both actions, and closed appointment 2 allows neither.
		String out = CapHost.run("list CapGateAppointmentSharedUiTableManager select=1,2");
		assertTrue(out, out.contains("rows 4") && out.contains("{ROD_CANCEL_APPOINTMENT=true, ROD_CLOSE_APPOINTMENT=true}"));
		out = CapHost.run("list CapGateAppointmentSharedUiTableManager select=1,4");
		assertTrue(out, out.contains("{ROD_CANCEL_APPOINTMENT=false, ROD_CLOSE_APPOINTMENT=false}"));
		out = CapHost.run("list CapTruckVisitAppointmentSharedUiTableManager select=1");
		assertTrue(out, out.contains("{ROD_CANCEL_TRUCK_VISIT_APPOINTMENT=true, ROD_CLOSE_TRUCK_VISIT_APPOINTMENT=true}"));
		out = CapHost.run("list CapTruckVisitAppointmentSharedUiTableManager select=2");
		assertFalse(out, out.contains("=true"));
	}
}

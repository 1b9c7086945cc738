/*
 * Runs the unit-level lists and commands through the host against one set of rows. The rows hold
 * two import units in the yard, the second under an active customs hold, notice requests keyed by
 * container id, two gate appointments whose container ids and unit links are crossed, and truck
 * visit images. The tests check which rows each list keeps and what the availability check and the
 * image viewer report.
 */
package com.talbero.cap.presentation;

import com.talbero.cap.CapTestBase;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * P8: the lists and commands of a unit, through CapHost's list and command requests.
 */
public class CapUnitListsTest extends CapTestBase {

	/**
	 * Appointment 601 names the second unit's container but links unit 1, and 602 the reverse, so
	 * a list is seen to follow either the container id or the unit link. Notice 3 names the first
	 * container under class BKG. Image 2's stored address does not answer, and image 3 belongs to
	 * no truck visit.
	 */
	private static final String[] ROWS = {
			"Equipment 1 eqIdFull=MSCU1234566",
			"UnitEquipment 1 ueEquipment=@Equipment:1",
			"Unit 1 unitId=MSCU1234566 unitVisitState=ACTIVE unitCategory=IMPORT unitPrimaryUe=@UnitEquipment:1",
			"UnitFacilityVisit 1 ufvUnit=@Unit:1 ufvFacility=@Facility:1 ufvTransitState=S40_YARD ufvLastFreeDay=2099-12-31",
			"Unit 2 unitId=TGHU7654320 unitVisitState=ACTIVE unitCategory=IMPORT",
			"UnitFacilityVisit 2 ufvUnit=@Unit:2 ufvFacility=@Facility:1 ufvTransitState=S40_YARD ufvLastFreeDay=2099-12-31",
			"Flag 1 flagAppliedTo=@Unit:2 flagId=CUSTOMS flagIsHold=true impedimentStatus=ACTIVE",
			"NoticeRequest 1 noticeAppliedToClass=UNIT noticeAppliedToNaturalId=MSCU1234566 noticeEventTypeId=UNIT_DELIVER",
			"NoticeRequest 2 noticeAppliedToClass=UNIT noticeAppliedToNaturalId=TGHU7654320 noticeEventTypeId=UNIT_DELIVER",
			"NoticeRequest 3 noticeAppliedToClass=BKG noticeAppliedToNaturalId=MSCU1234566",
			"GateAppointment 1 gapptNbr=601 gapptCtrId=TGHU7654320 gapptUnit=@Unit:1",
			"GateAppointment 2 gapptNbr=602 gapptCtrId=MSCU1234566 gapptUnit=@Unit:2",
			"TruckVisitDetails 1 tvdtlsTruckLicenseNbr=ABC",
			"TruckTransaction 1 tranTruckVisit=@TruckVisitDetails:1",
			"TruckVisitImage 1 tvimgTruckVisit=@TruckVisitDetails:1 tvimgId=IMG1 tvimgUrl=http://localhost:18080/images/IMG1",
			"TruckVisitImage 2 tvimgTruckVisit=@TruckVisitDetails:1 tvimgId=IMG2 tvimgUrl=http://localhost:1/images/IMG2",
			"TruckVisitImage 3 tvimgId=IMG3"};

	@Test
	public void noticesOfAUnitAndOfAnAppointmentsContainer() throws Exception {
		start(ROWS);
		// The unit's notices are matched by its container id with class UNIT, so notice 3 of class
		// BKG is left out.
		String out = CapHost.run("list CapUnitNoticesSharedUiTableManager arg.masterRefFieldValue=1");
		assertTrue(out, out.startsWith("rows 1\n  NoticeRequest[1]"));
		// the appointment's container id decides, not its unit
		out = CapHost.run("list CapUnitNoticesOnApptSharedUiTableManager arg.masterRefFieldValue=1");
		assertTrue(out, out.startsWith("rows 1\n  NoticeRequest[2]"));
	}

	@Test
	public void gateAppointmentsOfTheFirstSelectedUnitVisit() throws Exception {
		start(ROWS);
		// Only the first selected visit is used, and its unit 1 is linked by appointment 601 even
		// though that appointment names the other container.
		String out = CapHost.run("list CapUnitViewGateAppointmentsUiTableManager source=1,2");
		assertTrue(out, out.startsWith("rows 1\n  GateAppointment[1]{gapptNbr=601"));
	}

	@Test
	public void availabilityOfSelectedUnits() throws Exception {
		start(ROWS);
		// Both selected visits get a row: the first unit is available, and the second is not
		// because of its active hold.
		String out = CapHost.run("list CapUnitAvailabilitySharedUiTableManager source=1,2");
		assertTrue(out, out.startsWith("rows 2\n"));
		assertTrue(out, out.contains("ufvUnitId=MSCU1234566") && out.contains("unitAvailble=true"));
		assertTrue(out, out.contains("ufvUnitId=TGHU7654320") && out.contains("unitAvailble=false"));
	}

	@Test
	public void deliveryCheckOfOneUnitIsShown() throws Exception {
		start(ROWS);
		// The message names the active hold of visit 2's unit, the first source given, and appears
		// as a severe line under the command's title.
		String out = CapHost.run("command capCheckUnitDeliveryAvailabilityCommand src=2,1");
		assertTrue(out, out.contains("messages Unit delivery availability"));
		assertTrue(out, out.contains("SEVERE Unit TGHU7654320 has the active hold CUSTOMS."));
	}

	@Test
	public void imagesOfATruckVisitFromTheVisitOrATransaction() throws Exception {
		start(ROWS);
		// The images are found through the truck visit, whether the master is a transaction of
		// that visit or the visit itself, and both give the same output. Image 3 has no visit, so
		// two rows show, and a list with no master shows none.
		String out = CapHost.run("list CapTruckVisitImageUiTableManager arg.entityname=TruckTransaction arg.masterRefFieldValue=1");
		assertTrue(out, out.startsWith("rows 2\n  TruckVisitImage[1]"));
		assertEquals(out, CapHost.run("list CapTruckVisitImageUiTableManager arg.entityname=TruckVisitDetails arg.masterRefFieldValue=1"));
		assertTrue(CapHost.run("list CapTruckVisitImageUiTableManager").startsWith("rows 0"));
	}

	@Test
	public void imageViewerShowsTheStoredUrlOrAWorkingSettingAndKeepsIt() throws Exception {
		start(ROWS);
		// For src=1,2 the first image is shown at its stored address. Image 2's stored address
		// does not answer, so the viewer shows one that does and writes it back onto the image.
		String out = CapHost.run("command capTruckVisitImageViewerCommand src=1,2");
		assertTrue(out, out.contains("show document http://localhost:18080/images/IMG1"));
		out = CapHost.run("command capTruckVisitImageViewerCommand src=2");
		assertTrue(out, out.contains("show document http://localhost:18080/images/IMG2"));
		assertEquals("http://localhost:18080/images/IMG2", HostStore.get().find("TruckVisitImage", 2L).getFieldValue("tvimgUrl"));
	}

	@Test
	public void imageViewerWarnsWhenNoUrlAnswers() throws Exception {
		// Loads only rows 14 and 15, the two images, together with two image address settings that
		// carry the image id placeholder and point where nothing answers. With no address
		// reachable, the viewer warns, shows nothing and leaves the stored address as it was.
		start(ROWS[14], ROWS[15], "Setting 1 settingId=ROAD.IMAGE_URL settingValue=http://localhost:1/a/%imageId%",
				"Setting 2 settingId=ROAD.IMAGE_URL_2 settingValue=http://localhost:1/b/%imageId%");
		String out = CapHost.run("command capTruckVisitImageViewerCommand src=2");
		assertTrue(out, out.contains("messages Image viewer") && out.contains("WARNING No image of this truck visit can be reached."));
		assertFalse(out, out.contains("show document"));
		assertEquals("http://localhost:1/images/IMG2", HostStore.get().find("TruckVisitImage", 2L).getFieldValue("tvimgUrl"));
	}
}

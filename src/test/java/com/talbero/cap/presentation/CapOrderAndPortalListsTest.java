/*
 * Runs the module's order and portal tables through the host's list request. It checks which rows
 * each table keeps, how a delete asks for confirmation and then cancels, and which table actions
 * the user's privileges grant. Each test starts its own store, so rows never carry over between
 * tests.
 */
package com.talbero.cap.presentation;

import com.talbero.cap.CapTestBase;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * P10 and P11: preadvise and reservation lists whose delete cancels, announcements for the portal, dashboards.
 */
public class CapOrderAndPortalListsTest extends CapTestBase {

	/**
	 * Unit 1 is a preadvised export with an advised visit, units 4 and 5 are on booking BK1, unit
	 * 2 is a departed transship unit returned to the shipper, and unit 3 is a plain import.
	 */
	private static final String[] UNITS = {
			"Booking 1 eqoNbr=BK1",
			"Unit 1 unitId=CAIU5555550 unitVisitState=ADVISED unitCategory=EXPORT",
			"UnitFacilityVisit 1 ufvUnit=@Unit:1 ufvTransitState=S10_ADVISED",
			"Unit 2 unitId=TRSU0000001 unitCategory=TRANSSHIP unitVisitState=DEPARTED unitDrayStatus=RETURN",
			"Unit 3 unitId=IMPU0000001 unitCategory=IMPORT",
			"Unit 4 unitId=OOLU1111119 unitCategory=IMPORT unitDepartureOrder=@Booking:1",
			"Unit 5 unitId=EXPU0000001 unitCategory=EXPORT unitDepartureOrder=@Booking:1"};

	@Test
	public void preadviseListKeepsExportsAndItsDeleteCancelsThePreadvise() throws Exception {
		start(UNITS);
		// delete=1 removes unit 1 after a confirmation the host answers yes unless told otherwise,
		// and the counts before and after show that unit 5 stays.
		String out = CapHost.run("list CapPreadviseEquipmentUiTableManager delete=1");
		// a departed unit returned to the shipper with no active visit is left out
		assertTrue(out, out.startsWith("rows 2\n  Unit[1]") && out.contains("Unit[5]") && !out.contains("Unit[2]"));
		assertTrue(out, out.contains("confirm Cancel preadvise: Cancel the preadvise of the selected units? [1] -> yes"));
		assertTrue(out, out.contains("rows after 1\n  Unit[5]"));
		assertNull(HostStore.get().find("Unit", 1L));
	}

	@Test
	public void refusedConfirmationKeepsThePreadvise() throws Exception {
		start(UNITS);
		// answer=no refuses the confirmation, so unit 1 stays in the store.
		String out = CapHost.run("list CapPreadviseEquipmentUiTableManager delete=1 answer=no");
		assertTrue(out, out.contains("refused: Keep preadvise"));
		assertTrue(HostStore.get().find("Unit", 1L) != null);
	}

	@Test
	public void cancelRefusesAUnitArrivedInTheYard() throws Exception {
		// A unit whose visit has reached the yard cannot have its preadvise cancelled, so the list
		// reports it and keeps the unit.
		start("Unit 6 unitId=YRDU0000006 unitCategory=EXPORT", "UnitFacilityVisit 6 ufvUnit=@Unit:6 ufvTransitState=S40_YARD");
		String out = CapHost.run("list CapPreadviseEquipmentUiTableManager delete=6");
		assertTrue(out, out.contains("Unit YRDU0000006 has arrived: its preadvise can no longer be cancelled."));
		assertTrue(HostStore.get().find("Unit", 6L) != null);
	}

	@Test
	public void reservationListFiltersBookExportsAndItsDeleteCancelsTheReservation() throws Exception {
		start(UNITS);
		// Without a context filter the reservation list shows two units, and ctx.eqoSubType=BOOK
		// keeps only unit 4. Its delete clears the unit's departure order instead of removing the
		// unit, so deleting it again gives the not-reserved error.
		String out = CapHost.run("list CapReserveEquipmentUiTableManager");
		assertTrue(out, out.startsWith("rows 2\n"));
		out = CapHost.run("list CapReserveEquipmentUiTableManager ctx.eqoSubType=BOOK delete=4");
		assertTrue(out, out.startsWith("rows 1\n  Unit[4]"));
		assertTrue(out, out.contains("rows after 0"));
		assertNull(HostStore.get().find("Unit", 4L).getFieldValue("unitDepartureOrder"));
		out = CapHost.run("list CapReserveEquipmentUiTableManager delete=4");
		assertTrue(out, out.contains("SEVERE ERRKEY__CANCEL_RESERVATION_UNIT_NOT_RESERVED: Unit OOLU1111119 is not reserved to an order."));
	}

	@Test
	public void announcementsMappedToThePortalInTheUsersScope() throws Exception {
		// Only CAP-mapped announcements in the user's scope are listed. Announcement 3 has a scope
		// key the user lacks and announcement 4 is mapped elsewhere, and announcement 2 is listed
		// ahead of 1.
		start("Announcement 1 anncmntSubject=B anncmntScopeLevel=3 anncmntScopeGkey=1",
				"Announcement 2 anncmntSubject=A anncmntScopeLevel=1 anncmntScopeGkey=1",
				"Announcement 3 anncmntSubject=C anncmntScopeLevel=4 anncmntScopeGkey=9",
				"Announcement 4 anncmntSubject=D anncmntScopeLevel=2 anncmntScopeGkey=1",
				"AnnouncementMapping 1 anncmntMappedGkey=1 anncmntAppliedOn=CAP",
				"AnnouncementMapping 2 anncmntMappedGkey=2 anncmntAppliedOn=CAP",
				"AnnouncementMapping 3 anncmntMappedGkey=3 anncmntAppliedOn=CAP",
				"AnnouncementMapping 4 anncmntMappedGkey=4 anncmntAppliedOn=OTHER");
		String out = CapHost.run("list CapAnnouncementSharedUiTableManager");
		assertTrue(out, out.startsWith("rows 2\n  Announcement[2]{anncmntSubject=A"));
		assertTrue(out, out.contains("Announcement[1]{anncmntSubject=B"));
	}

	@Test
	public void dashboardsOfTheUserAndEditingOnlyWithTheScopeGranted() throws Exception {
		// The rows are a dashboard owned by the signed-in user, a shared one and one owned by the
		// other user. The Variform row lets the screen request open the view controller's form.
		String[] rows = {"Dashboard 1 dashboardName=Mine dashboardOwner=alice", "Dashboard 2 dashboardName=Shared dashboardIsShared=true",
				"Dashboard 3 dashboardName=Bobs dashboardOwner=bob",
				"Variform D varController=com.talbero.cap.presentation.form.CapDashboardTableViewController"};
		start(rows);
		// granted= asks the list for each action's permission. Without the dashboard edit
		// privilege only viewing is granted, and adding that privilege to the signed-in user's set
		// then grants create.
		String out = CapHost.run("list CapDashboardSharedUiTableManager granted=CREATE,UPDATE,DELETE,VIEW");
		assertTrue(out, out.startsWith("rows 2\n  Dashboard[1]") && !out.contains("Bobs"));
		assertTrue(out, out.contains("granted CREATE false\ngranted UPDATE false\ngranted DELETE false\ngranted VIEW true"));
		assertTrue(CapHost.run("screen D").contains("form D (CapDashboardTableViewController"));
		CapHost.signIn("alice").getPrivileges().add("DASHBOARD_EDIT");
		out = CapHost.run("list CapDashboardSharedUiTableManager granted=CREATE");
		assertTrue(out, out.contains("granted CREATE true"));
		assertFalse(out, out.contains("false"));
	}
}

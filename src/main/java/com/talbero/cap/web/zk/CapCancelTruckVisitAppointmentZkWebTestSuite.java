/*
 * Cancels a truck visit appointment in the web client. It opens the row element found for the text
 * Created, chooses Cancel Truck Visit Appointment from its context menu, saves a note and waits
 * for the dialog to close. The finally block logs out only if the login succeeded.
 */
package com.talbero.cap.web.zk;

import com.talbero.road.RoadApptsBizMetafield;

import org.apache.log4j.Logger;

public class CapCancelTruckVisitAppointmentZkWebTestSuite extends CapZkAppointmentBaseTestCase {

	private static final Logger LOGGER = Logger
	.getLogger(CapCancelTruckVisitAppointmentZkWebTestSuite.class);

	public void donottestCancelCapVisitAppointment(){
		final String CANCEL_VISIT_APPOINTMENT = "Cancel Truck Visit Appointment";
		LOGGER.info("Cancel Truck Visit Appointment");
		boolean loginSuccessful = false;
		try {
			loginAdminUser();
			loginSuccessful = true;

			clickOnMenuItem("Gate", "Truck Visit Appointments");
			waitForTextPresent("Truck Visit Appointments");

			// The row is chosen by its status text Created, not by an appointment id. At least one
			// appointment must therefore be in that state.
			final String itemToClick = findPageElement("Created", "Label", null);
			click(itemToClick);
			contextMenu(itemToClick);

			clickOnMenuItem(CANCEL_VISIT_APPOINTMENT);
			waitForDialogPresent(CANCEL_VISIT_APPOINTMENT);

			typeText(RoadApptsBizMetafield.APPT_CANCEL_NOTES,"test visit appointment close");

			clickOnButtonWithLabel("Save");

			waitForDialogClose(CANCEL_VISIT_APPOINTMENT);
			// A ten-second pause after the dialog closes comes before the finally block logs out.
			waitForSometime(10);
		} finally {
			if (loginSuccessful) {
				logout();
			}
		}

	}

	public void testDummy(){
		assertTrue(Boolean.TRUE);
	}
}

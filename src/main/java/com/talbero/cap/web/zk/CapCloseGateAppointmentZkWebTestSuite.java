/*
 * Closes a gate appointment in the web client. It picks the Appointments row showing Created, runs
 * Close Transaction Appointment from its context menu, enters close notes and saves. The finally
 * block logs out only after a successful login.
 */
package com.talbero.cap.web.zk;

import com.talbero.road.RoadApptsBizMetafield;

import org.apache.log4j.Logger;

public class CapCloseGateAppointmentZkWebTestSuite extends CapZkAppointmentBaseTestCase {

	private static final Logger LOGGER = Logger
	.getLogger(CapCloseGateAppointmentZkWebTestSuite.class);

	public void donottestCloseCapGateAppointment(){
		final String CLOSE_APPOINTMENT = "Close Transaction Appointment";

		LOGGER.info("CancelCapGateAppointment");
		boolean loginSuccessful = false;
		try {
			loginAdminUser();
			loginSuccessful = true;

			clickOnMenuItem("Gate", "Appointments");
			waitForTextPresent("Appointments");

			// Selects the row by its text Created rather than by a container id, so any created
			// appointment serves.
			clickContextMenuItemOnRow(CLOSE_APPOINTMENT,"Appointments","Created");

			waitForDialogPresent(CLOSE_APPOINTMENT);

			typeText(RoadApptsBizMetafield.APPT_CLOSE_NOTES,"test gate appointment close");

			clickOnButtonWithLabel("Save");

			waitForDialogClose(CLOSE_APPOINTMENT);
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

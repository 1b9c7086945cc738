/*
 * Closes a truck visit appointment. It finds the element for the text Created, chooses Close Truck
 * Visit Appointment from its context menu, saves close notes and waits for the dialog to close. A
 * logout follows in finally only if the login succeeded.
 */
package com.talbero.cap.web.zk;

import com.talbero.road.RoadApptsBizMetafield;

import org.apache.log4j.Logger;

public class CapCloseTruckVisitAppointmentZkWebTestSuite extends CapZkAppointmentBaseTestCase {

	private static final Logger   LOGGER = Logger
	.getLogger(CapCloseTruckVisitAppointmentZkWebTestSuite.class);
	
	public void donottestCloseCapVisitAppointment(){
		final String CLOSE_VISIT_APPOINTMENT = "Close Truck Visit Appointment";
		LOGGER.info("Close Truck Visit Appointment");
		boolean loginSuccessful = false;
		try {
			loginAdminUser();
			loginSuccessful = true;

			clickOnMenuItem("Gate", "Truck Visit Appointments");
			waitForTextPresent("Truck Visit Appointments");
			
			// The element found for Created is clicked and then right-clicked, so it is selected
			// before its context menu opens.
			final String itemToClick = findPageElement("Created", "Label", null);
			click(itemToClick);
			contextMenu(itemToClick);
			
			clickOnMenuItem(CLOSE_VISIT_APPOINTMENT);
			
			waitForDialogPresent(CLOSE_VISIT_APPOINTMENT);
			
			typeText(RoadApptsBizMetafield.APPT_CLOSE_NOTES,"test gate appointment close");
			
			clickOnButtonWithLabel("Save");
			
			// Unlike the cancel variant, there is no fixed pause after the dialog closes before
			// logout.
			waitForDialogClose(CLOSE_VISIT_APPOINTMENT);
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

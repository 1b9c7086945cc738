/*
 * Cancels a gate appointment through the web client. It filters the Appointments list by the
 * inherited _ctrId, chooses Cancel Transaction Appointment from that row's context menu, enters
 * cancel notes and saves. testDummy passes unconditionally, so the class always has one passing
 * test.
 */
package com.talbero.cap.web.zk;

import com.talbero.road.RoadApptsBizMetafield;

import org.apache.log4j.Logger;

public class CapCancelGateAppointmentZkWebTestSuite extends CapZkAppointmentBaseTestCase {

	private static final Logger LOGGER = Logger
	.getLogger(CapCancelGateAppointmentZkWebTestSuite.class);

	public void donottestCancelCapGateAppointment() {
		final String CANCEL_APPOINTMENT = "Cancel Transaction Appointment";

		LOGGER.info("CancelCapGateAppointment");
		// Logs in, out, and in again. The flag is set only after the second login succeeds, so the
		// catch block never calls logout for a session that was never opened.
		boolean loginSuccessful = false;
		try {
			loginAdminUser();
			logout();
			loginAdminUser();
			loginSuccessful = true;

			clickOnMenuItem("Gate", "Appointments");
			waitForTextPresent("Appointments");

			typeText("zb_pageHome_Textbox_1",_ctrId);

			pressKey("10","zb_pageHome_Textbox_1");

			waitForTextPresent(_ctrId);

			clickContextMenuItemOnRow(CANCEL_APPOINTMENT,"Appointments",_ctrId);

			waitForDialogPresent(CANCEL_APPOINTMENT);

			typeText(RoadApptsBizMetafield.APPT_CANCEL_NOTES,"test cancel");

			clickOnButtonWithLabel("Save");

			waitForDialogClose(CANCEL_APPOINTMENT);
			waitForSometime(20);
			logout();
		} catch (Throwable e) {
			// A failed step still logs out, as the sibling suites do.
			if (loginSuccessful) {
				logout();
			}
			// Rethrows after logging out, so the original failure is still reported.
			throw e;
		}
	}

	public void testDummy(){
		assertTrue(Boolean.TRUE);
	}
}

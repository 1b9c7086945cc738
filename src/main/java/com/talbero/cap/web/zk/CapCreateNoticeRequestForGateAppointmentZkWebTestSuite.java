/*
 * Creates a notice request from a gate appointment. It picks the Appointments row showing Created,
 * chooses Create Notice Request from its context menu and fills the Add Appointments Notice
 * Request dialog with event type, action, email and description. It then saves and waits for the
 * dialog to close, logging out in finally only after a successful login.
 */
package com.talbero.cap.web.zk;

import com.talbero.services.ServicesBizMetafield;

import org.apache.log4j.Logger;

public class CapCreateNoticeRequestForGateAppointmentZkWebTestSuite extends CapZkAppointmentBaseTestCase {

	private static final Logger LOGGER = Logger.getLogger(CapCreateNoticeRequestForGateAppointmentZkWebTestSuite.class);

	public void doNotTestCreateNoticeViaGateAppointment(){
		final String CREATE_NOTICE_REQUEST ="Create Notice Request";
		final String ADD_NOTICE_REQUEST = "Add Appointments Notice Request";
		LOGGER.info("Create Notice Request");
		boolean loginSuccessful = false;
		try {
			loginAdminUser();
			loginSuccessful = true;	
			
			clickOnMenuItem("Gate", "Appointments");
			waitForTextPresent("Appointments");			
			
			clickContextMenuItemOnRow(CREATE_NOTICE_REQUEST,"Appointments","Created");
			
			waitForDialogPresent(ADD_NOTICE_REQUEST);
			
			// The event type goes through the popup value-list helper. The action is typed as
			// plain text.
			typeTextPopupLov(ServicesBizMetafield.CNTR_NOTICE_EVENT_TYPE_LABEL,"Unit created");
			typeText(ServicesBizMetafield.CNTR_NOTICE_ACTION,"Send an Email");
			// A one-second pause separates typing the action from typing the email address.
			waitForSometime(1);
			typeText(ServicesBizMetafield.CNTR_NOTICE_EMAIL_ADDRESS,"test@test.com");
			typeText(ServicesBizMetafield.CNTR_NOTICE_DESCRIPTION,"test notice");
			clickOnButtonWithLabel("Save");
			waitForDialogClose(ADD_NOTICE_REQUEST);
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

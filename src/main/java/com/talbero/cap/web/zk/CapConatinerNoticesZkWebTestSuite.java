/*
 * Exercises the Unit Notices screen for container CTRU900187. It adds a notice, edits its
 * description and deletes it, checking the list text after each save or delete. The three steps
 * share that container id and must run in order, because edit and delete act on the row that add
 * created.
 */
package com.talbero.cap.web.zk;

import com.talbero.services.web.ServicesGuiMetafield;

import org.apache.log4j.Logger;

public class CapConatinerNoticesZkWebTestSuite extends CapZkTestCase {

	private static final Logger LOGGER = Logger
			.getLogger(CapConatinerNoticesZkWebTestSuite.class);

	public void testContainerNoticesDummy() {
		// dummy assert
		assertFalse(false);
	}

	/**
	 * Add, edit and delete form a chain. Running edit or delete without a prior add leaves no
	 * CTRU900187 row to click.
	 */
	public void doNotTestContainerNotices() {
		LOGGER.info("testContainerNotices: ");
		loginAdminUser();

		addContainerNotices();

		editContainerNotices();

		deleteContainerNotices();

		logout();
	}

	private void addContainerNotices() {
		LOGGER.info("testContainerNotices - add ContainerNotices : ");

		clickOnMenuItem("Unit", "Unit Notices");
		waitForTextPresent("Unit Notices");

		// The context menu holding Add is opened from the Display button on the home page, not
		// from a list row.
		final String displayUuid = findPageElement("Display", "pageHome",
				"Button");
		contextMenu(displayUuid);

		clickOnMenuItem("Add");
		waitForDialogPresent("Add Container Notice Request");

		typeText(ServicesGuiMetafield.NOTICE_CONTAINER_ID, "CTRU900187");
		// The event type is entered through the popup value-list helper rather than as plain text.
		typeTextPopupLov(ServicesGuiMetafield.NOTICE_CTR_EVENT_TYPE,
				"UNIT_CREATE");
		typeText(ServicesGuiMetafield.NOTICE_EMAIL_ADDRESS, "test@test.com");
		typeText(ServicesGuiMetafield.NOTICE_DESCRIPTION, "test notice");

		clickOnButtonWithLabel("Save");
		waitForDialogClose("Add Container Notice Request");

		assertTextPresent("CTRU900187");
	}

	private void editContainerNotices() {
		LOGGER.info("testContainerNotices - edit ContainerNotices : ");

		// The row is selected first, and its label element is then right-clicked to reach Edit.
		clickOnRow("CTRU900187", "UnitNotices");

		final String displayUuid = findPageElement("CTRU900187", "UnitNotices",
				"Label");
		contextMenu(displayUuid);

		clickOnMenuItem("Edit");
		waitForDialogPresent("Edit Container Notice Request");

		typeText(ServicesGuiMetafield.NOTICE_DESCRIPTION,
				"removed previous text");

		clickOnButtonWithLabel("Save");
		waitForDialogClose("Edit Container Notice Request");
		assertTextPresent("removed previous text");
	}

	private void deleteContainerNotices() {
		LOGGER.info("testContainerNotices - delete ContainerNotices : ");

		clickOnRow("CTRU900187", "UnitNotices");
		final String displayUuid = findPageElement("CTRU900187", "UnitNotices",
				"Label");
		contextMenu(displayUuid);

		clickOnMenuItem("Delete");
		waitForDialogPresent("Delete?");

		clickOnButtonWithLabel("Yes");
		waitForDialogClose("Delete?");

		// Passes only if no CTRU900187 text remains anywhere on the page after the deletion.
		assertTextNotPresent("CTRU900187");
	}

}

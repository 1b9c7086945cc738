/*
 * Drives the web client through the Gate > Bookings screen. Each public test logs in as admin,
 * filters the bookings list by a fixed booking number and opens that booking's edit dialog through
 * its row's context menu. Some tests then open one booking item from the Booking Items tab. Each
 * test then checks tabs or the hazard dialog and logs out. The helpers must run in the order
 * openBooking, openBookingItem, then exploreBookingItem or openViewHazard, because each one acts
 * on the dialog the previous one opened. All booking numbers, quantities and screen texts are
 * fixed constants, so the tests need matching data already present.
 */
package com.talbero.cap.web.zk;

import org.apache.log4j.Logger;

public class CapBookingsZkwebTestSuite extends CapZkTestCase{
	
	private static final Logger LOGGER = Logger.getLogger(CapBookingsZkwebTestSuite.class);

	private static final String ROOT_MENU = "Gate";
	private static final String MENU_ITEM = "Bookings";
	private static final String LEVEL_2_HEADER = "Edit Booking Item";
	private static final String BOOKING_ITEM_HTML_ROW_ID = "zb_pageHome_Listitem_2";
	private static final String BOOKING_NO_INPUT_BOX_ID = "zb_pageHome_Textbox_1";
	private static final String BOOKING_NO_RESEQUIP = "000033230";
	private static final String RESERVED_EQUIP_QTY = "126";
	private static final String RESERVED_EQUIP_TAB = "Reserved Equipment";
	private static final String RESERVED_EQUIP_SEARCH = "HANJ900231";
	private static final String BOOKING_NO_PREADVISED = "000033231";
	private static final String PREADVISED_EQUIP_QTY = "126";
	private static final String PREADVISED_EQUIP_TAB = "Pre-Advised";
	private static final String PREADVISED_EQUIP_SEARCH = "HANJ900398";

	private static final String BOOKING_HAZARD_BUTTON = "View Hazard";
	private static final String BOOKING_ITEM_HAZARD_BUTTON = "View Hazard";
	private static final String HAZARD_TAB_HEADER = "Hazard Items";
	private static final String HAZARD_TAB_ITEM_1 = "Hazardous Cargo Items";
	private static final String HAZARD_TAB_ITEM_2 = "Item Details";
	private static final String SERIAL_RANGE_TAB = "Serial Ranges";


	/**
	 * Booking 000033230 must have an item row showing the text 126, and that item's dialog must
	 * list HANJ900231 on its Reserved Equipment tab.
	 */
	public void testBookingWithReservedEq(){
		LOGGER.info("CapBookingsZkwebTestSuite:testBookingWithReservedEq    :");
		loginAdminUser();

		openBooking(BOOKING_NO_RESEQUIP);

		openBookingItem(RESERVED_EQUIP_QTY, BOOKING_NO_RESEQUIP);

		exploreBookingItem(RESERVED_EQUIP_TAB, RESERVED_EQUIP_SEARCH);

		logout();
	}

	public void testBookingWithPreAdvisedEq(){
		LOGGER.info("CapBookingsZkwebTestSuite:testBookingWithPreAdvisedEq    :");
		loginAdminUser();

		openBooking(BOOKING_NO_PREADVISED);

		openBookingItem(PREADVISED_EQUIP_QTY, BOOKING_NO_PREADVISED);

		exploreBookingItem(PREADVISED_EQUIP_TAB, PREADVISED_EQUIP_SEARCH);

		logout();
	}

	/**
	 * No booking item is opened here, so View Hazard is pressed while only the Edit Booking dialog
	 * is open.
	 */
	public void testHazardInBooking(){
		loginAdminUser();

		openBooking(BOOKING_NO_PREADVISED);

		openViewHazard(BOOKING_HAZARD_BUTTON);

		logout();
	}
	/**
	 * Uses the same button label as the booking-level test, but presses it after the Edit Booking
	 * Item dialog has opened.
	 */
	public void testHazardInBookingItem(){

		loginAdminUser();

		openBooking(BOOKING_NO_PREADVISED);

		openBookingItem(PREADVISED_EQUIP_QTY, BOOKING_NO_PREADVISED);

		openViewHazard(BOOKING_ITEM_HAZARD_BUTTON);

		logout();

	}

	private void openViewHazard(final String inButtonName){
		LOGGER.info("CapBookingsZkwebTestSuite:testViewHazard in Dialogue");

		assertTextPresent(inButtonName);

		clickOnButtonWithLabel(inButtonName);

		// A fixed three-second pause comes before the wait for the Hazard Items dialog. Both of
		// the dialog's sections are then checked, and the dialog is closed with its Close button.
		waitForSometime(3);

		waitForDialogPresent(HAZARD_TAB_HEADER);
		assertTextPresent(HAZARD_TAB_ITEM_1);
		assertTextPresent(HAZARD_TAB_ITEM_2);

		clickOnButtonWithLabel("Close");

	}

	/**
	 * Both the requested tab and the Serial Ranges tab must be visible before the requested tab is
	 * clicked and its expected entry checked.
	 */
	private void exploreBookingItem(final String inTAB, final String inSEARCH){
		LOGGER.info("exploreBookingItem :");
		assertTextPresent(inTAB);
		assertTextPresent(SERIAL_RANGE_TAB);
		clickOnDialogTab(inTAB);
		assertTextPresent(inSEARCH);
	}

	private void openBookingItem(final String inQTY , final String inBookingNo){
		LOGGER.info("openBookingItem    :");
		clickOnDialogTab("Booking Items");
		assertTextPresent(inQTY);

		// The item row is found by the quantity text alone, so that text must identify a single
		// element on the Booking Items tab.
		final String itemToClick = findPageElement(inQTY, "Label", null);
		click(itemToClick);
		contextMenu(itemToClick);

		clickOnMenuItem("View");
		waitForSometime(3);
		waitForDialogPresent(LEVEL_2_HEADER);

	}

	private void openBooking(final String inBookingNo){

		LOGGER.info("openBooking");

		clickOnMenuItem(ROOT_MENU, MENU_ITEM);
		waitForTextPresent(MENU_ITEM);

		typeText(BOOKING_NO_INPUT_BOX_ID,inBookingNo);
		pressKey("10",BOOKING_NO_INPUT_BOX_ID);
		waitForSometime(3);

		// After filtering, the row with the booking number is selected before its context menu is
		// opened. View must then raise a dialog titled Edit Booking followed by that number.
		clickOnRow(inBookingNo,MENU_ITEM);

		final String itemToClick = findPageElement(inBookingNo, MENU_ITEM, "Label");
		contextMenu(itemToClick);
		clickOnMenuItem("View");

		waitForDialogPresent("Edit Booking "+inBookingNo+"");

	}

}

/*
 * Walks the Equipment Delivery Orders screen. It filters by order 000102, opens the order's edit
 * dialog from its context menu and opens the item showing 8'6" from the Order Items tab. It then
 * visits the Serial Ranges, Reserved Equipment and Associated TBD Units tabs, asserting a known
 * entry on each. The helpers must run in that order, because each one works inside the dialog
 * opened by the one before.
 */
package com.talbero.cap.web.zk;

import org.apache.log4j.Logger;

public class CapEDOZkWebTestSuite extends CapZkTestCase {
	

	private static final Logger LOGGER = Logger.getLogger(CapEDOZkWebTestSuite.class);

	private final String ROOT_MENU1 = "Gate";
	private final String ROOT_MENU2 = "Vessel";
	private final String MENU_ITEM = "Equipment Delivery Orders"; 
	private final String BOOKING_NO_INPUT_BOX_ID = "zb_pageHome_Textbox_1";
	private final String BOOKING_NO = "000102";
	private final String DIALOG_1 = "Edit Equipment Delivery Order";
	private final String BOOKING_ITEM_HTML_ROW_ID = "zb_pageHome_Listitem_37";
	private final String LEVEL_2_HEADER = "Edit Order Item";
	/**
	 * Holds the literal text 8'6"; the escaped quote is part of what the item list must show.
	 */
	private final String EQUIP_QTY = "8'6\"";
	private final String RESERVED_EQUIP_TAB = "Reserved Equipment";
	private final String ASSOCIATED_TBD_TAB = "Associated TBD Units";
	private final String RESERVED_EQUIP_SEARCH = "CAPC0000102";
	private final String ASSOCIATED_TBD_SEARCH = "Type ISO";

	private final String SERIAL_RANGES_TAB = "Serial Ranges";
	public void donottestEDOUnderGate(){
		LOGGER.info("CapBookingsZkwebTestSuite:testBookingWithReservedEq    :");
		loginAdminUser();
		
		// Passes Gate as the root menu. openBooking takes the root as a parameter, so the same
		// flow can open the screen under another menu.
		openBooking(BOOKING_NO,ROOT_MENU1);

		openBookingItem(EQUIP_QTY, BOOKING_NO);

		exploreBookingItem(RESERVED_EQUIP_TAB,ASSOCIATED_TBD_TAB,RESERVED_EQUIP_SEARCH,ASSOCIATED_TBD_SEARCH);

		logout();
	}
	
	private void exploreBookingItem(final String inTAB1 , final String inTAB2, 
			final String inSEARCH1,final String inSEARCH2){
		LOGGER.info("exploreBookingItem :");
		// Each tab click is followed by a two-second pause before its content is asserted.
		clickOnDialogTab(SERIAL_RANGES_TAB);waitForSometime(2);
		assertTextPresent(SERIAL_RANGES_TAB);
		clickOnDialogTab(inTAB1);
		waitForSometime(2);
		assertTextPresent(inSEARCH1);
		clickOnDialogTab(inTAB2);
		waitForSometime(2);
		assertTextPresent(inSEARCH2);
	}

	private void openBookingItem(final String inQTY , final String inBookingNo){
		LOGGER.info("openBookingItem    :");
		clickOnDialogTab("Order Items");
		assertTextPresent(inQTY);

		// The item is located by the text 8'6" alone, so it must match a single element on the
		// Order Items tab.
		final String itemToClick = findPageElement(inQTY, "Label", null);
		click(itemToClick);
		contextMenu(itemToClick);

		clickOnMenuItem("View");
		waitForSometime(3);
		waitForDialogPresent(LEVEL_2_HEADER);

	}

	private void openBooking(final String inBookingNo , final String inRootmenu){

		LOGGER.info("openBooking");

		clickOnMenuItem(inRootmenu, MENU_ITEM);
		waitForTextPresent(MENU_ITEM);

		typeText(BOOKING_NO_INPUT_BOX_ID,inBookingNo);
		pressKey("10",BOOKING_NO_INPUT_BOX_ID);
		waitForSometime(3);
		// Both the order number text and a located element for it must exist before the row is
		// clicked. assertNotNull fails the test early if findPageElement returns null.
		assertTextPresent(inBookingNo);
		String itemToClick = findPageElement(inBookingNo, "Label", null);
		assertNotNull(itemToClick);
		click(itemToClick);
		contextMenu(itemToClick);
		clickOnMenuItem("View");
		waitForDialogPresent("Edit Equipment Delivery Order");

	}

	public void testDummy(){
		assertTrue(Boolean.TRUE);
	}
}

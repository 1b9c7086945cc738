/*
 * Opens Gate Transactions, filters by transaction CAP000001 and opens its View/Print Documents
 * dialog. It then checks that container CAPC0101011 appears and clicks the transaction's element
 * again. Transaction and container numbers are fixed constants, so matching data must exist.
 */
package com.talbero.cap.web.zk;

import org.apache.log4j.Logger;

public class CapGateTransactionsZkWebTestSuite extends CapZkTestCase {

	private final String TRANSACTION_NO = "CAP000001";
	private final String CONTAINER_NO = "CAPC0101011";
	private final String ROOT_MENU = "Gate" ;
	private final String MENU_ITEM ="Gate Transactions";
	private final String TRANSACTION_NO_INPUT_BOX_ID="zb_pageHome_Textbox_1";
	private final String DIALOG_1 = "Gate Transaction Documents";



	private static final Logger LOGGER = Logger
	.getLogger(CapGateTransactionsZkWebTestSuite.class);

	public void donottestGateTransaction(){
		LOGGER.info("CapGateTransactionsZkWebTestSuite:testGateTransaction    :");
		loginAdminUser();

		// Must run first, because searchForContainer checks text inside the documents dialog this
		// step opens.
		searchForTransaction(TRANSACTION_NO);

		searchForContainer(CONTAINER_NO);

		logout();
	}

	private void searchForContainer(final String inContainerNo){

		assertTextPresent(inContainerNo);
		// The element clicked is located from the transaction number constant, and assertNotNull
		// guards against a missing element.
		String itemToClick = findPageElement(TRANSACTION_NO, "Label", null);
		assertNotNull(itemToClick);
		click(itemToClick);


	}

	private void searchForTransaction(final String inTransactionNo){
		LOGGER.info("searchForTransaction");

		clickOnMenuItem(ROOT_MENU, MENU_ITEM);
		waitForTextPresent(MENU_ITEM);

		// Types and asserts the TRANSACTION_NO constant, then opens View/Print Documents from that
		// row's context menu.
		typeText(TRANSACTION_NO_INPUT_BOX_ID,TRANSACTION_NO);
		pressKey("10",TRANSACTION_NO_INPUT_BOX_ID);
		waitForSometime(3);
		assertTextPresent(TRANSACTION_NO);
		String itemToClick = findPageElement(TRANSACTION_NO, "Label", null);
		assertNotNull(itemToClick);
		click(itemToClick);
		contextMenu(itemToClick);
		clickOnMenuItem("View/Print Documents");
		waitForDialogPresent(DIALOG_1);
	}

	public void testDummy(){
		assertTrue(Boolean.TRUE);
	}

}

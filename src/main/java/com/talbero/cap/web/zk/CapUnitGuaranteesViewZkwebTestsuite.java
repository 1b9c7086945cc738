/*
 * Opens Unit > Units, filters by container AXXX2090900, selects its row and opens the Guarantees
 * dialog from its context menu. The single test logs in before this and logs out after it.
 */
package com.talbero.cap.web.zk;

import org.apache.log4j.Logger;

public class CapUnitGuaranteesViewZkwebTestsuite extends CapZkTestCase {
	
	
	private static final Logger LOGGER = Logger.getLogger(CapUnitGuaranteesViewZkwebTestsuite.class);
	
	private final String CNTR_ID = "AXXX2090900";
  
    public void testUnitGuaranteesView()
    {
    	LOGGER.info("CapUnitGuaranteesViewZkwebTestsuite:testUnitGuranteesView    :");
    	loginAdminUser();
    	viewGuaranteesForUnit();
    	logout();
    }
    
    private void viewGuaranteesForUnit(){
    	LOGGER.info("testUnitGuranteesView:viewGuranteesforUnit     :");

    	final String searchBox = "zb_pageHome_Textbox_1";
    	clickOnMenuItem("Unit", "Units");
    	waitForTextPresent("Units");
    	// Types into the same box id that searchBox holds, so the key press below targets the
    	// field just filled.
    	typeText("zb_pageHome_Textbox_1",CNTR_ID);
    	pressKey("10",searchBox);
    	// Selecting the row before locating its label and opening the context menu matches the
    	// order the other suites use.
    	clickOnRow(CNTR_ID, "Units");
    	
    	final String displayUuid = findPageElement(CNTR_ID, "Units", "Label");
    	contextMenu(displayUuid);
    	clickOnMenuItem("Guarantees");
    	waitForDialogPresent("Guarantees");
    }

}

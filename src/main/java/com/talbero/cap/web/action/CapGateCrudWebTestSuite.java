/*
 * Opens the truck visits and truck transactions queries under the Gate tab and submits each with
 * its default form values; only testDummy has a name starting with test.
 */
package com.talbero.cap.web.action;

public class CapGateCrudWebTestSuite extends CapWebTestBase {

    private boolean flagFileNotFound  = false;

    /**
     * Constructor.
     *
     * @param inJUnitName - A JUnit suite name.
     */
    public CapGateCrudWebTestSuite(String inJUnitName) {
        super(inJUnitName);
        readConfigFile();
    }

    @Override
    public void setUp() {
        super.setUp();
    }

    public void testDummy(){}

    public void donotTestReadOnTruckVisits(){
        loginAndGotoEntityScreen(GATE_TAB);
        assertLinkPresentWithText(TRUCK_VISITS);
        clickLinkWithText(TRUCK_VISITS);
        submit();
        // The only check that a result page rendered is the Excel export link it offers.
        assertLinkPresentWithText(EXCEL_LINK);
    }

    public void donotTestReadOnTruckTransactions(){
        loginAndGotoEntityScreen(GATE_TAB);
        assertLinkPresentWithText(TRUCK_TRANSACTIONS);
        clickLinkWithText(TRUCK_TRANSACTIONS);
        submit();
        assertLinkPresentWithText(EXCEL_LINK);
    }
}

/*
 * Web test that logs in, opens the Today screen and checks that the Vessels Receiving For link
 * leads to a page offering Excel and PDF links.
 */
package com.talbero.cap.web.action;

public class CapTodayWebTestSuite extends CapWebTestBase{
    /**
     * Constructs the test with the given name.
     *
     * @param name Test name.
     */
    public CapTodayWebTestSuite(final String name) {
        super(name);
        // Configuration is read in the constructor, so it is loaded before any setUp runs.
        readConfigFile();
    }

    @Override
    public void setUp() {
        super.setUp();
    }

       public void testVesselsReceivingFor() {
        loginAndClickLink();
        assertLinkPresentWithText("Vessels Receiving For");
        clickLinkWithText("Vessels Receiving For");
        assertLinkPresentWithText("Excel");
        assertLinkPresentWithText("PDF");
    }


    public void loginAndClickLink() {
        loginAndGotoEntityScreen("Today");
    }


}

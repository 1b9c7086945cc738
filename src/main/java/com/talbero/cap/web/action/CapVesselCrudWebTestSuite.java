/*
 * Opens the vessel schedule under the Ships tab and submits it; only testDummy has a name starting
 * with test.
 */
package com.talbero.cap.web.action;

public class CapVesselCrudWebTestSuite extends CapWebTestBase {

    /**
     * Constructor.
     *
     * @param inJUnitName - A JUnit suite name.
     */
    public CapVesselCrudWebTestSuite(String inJUnitName) {
        super(inJUnitName);
        readConfigFile();
    }

    @Override
    public void setUp() {
        super.setUp();
    }

    public void testDummy(){}

    public void donotTestReadOnVesselSchedule(){
        loginAndGotoEntityScreen(SHIPS_TAB);
        assertLinkPresentWithText(SCHEDULE);
        clickLinkWithText(SCHEDULE);
        // No assertion follows, so the test fails only if a navigation or submit step fails.
        submit();
    }
}

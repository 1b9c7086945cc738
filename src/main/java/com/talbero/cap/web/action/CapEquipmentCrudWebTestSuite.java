/*
 * Runs the container availability, status and history queries in the web portal and checks that
 * each result page shows the equipment id from the matching config entity. Each query method logs
 * in, opens the Container tab and follows the query link, then fills the form from the entity and
 * submits; only testDummy has a name starting with test.
 */
package com.talbero.cap.web.action;

@SuppressWarnings({"unchecked"})
public class CapEquipmentCrudWebTestSuite extends CapWebTestBase {
    private boolean flagFileNotFound  = false;
    /**
     * Constructor.
     *
     * @param inJUnitName - A JUnit suite name.
     */
    public CapEquipmentCrudWebTestSuite(String inJUnitName) {
        super(inJUnitName);
        // The config is parsed here, before any test, because populateEntityDetails reads
        // rootElement; a parse failure makes this constructor throw IllegalStateException.
        readConfigFile();
    }

    @Override
    public void setUp() {
        super.setUp();
    }

    public void donotTestReadOnContainerAvailability(){

        loginAndGotoEntityScreen(CONTAINER_TAB);

        // run the container availability query
        assertLinkPresentWithText(CONTAINER_AVAILABILITY);
        clickLinkWithText(CONTAINER_AVAILABILITY);
        mapEntityDetails = populateEntityDetails(CONTAINERAVAIL_DETAILS);
        setFormFieldsFromMap(mapEntityDetails);
        submit();
        //Get the Equipment Id
        String eqId = mapEntityDetails.get(EQUIPMENT_ID).toString();
        // If the entity has no unitEquipment.eqIdFull child, get returns null and the toString
        // call above throws NullPointerException.
        assertTextPresent(eqId);
    }
    public void testDummy(){}

    public void donotTestReadOnContainerStatus(){

        loginAndGotoEntityScreen(CONTAINER_TAB);

        // run the container status query
        assertLinkPresentWithText(CONTAINER_STATUS);
        clickLinkWithText(CONTAINER_STATUS);
        mapEntityDetails = populateEntityDetails(CONTAINERSTAT_DETAILS);
        setFormFieldsFromMap(mapEntityDetails);
        submit();
        //Get the Equipment Id
        String eqId = mapEntityDetails.get(EQUIPMENT_ID).toString();
        assertTextPresent(eqId);
    }

    public void donotTestReadOnContainerHistory(){

        loginAndGotoEntityScreen(CONTAINER_TAB);

        // run the container history query
        assertLinkPresentWithText(CONTAINER_HISTORY);
        clickLinkWithText(CONTAINER_HISTORY);
        mapEntityDetails = populateEntityDetails(CONTAINERHIST_DETAILS);
        setFormFieldsFromMap(mapEntityDetails);
        submit();
        //Get the Equipment Id
        String eqId = mapEntityDetails.get(EQUIPMENT_ID).toString();
        assertTextPresent(eqId);
    }
}

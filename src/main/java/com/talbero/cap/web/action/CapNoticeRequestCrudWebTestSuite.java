/*
 * Adds, edits and deletes a container notice request through the Notice tab, using the
 * AddContainerRequest and EditContainerRequest config entities. The edit and delete steps find the
 * request by its equipment id link, and the test ends by checking that the link is gone.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.ArgoBizMetafield;

public class CapNoticeRequestCrudWebTestSuite extends CapWebTestBase {

    /**
     * Constructor.
     *
     * @param inJUnitName - A JUnit suite name.
     */
    public CapNoticeRequestCrudWebTestSuite(String inJUnitName) {
        super(inJUnitName);
        readConfigFile();
    }

    @Override
    public void setUp() {
        super.setUp();
    }

    public void testDummy(){}

    public void donotTestCrudOnNoticeRequest(){
        loginAndGotoEntityScreen(NOTICE_TAB);
        assertLinkPresentWithText(NOTICE_REQUESTS);
        clickLinkWithText(NOTICE_REQUESTS);

        assertLinkPresentWithImage(ADD_IMAGE);
        clickLinkWithImage(ADD_IMAGE);
        {
            // fill up the form elements
            mapEntityDetails = populateEntityDetails(CONTAINER_NOTICE_REQUEST_ADD);
            setFormFieldsFromMap(mapEntityDetails);
            submit();
        }

        // modify the container request
        mapEntityDetails = populateEntityDetails(CONTAINER_NOTICE_REQUEST_EDIT);
        // The request is found by the link text of the edit entity's applied-to id, so this value
        // has to equal the id the add entity created, or the assertion below fails.
        String equipmentId = (String) mapEntityDetails.get(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID.getQualifiedId());
        assertLinkPresentWithText(equipmentId);
        clickLinkWithText(equipmentId);
        {
            setFormFieldsFromMap(mapEntityDetails);
            submit();
        }

        assertLinkPresentWithText(equipmentId);
        assertLinkPresentWithImage(DELETE);
        // After DELETE, the submit below confirms it, and the last assertion then checks that no
        // link with the equipment id remains.
        clickLinkWithImage(DELETE);
        submit();
        assertLinkNotPresentWithText(equipmentId);
    }
}

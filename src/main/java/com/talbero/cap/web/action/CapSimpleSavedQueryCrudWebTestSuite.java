/*
 * Tests saved queries in the portal through two flows, Find Transaction under Gate and Find
 * Equipment under Container. Each flow adds a query from an add entity, views it, reopens it by
 * the edit entity's queryName and saves the edit entity's values over it. The gate flow then
 * duplicates the query and deletes both the original and the copy; the equipment flow opens the
 * Excel and PDF outputs and then deletes its query. Every step reloads its names through
 * populateEntityDetails, which replaces the shared mapEntityDetails, so the order of the blocks
 * matters.
 */
package com.talbero.cap.web.action;

public class CapSimpleSavedQueryCrudWebTestSuite extends CapWebTestBase {

    /**
     * Constructor.
     *
     * @param inJUnitName- A JUnit suite name.
     */
    public CapSimpleSavedQueryCrudWebTestSuite(String inJUnitName) {
        super(inJUnitName);
        readConfigFile();
    }

    @Override
    public void setUp() {
        super.setUp();
    }

    public void testDummy(){}

    /**
     * Has public void form but no test prefix, so it is a shared helper that logs in and opens the
     * Find Transaction query list.
     */
    public void loginAndGoToGateTab(){
        loginAndGotoEntityScreen(GATE_TAB);
        assertLinkPresentWithText(FIND_TRANSACTION);
        clickLinkWithText(FIND_TRANSACTION);
    }

    public void donotTestCrudOnFindTransaction() {
        loginAndGoToGateTab();

        assertLinkPresentWithImage(ADD_IMAGE);
        clickLinkWithImage(ADD_IMAGE);
        {
            // fill up the form elements
            mapEntityDetails = populateEntityDetails(GATE_SAVED_QUERY_ADD);
            setFormFieldsFromMap(mapEntityDetails);
            submit();
        }

        {
            // run the saved query
            clickLinkWithText(FIND_TRANSACTION);

            // The add entity is read again only for its queryName, which must now be listed as a
            // link.
            mapEntityDetails = populateEntityDetails(GATE_SAVED_QUERY_ADD);;
            String queryListName = (String) mapEntityDetails.get(QUERY_NAME);;
            assertLinkPresentWithText(queryListName);
            assertLinkPresentWithImage(VIEW);
            clickLinkWithImage(VIEW);
        }

        {
            // rerun the saved query
            assertLinkPresentWithText(FIND_TRANSACTION);
            clickLinkWithText(FIND_TRANSACTION);

            // The assertion passes only if a saved query named by the edit entity's queryName is
            // listed, so that name has to match the query created from the add entity.
            mapEntityDetails = populateEntityDetails(GATE_SAVED_QUERY_EDIT);;
            String queryListName = (String) mapEntityDetails.get(QUERY_NAME);;
            assertLinkPresentWithText(queryListName);
            clickLinkWithText(queryListName);
        }

        {
            // now modify the query
            setFormFieldsFromMap(mapEntityDetails);
            submit();
        }

        {
            // duplicate the saved query
            clickLinkWithText(FIND_TRANSACTION);

            mapEntityDetails = populateEntityDetails(GATE_SAVED_QUERY_EDIT);;
            String queryListName = (String) mapEntityDetails.get(QUERY_NAME);;
            assertLinkPresentWithText(queryListName);
            assertLinkPresentWithImage(DUPLICATE);
            clickLinkWithImage(DUPLICATE);
            // The duplicate is saved under the original name plus COPY; a query named Q becomes "Q
            // copy", which the next two blocks expect.
            submit();
        }

        {
            // delete the saved query
            clickLinkWithText(FIND_TRANSACTION);
            // Here mapEntityDetails still holds the edit entity from the duplicate block, so the
            // copy's name is checked before the map is reloaded.
            String queryListName = (String) mapEntityDetails.get(QUERY_NAME);
            queryListName = queryListName + COPY;
            assertLinkPresentWithText(queryListName);
            mapEntityDetails = populateEntityDetails(GATE_SAVED_QUERY_EDIT);

            queryListName = (String) mapEntityDetails.get(QUERY_NAME);;
            assertLinkPresentWithText(queryListName);
            assertLinkPresentWithImage(DELETE);
            clickLinkWithImage(DELETE);
            submit();
        }

        {
            // delete the copied query
            clickLinkWithText(FIND_TRANSACTION);

            mapEntityDetails = populateEntityDetails(GATE_SAVED_QUERY_EDIT);;
            String queryListName = (String) mapEntityDetails.get(QUERY_NAME);;
            // The copy's name is rebuilt by the same rule, queryName plus " copy", so its link can
            // be found after the original is gone.
            queryListName = queryListName + COPY;
            assertLinkPresentWithText(queryListName);
            assertLinkPresentWithImage(DELETE);
            clickLinkWithImage(DELETE);
            submit();
        }
    }

    /**
     * Shared helper, with no test prefix, that logs in and opens the Find Equipment query list.
     */
    public void loginAndGoToContainerTab(){
        loginAndGotoEntityScreen(CONTAINER_TAB);
        assertLinkPresentWithText(FIND_EQUIPMENT);
        clickLinkWithText(FIND_EQUIPMENT);
    }

    public void donotTestCrudOnFindEquipment() {
        loginAndGoToContainerTab();

        assertLinkPresentWithImage(ADD_IMAGE);
        clickLinkWithImage(ADD_IMAGE);
        {
            // fill up the form elements
            mapEntityDetails = populateEntityDetails(CONTAINER_SAVED_QUERY_ADD);
            setFormFieldsFromMap(mapEntityDetails);
            submit();
        }

        {
            // view the saved query
            clickLinkWithText(FIND_EQUIPMENT);

            mapEntityDetails = populateEntityDetails(CONTAINER_SAVED_QUERY_ADD);;
            String queryListName = (String) mapEntityDetails.get(QUERY_NAME);;
            assertLinkPresentWithText(queryListName);
            assertLinkPresentWithImage(VIEW);
            clickLinkWithImage(VIEW);
            // After viewing, the Excel and PDF outputs are opened, then the Container tab and Find
            // Equipment are followed again so the next block starts on the query list.
            assertLinkPresentWithText(EXCEL_LINK);
            clickLinkWithText(EXCEL_LINK);
            assertLinkPresentWithText(PDF);
            clickLinkWithText(PDF);
            assertLinkPresentWithText(CONTAINER_TAB);
            clickLinkWithText(CONTAINER_TAB);
            assertLinkPresentWithText(FIND_EQUIPMENT);
            clickLinkWithText(FIND_EQUIPMENT);
        }

        {
            // rerun the saved query
            mapEntityDetails = populateEntityDetails(CONTAINER_SAVED_QUERY_EDIT);;
            String queryListName = (String) mapEntityDetails.get(QUERY_NAME);;
            assertLinkPresentWithText(queryListName);
            clickLinkWithText(queryListName);
        }

        {
            // now modify the query
            setFormFieldsFromMap(mapEntityDetails);
            submit();
        }

        {
            // delete the saved query
            clickLinkWithText(FIND_EQUIPMENT);

            mapEntityDetails = populateEntityDetails(CONTAINER_SAVED_QUERY_EDIT);;
            String queryListName = (String) mapEntityDetails.get(QUERY_NAME);;
            assertLinkPresentWithText(queryListName);
            assertLinkPresentWithImage(DELETE);
            clickLinkWithImage(DELETE);
            // The equipment flow never duplicates its query, so only the one saved query is
            // deleted.
            submit();
        }
    }
}

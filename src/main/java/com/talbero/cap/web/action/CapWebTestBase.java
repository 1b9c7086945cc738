/*
 * Base for the portal web tests: it loads an XML file of named test entities from the classpath,
 * turns one entity at a time into a map of form values, and runs the shared login and
 * site-selection steps. Subclasses call readConfigFile in their constructors, so rootElement is
 * set before any test; each later populateEntityDetails call reads from it and replaces the shared
 * mapEntityDetails field, which subclasses pass to setFormFieldsFromMap. setUp prepares test
 * scopes and an admin role before each test, and the constants give the link texts, image names
 * and entity names the suites use.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.test.BaseWebTestCase;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Base class for test classes for web dialogs that do not create multiple pages.
 */
public class CapWebTestBase extends BaseWebTestCase {

    protected Document unittestDoc;
    /**
     * Root of the parsed config, or an empty element named entity when build returns no document,
     * so lookups still run and find nothing.
     */
    protected Element rootElement;
    /**
     * Holds whichever entity was loaded last; chooseSite also overwrites it, so subclasses load
     * their entity after logging in.
     */
    protected HashMap mapEntityDetails;
    /**
     * Keeps the text of the last EquipmentOrder_nbr child seen by populateEntityDetails, and is
     * not reset when a later entity lacks one.
     */
    protected String _nbr;

    public CapWebTestBase(String inName) {
        super(inName);
    }

    public void setUp() {
        // A throwaway BaseArgoTestCase is used only to set up test scopes and grant the admin role
        // before the base URL is set for the web client.
        BaseArgoTestCase batc = new BaseArgoTestCase("CapWebTestBase");
        batc.initializeTestScopes();
        batc.createAndAssignAdminRole();
        setTestContextBaseUrl();
    }

    protected void loginAndGotoEntityScreen(String inEntityScreenName){

        // The admin id is passed as both user name and password.
        loginAs(ADMIN_USERID, ADMIN_USERID);
        chooseSite();

        assertLinkPresentWithText(inEntityScreenName);
        clickLinkWithText(inEntityScreenName);
        // The tab link is clicked twice, and each click is preceded by a check, so the page
        // reached by the first click must still show the same link text.
        assertLinkPresentWithText(inEntityScreenName);
        clickLinkWithText(inEntityScreenName);

    }

    protected void chooseSite() {
        // Site selection is expected right after login; its form is filled from the UserPrefs
        // config entity.
        assertTextPresent(SITE_SELECTION);
        mapEntityDetails = populateEntityDetails(USER_SCOPE);
        setFormFieldsFromMap(mapEntityDetails);
        submit();
    }

    /**
     * Parses CONFIG_FILE from the classpath with external entities turned off, closing its stream.
     * A failure is logged and thrown with its cause.
     */
    protected void readConfigFile(){
            final SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // getResourceAsStream gives null when the file is not on the classpath;
            // try-with-resources then skips the close, and the build call below gets the null
            // stream.
            try (InputStream is = this.getClass().getClassLoader().getResourceAsStream(CONFIG_FILE)) {
                unittestDoc = builder.build(is);
                // When build returns no document, the else branch supplies an empty entity root,
                // so later entity lookups simply return empty maps.
                if(unittestDoc != null){
                    rootElement = unittestDoc.getRootElement();
                }else{
                    rootElement = new Element(ENTITY);
                }
            }catch(Exception e){
                LOGGER.error("Exception : " + e.getMessage());
                // The cause is kept in the IllegalStateException, so the parser's own error stays
                // visible beyond the one-line log message.
                throw new IllegalStateException("Cannot read " + CONFIG_FILE, e);
            }
    }

    /**
     * Returns a fresh map of child element name to raw text for every entity whose name attribute
     * equals entityName, and also stores it in mapEntityDetails. No match gives an empty map;
     * matching entities or repeated child names let later values overwrite earlier ones. For
     * example, an entity named ContainerStatus with a child unitEquipment.eqIdFull holding ABCU1
     * yields {unitEquipment.eqIdFull=ABCU1}.
     */
    protected HashMap populateEntityDetails(String entityName){

        mapEntityDetails = null;
        mapEntityDetails = new HashMap();

        //Get the Parent Element
        List elements = rootElement.getChildren(ENTITY);
        Iterator itr = elements.iterator();
        while(itr.hasNext()){
            Element entityElement = (Element)itr.next();
            // getAttributeValue returns null for an entity without a name attribute, and calling
            // equals on it would throw NullPointerException.
            if (entityElement.getAttributeValue(NAME).equals(entityName)){

                List details = entityElement.getChildren();
                Iterator detailItr = details.iterator();
                while(detailItr.hasNext()){
                    Element detailElement = (Element)detailItr.next();

                   // Besides going into the map, an equipment order number is copied to _nbr for
                   // callers that need it outside the map.
                   if (detailElement.getName().equals(NBR_EQ)){
                        _nbr = detailElement.getText();
                    }

                    mapEntityDetails.put(detailElement.getName(),detailElement.getText());
                }
            }
        }
        return mapEntityDetails;
    }

    protected String getApplicationRoot() {
        // Context path of the application under test; it is a fixed value, not one read from the
        // config.
        return "/apex" ;
    }

    protected final String _securityUrl = "http://docs.example/mockups/web/Security/index.html" ;

    protected final String ADMIN_USERID = "admin";
    protected final String USER_SCOPE = "UserPrefs";
    protected final String SITE_SELECTION = "Site Selection";
    protected final String ENTITY = "entity";
    protected final String NBR = "nbr";
    protected final String NBR_EQ = "EquipmentOrder_nbr";
    protected final String NAME = "name";
    /**
     * Found through the class loader, so the name is relative to the classpath root and not to
     * this package.
     */
    protected final String CONFIG_FILE = "unit-test.xml";

    protected final String INCLUDE_ALL = "moveAllRight.gif";
    protected final String DELETE = "delete.gif";
    protected final String ADD_IMAGE = "add.gif";
    protected final String EDIT = "edit.gif";
    protected final String NEXT = "nextPage.gif";
    protected final String VIEW = "viewItem.gif";
    protected final String DUPLICATE = "duplicate.gif";
    protected final String ADD_URL = "addUrl.gif";

    protected final String EXCEL_LINK = "Excel";
    /**
     * The leading space is part of the suffix the portal appends to a duplicated query's name.
     */
    protected final String COPY = " copy";

    protected final String NOTICE_TAB = "Notice";
    protected final String NOTICE_REQUESTS = "Container Requests";
    protected final String CONTAINER_NOTICE_REQUEST_ADD = "AddContainerRequest";
    protected final String CONTAINER_NOTICE_REQUEST_EDIT = "EditContainerRequest";

    protected final String SHIPS_TAB = "Ships";

    protected final String LOAD_LIST = "Stowage List";
    protected final String STOWAGE_LIST = "Stowage List";
    protected final String DISCHARGE_LIST = "Discharge List";
    protected final String SCHEDULE = "Schedule";

    protected final String FIND_BOOKING = "Find Booking";
    protected final String ADD_EQUIP_TYPE =  "Add Equipment Type";
    protected final String ADD_EQUIP_TYPE_BOOKING =  "Specify Container";
    protected final String FIND_EQUIPMENT_TYPE = "Find Equipment Type";
    protected final String FIND_SPECIFIC_BOOKING = "Find Specific Booking";
    protected final String ADD_BOOKING = "Add Booking";
    protected final String ROLL_VOYAGES_BOOKING = "Roll Voyage(s) Booking";
    protected final String BOOKING_NO_VOYAGE = "Find Booking (Voyg = None)";
    protected final String SPECIFIC_BOOKING_NO_VOYAGE = "Find Specific Booking(Voyg = None)";


    protected final String BOOKING_LIST_QUERIES = "Booking List Queries";
    protected final String SHIPS_SAVED_QUERY_ADD = "AddBookingListQuery";
    protected final String SHIPS_SAVED_QUERY_EDIT = "EditBookingListQuery";
    protected final String SHIPS_SAVED_QUERY_DUPLICATE = "DuplicateBookingListQuery";
    /**
     * Config child element whose text is the saved query's name, used as link text in the query
     * list.
     */
    protected final String QUERY_NAME = "queryName";

    protected final String EQ_ORDER_ADD_ENT = "EquipmentOrderAdd";
    protected final String EQ_ORDER_EDIT_ENT =  "EquipmentOrderEdit";
    protected final String EQ_ORDER_DELETE_ENT =  "EquipmentOrderDelete";
    protected final String EQ_ORDER_SEARCH_ENT = "EquipmentOrderSearch";
    protected final String EQ_ORDER_ITEM_ADD_ENT = "EquipmentOrderItemAdd";
    protected final String EQ_ORDER_ITEM_EDIT_ENT="EquipmentOrderItemEdit";
    protected final String EQ_ORDER_EQ_ADD_ENT="EquipmentOrderEquipmentAdd";
    protected final String EQ_ORDER_EQ_EDIT_ENT="EquipmentOrderEquipmentEdit";
    protected final String STOWAGE_LIST_ENT = "StowageList";
    protected final String DISCHARGE_LIST_ENT = "DischargeList";
    protected final String SCHEDULE_LIST_ENT = "VesselSchedule";
    protected final String ROLL_VOYAGES_ENT = "RollVoyages";
    protected final String BOOKING_NO_VOYAGE_ENT = "BookingNoVoyageFind";

    protected final String BOOKING_NO_VOYAGE_EDIT_ENT = "BookingNoVoyageEdit";
    protected final String FIND_BOOKING_PAGINATION_ENT = "EquipmentOrderPagination";

    protected final String GATE_TAB = "Gate";
    protected final String PREADVISE_EXPORT_CONTAINER = "Pre-advise Export";
    protected final String PREADVISE_STORAGE_EMPTY = "Pre-advise Empty";
    protected final String PREADVISED = "Pre-advised";
    /**
     * Config child element name for the equipment id; populateEntityDetails keys the map by
     * element name, so this string has to match that name exactly.
     */
    protected final String EQUIPMENT_ID = "unitEquipment.eqIdFull";
    protected final String PREADVISE_STORAGE_EMPTY_ADD = "AddStorageEmpty";
    protected final String TRUCK_VISITS = "Truck Visits";
    protected final String TRUCK_TRANSACTIONS = "Truck Transaction";
    protected final String FIND_TRANSACTION = "Find Transaction";
    protected final String GATE_SAVED_QUERY_ADD = "AddFindTransaction";
    protected final String GATE_SAVED_QUERY_EDIT = "EditFindTransaction";
    protected final String GATE_SAVED_QUERY_DUPLICATE = "DuplicateFindTransaction";
    protected final String TRUCK = "Truck";

    protected final String CONTAINER_TAB = "Container";
    protected final String CONTAINER_AVAILABILITY = "Container Availability";
    protected final String CONTAINER_HISTORY = "Container History";
    protected final String CONTAINER_STATUS = "Container Status";
    protected final String[] SHIP_TABS_ARRAY = {SCHEDULE};
    protected final String FIND_EQUIPMENT = "Find Equipment";
    protected final String CONTAINER_SAVED_QUERY_ADD = "AddFindEquipment";
    protected final String CONTAINER_SAVED_QUERY_EDIT = "EditFindEquipment";
    protected final String CONTAINERAVAIL_DETAILS = "ContainerAvailability";
    protected final String CONTAINERSTAT_DETAILS = "ContainerStatus";
    protected final String CONTAINERHIST_DETAILS = "ContainerHistory";
    protected final String EQUIPMENT = "Equipment";

    protected final String SHIPS_ON_BERTH = "Ships On Berth";
    protected final String TODAY_TAB = "Today";

    protected final String PDF = "PDF";
    protected final String VESSELS_RECEIVING_FOR = "Vessels Receiving For";

    private static final Logger LOGGER = Logger.getLogger(CapWebTestBase.class);

}

/*
 * Shared NavigationId constants for CAP menus, used to find nodes and anchor new ones, such as the
 * gate menu where the dynamic listener inserts gate stage nodes. Each constant comes from
 * NavigationId.getInstance with a string equal to its field name, so renaming a field does not
 * change the id it refers to. Changing the string does change the id, and any code that looks
 * nodes up by that constant then stops finding them.
 */
package com.talbero.cap.zk.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

public abstract class CapNavigationNodes {

    /**
     * The private constructor, together with abstract, means the class is never instantiated and
     * only serves as a holder of constants.
     */
    private CapNavigationNodes() {
    }

    public static final NavigationId CAP_APP = NavigationId.getInstance("CAP_APP");
    public static final NavigationId MID_FILE = NavigationId.getInstance("MID_FILE");
    public static final NavigationId FileExit = NavigationId.getInstance("FileExit");
    public static final NavigationId UserPreference = NavigationId.getInstance("UserPreference");

    public static final NavigationId MID_CONTAINER = NavigationId.getInstance("MID_CONTAINER");
    /**
     * The dynamic gate listener does nothing when this node is missing from the tree; all gate
     * stage nodes and separators become its children.
     */
    public static final NavigationId CAP_MID_GATE = NavigationId.getInstance("CAP_MID_GATE");
    public static final NavigationId CAP_MID_CUSTOMIZATION = NavigationId.getInstance("CAP_MID_CUSTOMIZATION");

    //container node
    public static final NavigationId MyContainerList = NavigationId.getInstance("MyContainerList");


    public static final NavigationId CreateNoticeRequest = NavigationId.getInstance("CreateNoticeRequest");

    public static final NavigationId ContainerQuery = NavigationId.getInstance("ContainerQuery");
    /**
     * Separate from CapTruckVisitAppointments below; only that appointments id anchors the first
     * dynamic gate node.
     */
    public static final NavigationId CapTruckVisits = NavigationId.getInstance("CapTruckVisits");
    public static final NavigationId GateTranQueryList = NavigationId.getInstance("GateTranQueryList");
    public static final NavigationId ShowPreadviseExport = NavigationId.getInstance("ShowPreadviseExport");
    public static final NavigationId ShowPreadviseStorageEmptyCommand = NavigationId.getInstance("ShowPreadviseStorageEmptyCommand");
    public static final NavigationId PreadvisedContainers = NavigationId.getInstance("PreadvisedContainers");
    /**
     * Starting anchor for dynamic gate nodes, so gate stage entries appear right after this node
     * under CAP_MID_GATE.
     */
    public static final NavigationId CapTruckVisitAppointments = NavigationId.getInstance("CapTruckVisitAppointments");
    public static final NavigationId CapAppointments = NavigationId.getInstance("CapAppointments");
    /**
     * Id string keeps the NODE_ prefix and upper-case form exactly as written.
     */
    public static final NavigationId NODE_CARINA_DB_VARIFORMS = NavigationId.getInstance("NODE_CARINA_DB_VARIFORMS");

    //CAP Book Nodes
    public static final NavigationId CapBookings = NavigationId.getInstance("CapBookings");
    public static final NavigationId CapEquipmentDeliveryOrders = NavigationId.getInstance("CapEquipmentDeliveryOrders");

    //Cap Announcement Nodes
    public static final NavigationId CapAnnouncements = NavigationId.getInstance("CapAnnouncements");

    // CAP Dash Board node
    public static final NavigationId NODE_DASHBOARD = NavigationId.getInstance("NODE_DASHBOARD");
    /**
     * Separate from NODE_DASHBOARD above; the two strings name different nodes.
     */
    public static final NavigationId CapDashboards = NavigationId.getInstance("CapDashboards");

    // CAP Vessel
    public static final NavigationId CAP_MID_VESSEL = NavigationId.getInstance("CAP_MID_VESSEL");
    public static final NavigationId VESSEL_APP = NavigationId.getInstance("VESSEL_APP");
    public static final NavigationId CapVESSELS = NavigationId.getInstance("CapVESSELS");
    public static final NavigationId VesselSchedule = NavigationId.getInstance("VesselSchedule");
    public static final NavigationId VesselClass = NavigationId.getInstance("VesselClass");
    public static final NavigationId CapVessel = NavigationId.getInstance("CapVessel");
    public static final NavigationId ChargeableMarineEvent = NavigationId.getInstance("ChargeableMarineEvent");
    public static final NavigationId ArchiveVesselVisits = NavigationId.getInstance("ArchiveVesselVisits");
    /**
     * Separate from ArchiveVesselVisits; each id string is unique in this class.
     */
    public static final NavigationId VesselVisits = NavigationId.getInstance("VesselVisits");

}

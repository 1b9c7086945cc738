/*
 * Serves as a shared base for browser-driven UI tests of the inventory application. It logs an
 * admin user in before each test and logs out afterwards. Data setup and database assertions are
 * forwarded to one ApexInventoryTestBase built in the constructor, so units, carrier visits,
 * bookings, holds and their gkeys live in that helper's state, and later getters read them back
 * from it. Gate-stage tasks are switched on or off by editing the cached gate configuration
 * between a yard-scoped Hibernate start and end. Navigation methods click menus, select a unit row
 * and open dialogs. They match dialog titles built from message keys, or taken from a static table
 * of action titles whose % mark is replaced by the unit id.
 */
package com.talbero.cap.web.zk;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.ChargeableUnitEventTypeEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.PropertyGroupEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.web.zk.DefaultArgoZkTestCase;
import com.talbero.cap.InvTestDataConsts;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyImpl;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.web.InventoryGuiMetafield;
import com.talbero.road.business.atoms.GateTaskTimingEnum;
import com.talbero.road.business.atoms.TranSubTypeEnum;
import com.talbero.road.business.model.GateConfiguration;
import com.talbero.road.business.workflow.GateConfigFactory;
import com.talbero.road.portal.configuration.CachedGateConfiguration;
import com.talbero.road.portal.configuration.CachedGateStageBaseConfiguration;
import com.talbero.road.portal.configuration.CachedGateTask;
import com.talbero.road.portal.configuration.GateTasksMasterConfiguration;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("serial")

/**
 *  Base class of all carina zk test cases
 */
public class CapInventoryZkTestBase extends DefaultArgoZkTestCase implements InvTestDataConsts 
{
	/**
	 * Default gate id for the includeTask, excludeTask and getStageCfg overloads that take no gate
	 * id; those overloads look the stage up in this gate's cached configuration.
	 */
	public static final String GATE_ID = "ULC_GATE";
    public static final String GATE_CFG = "ULC";
    
    public static final String GRP_ROUTING = "3-Routing";
    public static final String GRP_UNIT = "1-Unit";
    public static final String GRP_EQUIPMENT = "equipment";
    public static final String GRP_CONTENTS = "contents";
    public static final String GRP_REEFER = "5-Reefer";
    
    
    /**
     * Runs the inherited setup before logging in, because the login acts on the page session the
     * parent sets up.
     */
    @Override
    public void setUp() throws Exception {
        super.setUp();
        loginAdminUser();
        // The flag is set only after loginAdminUser returns, so a login that throws leaves it
        // false and tearDown then skips the logout.
        _loginSuccessful = true;
    }

    /**
     * Builds the start page path from the context, e.g. a context of "apex" gives "/apex/cap.zul".
     */
    protected String getUrl() {
        return new StringBuilder().append('/').append(getContext()).append('/').append(CAP_ZUL).toString();
    }

    /**
     * Logs out only when setUp got through the login, so a failed login does not cause a second
     * failure on logout.
     */
    @Override
    public void tearDown() throws Exception {
        if (_loginSuccessful) {
            logout();
        }
    }
    
    /**
     * Each of these constants holds the key string of an action property key, not a display label;
     * the same strings are the keys of ACTION_TITLES, which maps an action to the title its dialog
     * is expected to show.
     */
    protected static final String INSPECT_UNIT      = InventoryPropertyKeys.INSPECT_UNIT.getKey();
    protected static final String DAMAGES           = InventoryPropertyKeys.SET_DAMAGES.getKey();
    protected static final String HAZARDS           = InventoryPropertyKeys.UPDATE_HAZARDS.getKey();
     protected static final String SEALS            = InventoryPropertyKeys.UPDATE_SEALS.getKey();
    protected static final String SHIPMENT_DETAILS  = InventoryPropertyKeys.UPDATE_SHIPMENT_DETAILS.getKey();
    protected static final String STORAGE           = InventoryPropertyKeys.UPDATE_STORAGE.getKey();
    protected static final String OTHER_DETAILS     = InventoryPropertyKeys.UPDATE_UFV.getKey();
    protected static final String SPARCS_DETAILS    = InventoryPropertyKeys.MODIFY_UNIT.getKey();
    protected static final String UNIT_DETAILS_EDITOR    = InventoryPropertyKeys.SHOW_UNIT_UPDATE_EDITOR.getKey();
    protected static final String UPDATE_DELIVERY_REQUIREMENTS = InventoryPropertyKeys.DELIVERY_REQUIREMENTS.getKey();

    protected static final String LINE_OPERATOR    = InventoryPropertyKeys.UPDATE_LINE_OPERATOR.getKey();

    //Inspector parent menus   
    protected static final String UPDATES           = InventoryPropertyKeys.INV_PARENT_MENU_UPDATES.getKey();
    protected static final String ADMINISTRATION    = InventoryPropertyKeys.INV_PARENT_MENU_ADMIN.getKey();
    protected static final String VIEW              = InventoryPropertyKeys.INV_PARENT_MENU_VIEW.getKey();
    protected static final String TRANSACTIONS      = InventoryPropertyKeys.INV_PARENT_MENU_TRANSACTIONS.getKey();
    protected static final String REEFER            = InventoryPropertyKeys.INV_PARENT_MENU_REEFER.getKey();

    protected static final String REFRESH_UNIT      = InventoryPropertyKeys.UNIT_REFRESH.getKey();
    protected static final String RECTIFY_UNIT      = InventoryPropertyKeys.UNIT_RECTIFY.getKey();
    protected static final String RENUMBER          = InventoryPropertyKeys.UNIT_RENUMBER.getKey();
    protected static final String RETURN_TO_YARD          = InventoryPropertyKeys.RETURN_TO_YARD.getKey();
    protected static final String DEPART_UNIT          = InventoryPropertyKeys.UNIT_DEPART.getKey();
    protected static final String CANCEL_ADVISED          = InventoryPropertyKeys.UNIT_CANCEL_ADVISED.getKey();
    protected static final String RESURRECT_DELIVERED          = InventoryPropertyKeys.UNIT_RESURRECT.getKey();
    protected static final String VISIBILITY_IN_SPARCS          = InventoryPropertyKeys.UPDATE_SPARCS_VISIBILITY.getKey();
    /**
     * Holds the same key as VISIBILITY_IN_SPARCS, so a lookup of either constant in ACTION_TITLES
     * gives the same "Visibility" title.
     */
    protected static final String UPDATE_VISIBILITY = InventoryPropertyKeys.UPDATE_SPARCS_VISIBILITY.getKey();

    protected static final String UPDATE_REEFER_REQUIREMENTS        = InventoryPropertyKeys.UPDATE_REEFER_REQUIREMENTS.getKey();
    protected static final String UPDATE_REEFER_POWER_STATE         = InventoryPropertyKeys.UPDATE_REEFER_POWER_STATE.getKey();
    protected static final String RECORD_REEFER_READINGS            = InventoryPropertyKeys.ENTER_REEFER_RECORDING.getKey();


    protected static final String ROUTING           = InventoryPropertyKeys.UNIT_REROUTE.getKey();
    protected static final String HOLDS_PERMISSIONS = InventoryPropertyKeys.UPDATE_HOLDS_PERMS.getKey();
    protected static final String PHYSICAL_STATUS   = InventoryPropertyKeys.UPDATE_PHYSICAL_STATUS.getKey();
    protected static final String OVERDIMENSIONS    = InventoryPropertyKeys.UPDATE_OVERDIMENSIONS.getKey();

    protected static final String DELETE_UNIT       = InventoryPropertyKeys.UNIT_DELETE.getKey();
    protected static final String CORRECT_MEASURED_WEIGHTS       = InventoryPropertyKeys.UPDATE_MEASURED_WEIGHTS.getKey();


    protected static final String RECORD_GUARANTEE  = InventoryPropertyKeys.RECORD_GUARANTEE.getKey();
    /**
     * Service event, service order, notice request and SNX export keys come from ArgoPropertyKeys,
     * while the other actions here come from InventoryPropertyKeys.
     */
    protected static final String RECORD_SERVICE_EVENT  = ArgoPropertyKeys.RECORD_SERVICE_EVENT.getKey();
    protected static final String RECORD_WAIVER     = InventoryPropertyKeys.RECORD_WAIVER.getKey();
    protected static final String CREATE_SERVICE_ORDER   = ArgoPropertyKeys.CREATE_SERVICE_ORDER.getKey();
    
    protected static final String STRIP      = InventoryPropertyKeys.UNIT_STRIP.getKey();
    protected static final String STUFF      = InventoryPropertyKeys.UNIT_STUFF.getKey();
    protected static final String TRANSLOAD  = InventoryPropertyKeys.UNIT_TRANSLOAD.getKey();    
    protected static final String RETURN_TO_STORAGE  = InventoryPropertyKeys.RETURN_TO_STORAGE.getKey();    

    protected static final String RESERVE_EQUIPMENT  = InventoryPropertyKeys.RESERVE_EQUIPMENT.getKey();
    protected static final String CANCEL_EQUIPMENT_RESERVATION  = InventoryPropertyKeys.CANCEL_RESERVATION.getKey();
    protected static final String ASSIGN_BOOKING = InventoryPropertyKeys.ASSIGN_EXPORT_BOOKING.getKey();
    protected static final String ASSIGN_ERO  = InventoryPropertyKeys.ASSIGN_ERO.getKey();
    protected static final String OFF_HIRE_ON_HIRE = InventoryPropertyKeys.OFF_HIRE_ON_HIRE.getKey();
    protected static final String NOTICE_REQUEST = ArgoPropertyKeys.CREATE_NOTICE_REQUEST.getKey();
    protected static final String GATE_APPOINTMENTS = InventoryPropertyKeys.VIEW_GATE_APPOINTMENTS.getKey();
    protected static final String INTER_FACILITY_TRANSFER = InventoryPropertyKeys.IFT.getKey();

    protected static final String EXTRACT_EVENTS    = InventoryPropertyKeys.UNIT_EXTRACT_EVENTS.getKey();
    protected static final String EXPORT_SNX_FILE = ArgoPropertyKeys.ARG_EXPORT_SNX.getKey();
    
    /**
     * Holds a user action name rather than a property key string, so it is not a key of
     * ACTION_TITLES.
     */
    public static final String INV_MY_LIST_ADD_SELECTED = ArgoUserActions.INV_MY_LIST_ADD_SELECTED.getName();
    /**
     * Filled once by the static block at the end of the class; static initializers run in text
     * order, so the map and every key constant above exist before that block puts entries in. A
     * title containing % is a template for the unit id, which openUpdateAction fills in.
     */
    private static final Map<String,String> ACTION_TITLES = new HashMap<String,String>();
    /**
     * Owns all test data state: creation methods store the unit, unit facility visit and their
     * gkeys on this object, and the getters below read them back, so one test's data calls must go
     * through this same instance.
     */
    protected ApexInventoryTestBase _invHelper;


    /**
     * The helper is built while the test object is constructed, so getYardId must already return
     * the right yard at that point; setUp runs only later.
     */
    public CapInventoryZkTestBase() throws Exception
    {
        _invHelper = new ApexInventoryTestBase("InventoryZkTestBase", getYardId());
    }


    /**
     * Falls back to a text scan of the page when the inherited lookup finds nothing. It counts
     * each occurrence of inPattern that has an enclosing tag id and returns the id of the nth one.
     * If fewer than inNthElement such occurrences exist, it returns the id of the last one found,
     * and null if none had an id. For example, with inNthElement 2 and matches inside tags with
     * ids a, b and c, the result is b; with only a, it is a.
     */
    @Nullable
    @Override
    public String findPageElement(String inPattern, String inMatch1, String inMatch2, int inNthElement)
    {
        //First search normally
        String foundElement = super.findPageElement(inPattern, inMatch1, inMatch2, inNthElement);
        if (foundElement != null)
        {
            return foundElement;
        }
        //If we couldn't find the element then we have to search for it a different way
        int currentElementOrder = 1;
        // Reads the whole page HTML once; the loop then works on shrinking substrings of this copy
        // rather than querying the browser again.
        String pageSource = selenium.getHtmlSource();
        pageSource = locateInPatternAsText(pageSource, inPattern);
        int patternIndex = pageSource.indexOf(inPattern);
        while (patternIndex > -1)
        {
            // Occurrences with no enclosing tag id are skipped: neither counted nor returned.
            String enclosingTagId = findEnclosingTagId(pageSource, patternIndex);
            if (enclosingTagId != null)
            {
                foundElement = enclosingTagId;
                if (currentElementOrder == inNthElement)
                {
                    return foundElement;
                }
                else
                {
                    currentElementOrder++;
                }
            }

            // Cuts the source to just past the start of the current match, so the next indexOf
            // finds a later occurrence, including one that overlaps this one; the text is run
            // through locateInPatternAsText again after each cut.
            pageSource = pageSource.substring(patternIndex + 1);
            pageSource = locateInPatternAsText(pageSource, inPattern);
            patternIndex = pageSource.indexOf(inPattern);
        }
        
        // Reached when the scan runs out of matches; foundElement then holds the last enclosing id
        // seen, or null if the inherited search and the scan both found nothing.
        return foundElement;
    }

    /**
     * The assertion methods below check database state through the helper rather than the UI, so a
     * test can confirm that a dialog save actually persisted.
     */
    public void assertDbValue(final String inCtrId)
    {
        _invHelper.assertDbValue(inCtrId);
    }

    /**
     * Compares one unit field, named by its metafield id, against the expected value on the unit
     * the helper currently holds.
     */
    public void assertUnitDbValue(final MetafieldId inFieldId, final Object inValue)
    {
        _invHelper.assertUnitDbValue(inFieldId, inValue);
    }

    /**
     * Same check as assertUnitDbValue but against the unit facility visit the helper currently
     * holds.
     */
    public void assertUfvDbValue(final MetafieldId inFieldId, final Object inValue)
    {
        _invHelper.assertUfvDbValue(inFieldId, inValue);
    }

    /**
     * The create...Vao methods return value objects built by the helper, ready to be entered into
     * a form; the overloads that take a variform id build the object for that form.
     */
    public ValueObject createHazVao()
    {
        return _invHelper.createHazVao();
    }
    
    public ValueObject createHazVao(final String inUnnum, final ImdgClass inImdgClass)
    {
        return _invHelper.createHazVao(inUnnum, inImdgClass);
    }

    public ValueObject createPreadviseReeferVao()
    {
        return _invHelper.createPreadviseReeferVao();
    }    


    public ValueObject createPreadviseOogVao()
    {
        return _invHelper.createPreadviseOogVao();
    }

    public ValueObject createPreadviseReeferVao(final String inVariformid)
    {
        return _invHelper.createPreadviseReeferVao(inVariformid);
    }


    public ValueObject createPreadviseOogVao(final String inVariformid)
    {
        return _invHelper.createPreadviseOogVao(inVariformid);
    }

    public ValueObject createGateReeferVao()
    {
        return _invHelper.createGateReeferVao();
    }

    public ValueObject createGateOogVao()
    {
        return _invHelper.createGateOogVao();
    }

    public ValueObject createGateOogVao(final String inVariformId)
    {
        return _invHelper.createGateOogVao(inVariformId);
    }

    public ValueObject createDamageVao()
    {
        return _invHelper.createDamageVao();
    }

    /**
     * Creates a chargeable unit event of the given event type through the helper; findCue then
     * looks such events up.
     */
    public void createCueEvent(final String inEventTypeId)
    {
        _invHelper.createCueEvent(inEventTypeId);
    }
    
    public void createLineOac(final String inLineId)
    {
        _invHelper.createLineOac(inLineId);
    }

    public void createLine(final String inLineId)
    {
        _invHelper.createLine(inLineId);
    }

    public void createLineWithPin(final String inLineId)
    {
        _invHelper.createLineWithPin(inLineId);
    }

    public void createLineWithRoutingUpdate(final String inLineId)
    {
        _invHelper.createLineWithRoutingUpdate(inLineId);
    }

    /**
     * Returns the gkeys of chargeable unit events recorded for the unit with the given container
     * id and event type, as found by the helper.
     */
    public Serializable[] findCue(final String inCtrId, final String inEventTypeId)
    {
        return _invHelper.findCue(inCtrId, inEventTypeId);
    }

    public void assignBls(final String[] inBlNbrs)
    {
    }

    public void assignBooking(final String inCtrId, final String inBkgId)
    {
        _invHelper.assignBooking(inCtrId, inBkgId);
    }

    public void createBls(final String[] inBlNbrs)
    {
    }

    public void createSpecialStow()
    {
        _invHelper.createSpecialStow();
    }

    public void createSpecialStow(final String inSpecialStowId)
    {
        _invHelper.createSpecialStow(inSpecialStowId);
    }


    public void createDmgTypeAndComponent(final String inDmgTypeId, final String inEqCmp)
    {
        _invHelper.createDmgTypeAndComponent(inDmgTypeId, inEqCmp);
    }

    public void createHold()
    {
        _invHelper.createHold();
    }

    /**
     * The createHoldOrPermission overloads differ in whether unit ids, a filter flag or a logical
     * entity are passed; all four forward the service rule type and the hold flag that selects a
     * hold or a permission. Only the three overloads with a return type give the caller the
     * helper's MessageCollector.
     */
    public void createHoldOrPermission(final String[] inUnitIds, final String inEvntId,
                                       final String inFlgTypId, final String inSrvcRuleId,
                                       final ServiceRuleTypeEnum inServiceRuleTypeEnum, final boolean inIsHoldType,
                                       final boolean inIsOnEquipment)
    {

        _invHelper.createHoldOrPermission(inUnitIds, inEvntId, inFlgTypId, inSrvcRuleId,
                inServiceRuleTypeEnum, inIsHoldType, inIsOnEquipment);
    }

    public MessageCollector createHoldOrPermission(final String inEvntId, final String inFlgTypId,
                                                   final String inSrvcRuleId,
                                                   final ServiceRuleTypeEnum inServiceRuleTypeEnum,
                                                   final boolean inIsHoldType, final boolean inIsOnEquipment)
    {
        return _invHelper.createHoldOrPermission(inEvntId, inFlgTypId, inSrvcRuleId,
                inServiceRuleTypeEnum, inIsHoldType, inIsOnEquipment);
    }

    public MessageCollector createHoldOrPermission(final String[] inUnitIds, final String inEvntId,
                                                   final String inFlgTypId, final String inSrvcRuleId,
                                                   final ServiceRuleTypeEnum inServiceRuleTypeEnum,
                                                   final boolean inIsHoldType, final boolean inIsOnEquipment,
                                                   final boolean inIsFilterReq)
    {
        return _invHelper.createHoldOrPermission(inUnitIds, inEvntId, inFlgTypId, inSrvcRuleId,
                inServiceRuleTypeEnum, inIsHoldType, inIsOnEquipment, inIsFilterReq);
    }

    public MessageCollector createHoldOrPermission(final String inEvntId, final String inFlgTypId,
                                                   final String inSrvcRuleId,
                                                   final ServiceRuleTypeEnum inServiceRuleTypeEnum,
                                                   final boolean inIsHoldType,
                                                   final LogicalEntityEnum inLogicalEntity)
    {
        return _invHelper.createHoldOrPermission(inEvntId, inFlgTypId, inSrvcRuleId,
                inServiceRuleTypeEnum, inIsHoldType, inLogicalEntity);
    }
    public void createHoldOnGuardian()
    {
        _invHelper.createHoldOnGuardian();
    }

    public void createPlacards()
    {
        _invHelper.createPlacards();
    }

    public void createCommodity()
    {
        _invHelper.createCommodity();
    }

    public void createShipper()
    {
        _invHelper.createShipper();
    }

    public void createTruckingCompany()
    {
        _invHelper.createTruckingCompany();
    }
    
    public void createTruckingCompany(final String inTrckId)
    {
        _invHelper.createTruckingCompany(inTrckId);
    }

    public void createBreakbulkUnit(final String inUnitId, final String inLineId)
    {
        _invHelper.createBreakbulkUnit(inUnitId, inLineId);
    }

    /**
     * Passes a null category, leaving the helper's own default for the unit category.
     */
    public void createStowPlanUnit(final String inCtrId, final String inCvId, final String inSlot)
    {
        createStowPlanUnit(inCtrId, inCvId, inSlot, null);
    }
    
    /**
     * Creates a unit planned into the given slot of carrier visit inCvId, with an optional unit
     * category.
     */
    public void createStowPlanUnit(final String inCtrId, final String inCvId, final String inSlot, 
    		                       final UnitCategoryEnum inCategory)
    {
        _invHelper.createStowPlanUnit(inCtrId, inCvId, inSlot, inCategory);
    }

    public void updateUnitPropertyDatasource(final PropertyGroupEnum inGroup, final DataSourceEnum inDataSourceEnum)
    {
        _invHelper.updateUnitPropertyDatasource(inGroup, inDataSourceEnum);
    }

    public void createUnit(final String inCtrId)
    {
        _invHelper.createUnit(inCtrId);
    }

    /**
     * Returns the unit the helper currently holds, so its value depends on which creation call ran
     * last on the helper.
     */
    public Unit getUnit()
    {
        return _invHelper.getUnit();
    }

    public UnitFacilityVisit getUfv()
    {
        return _invHelper.getUfv();
    }
    
    /**
     * Creates an inbound train visit with the given train id in the helper.
     */
    public void createInboundTrainVisit(final String inTrainId)
    {
        _invHelper.createInboundTrainVisit(inTrainId);
    }
    
    /**
     * Forwards to the same helper call as createInboundTrainVisit, so the visit it makes is an
     * inbound one.
     */
    public void createTrainVisit(final String inTrainId)
    {
        _invHelper.createInboundTrainVisit(inTrainId);
    }

    public void createMtyUnit(final String inCtrId, final String inLineId)
    {
        _invHelper.createMtyUnit(inCtrId, inLineId);
    }

    public void createMtyUnit(final String inCtrId, final String inLineId, final UfvTransitStateEnum inTransitState)
    {
        _invHelper.createMtyUnit(inCtrId, inLineId, inTransitState);
    }

    public void createMtyUnit(final String inCtrId)
    {
        _invHelper.createMtyUnit(inCtrId);
    }

    /**
     * The createUnit overloads add, in turn, a transit state, freight kind, unit category,
     * equipment type and line id; each maps to the helper overload with the same parameters.
     */
    public void createUnit(final String inCtrId, final UfvTransitStateEnum inStage)
    {
        _invHelper.createUnit(inCtrId, inStage);
    }

    public void createUnit(final String inCtrId, final UfvTransitStateEnum inStage, final FreightKindEnum inFreightKindEnum)
    {
        _invHelper.createUnit(inCtrId, inStage, inFreightKindEnum);
    }


    public void createUnit(final String inCtrId, final UnitCategoryEnum inCategory)
    {
        _invHelper.createUnit(inCtrId, inCategory);
    }

    public void createUnit(final String inCtrId, final UnitCategoryEnum inCategory, final FreightKindEnum inFreightKindEnum)
    {
        _invHelper.createUnit(inCtrId, inCategory, inFreightKindEnum);
    }

  public void createUnit(final String inCtrId, final UfvTransitStateEnum inStage,
                           final FreightKindEnum inFreightKindEnum, final UnitCategoryEnum inCategory)
    {
        _invHelper.createUnit(inCtrId, inStage, inFreightKindEnum, inCategory);
    }

    public void createUnit(final String inCtrId, final String inEqtypeId,
                           final UfvTransitStateEnum inStage, final FreightKindEnum inFreightKindEnum,
                           final UnitCategoryEnum inCategory)
    {
        _invHelper.createUnit(inCtrId, inEqtypeId, inStage, inFreightKindEnum, inCategory);
    }

    public void createUnit(final String inCtrId, final String inEqtypeId,
                           final UfvTransitStateEnum inStage, final FreightKindEnum inFreightKindEnum,
                           final UnitCategoryEnum inCategory, final String inLineId)
    {
        _invHelper.createUnit(inCtrId, inEqtypeId, inStage, inFreightKindEnum, inCategory, inLineId);
    }

    /**
     * Creates a reefer unit for the given container id through the helper.
     */
    public void createReeferUnit(final String inCtrId)
    {
        _invHelper.createReeferUnit(inCtrId);
    }

    /**
     * Attaches the unit with the given id as payload, and detach separates it again; both act
     * through the helper.
     */
    public void attachPayload(final String inSlaveCtrId)
    {
        _invHelper.attachPayload(inSlaveCtrId);
    }

    public void detach(final String inSlaveCtrId)
    {
        _invHelper.detach(inSlaveCtrId);
    }

    public void depart(final String inCtrId)
    {
        _invHelper.depart(inCtrId);
    }

    public void createVesselUnitOb(final String inCtrId, final String inCvId)
    {
        _invHelper.createVesselUnitOb(inCtrId, inCvId);
    }

    public void createChassis(final String inChsId)
    {
        _invHelper.createChassis(inChsId);
    }
    
    public void createUnitDepartedInland(final String inCtrId)
    {
        _invHelper.createUnitDepartedInland(inCtrId);
    }
    
    /**
     * Chains to createCv(inCvId, false), so a plain carrier visit is created as a non-barge visit.
     */
    public void createCv(final String inCvId)
    {
        createCv(inCvId, false);
    }

    /**
     * Creates the visit through the plain createCv path, with the same non-barge default.
     */
    public void createCarrierVisitForPortRotation(final String inCvId)
    {
        createCv(inCvId);
    }

    /**
     * Keeps the non-barge default while fixing the visit phase, through the three-argument
     * overload.
     */
    public void createCv(final String inCvId, CarrierVisitPhaseEnum inVisitPhase)
    {
        createCv(inCvId, false, inVisitPhase);
    }

    /**
     * Same path as createCv but with the barge flag set to true.
     */
    public void createBarge(final String inCvId)
    {
        createCv(inCvId, true);
    }

    public void createCv(final String inCvId, final boolean inIsBarge)
    {
        _invHelper.createCv(inCvId, inIsBarge);
    }

    /**
     * Null for a carrier visit id with no recorded itinerary.
     */
    public List<String> retrieveItinerary(final String inCvId)
    {
        // The helper returns the whole itinerary map keyed by carrier visit id; only the entry for
        // inCvId is taken here.
        return _invHelper.retrieveCvItinerary().get(inCvId);
    }

    /**
     * Returns the gkey of the carrier visit with the given id, as found by the helper.
     */
    public Serializable getCvGkey(String inCvId)
    {
        return _invHelper.getCvGkey(inCvId);
    }

    /**
     * Returns the carrier visit detail gkey for the given carrier visit id, as found by the
     * helper.
     */
    public Serializable getCvdGkey(String inCvId)
    {
        return _invHelper.getCvdGkey(inCvId);
    }

    public void createCv(final String inCvId, final boolean inIsBarge, final CarrierVisitPhaseEnum inVisitPhase)
    {
        _invHelper.createCv(inCvId, inIsBarge, inVisitPhase);
    }


    public void createCv(final String inCvId, final String inLineId)
    {
        _invHelper.createCv(inCvId, inLineId);
    }

    public void createEventType(final String inEventType)
    {
        _invHelper.createEventType(inEventType);
    }

    public void createEventTypes(final String[] inEventTypes)
    {
        _invHelper.createEventTypes(inEventTypes);
    }

    /**
     * The inReserve overload lets the caller choose whether the equipment is also reserved when
     * the booking is made.
     */
    public void createBookingForReservingEquipment(final String inCtrId, final String inCvId, final String inBkgNbr)
    {
        _invHelper.createBookingForReservingEquipment(inCtrId, inCvId, inBkgNbr);
    }

    public void reserveEquipment(final String inCtrId, final String inCvId, final String inBkgNbr)
    {
        _invHelper.reserveEquipment(inCtrId, inCvId, inBkgNbr);
    }
    
    /**
     * Reserves the equipment against the booking through the helper's ELO-specific call rather
     * than reserveEquipment.
     */
    public void reserveEquipmentForELO(final String inCtrId, final String inCvId, final String inBkgNbr)
    {
        _invHelper.reserveEquipmentForELO(inCtrId, inCvId, inBkgNbr);
    }

    public void createBookingForReservingEquipment(final String inCtrId, final String inCvId, final String inBkgNbr, boolean inReserve)
    {
        _invHelper.createBookingForReservingEquipment(inCtrId, inCvId, inBkgNbr, inReserve);
    }

    public void createBooking(final String inCtrId, final String inCvId, final String inBkgNbr)
    {
        _invHelper.createBooking(inCtrId, inCvId, inBkgNbr);
    }

    public void createBooking(final String inBkgNbr)
    {
        _invHelper.createBooking(inBkgNbr);
    }

    public void createEdo(final String inBkgNbr)
    {
        _invHelper.createEdo(inBkgNbr);
    }
    
    /**
     * Unlike the other creation methods, returns a Long value from the helper for the created ELO.
     */
    public Long createElo(final String inBkgNbr)
    {
        return _invHelper.createElo(inBkgNbr);
    }

    public void createBooking(final String inBkgNbr, final String inLineId)
    {
        _invHelper.createBooking(inBkgNbr, inLineId);
    }

    /**
     * Creates a booking for the given line carrying the given hazards.
     */
    public void createBooking(final String inBkgNbr, final String inLineId, final Hazards inHazards)
    {
        _invHelper.createBooking(inBkgNbr, inLineId, inHazards);
    }

    public void createEro(final String inCtrId, final String inEroNbr)
    {
        _invHelper.createEro(inCtrId, inEroNbr);
    }

    public void createEro(final String inEroNbr)
    {
        _invHelper.createEro(inEroNbr);
    }

    public void createEdo(final String inCtrId, final String inEdoNbr)
    {
        _invHelper.createEdo(inCtrId, inEdoNbr);
    }

    public void createFacilityRelayIft()
    {
        _invHelper.createFacilityRelayIft();
    }

    public void createBillableEvent(final String inEventTypeId)
    {
        _invHelper.createBillableEvent(inEventTypeId);
    }

    public void createUnitEvent(final String inCtrId, final String inEventTypeId)
    {
        _invHelper.createUnitEvent(inCtrId, inEventTypeId);
    }

    public void stripUnit(final String inCtrId, final String inGoodsId)
    {
        _invHelper.stripUnit(inCtrId, inGoodsId);
    }

    public void createEqType(final String inEqtypId, final EquipClassEnum inEquipClass)
    {
        _invHelper.createEqType(inEqtypId, inEquipClass);
    }

    /**
     * The purge methods remove test data by container id, unit id or goods declaration, so a test
     * can clear its data before or after it runs.
     */
    public void purgeUnit(final String inCtrId)
    {
        _invHelper.purgeUnit(inCtrId);
    }

    public void purgeUnitById(final String inUnitId)
    {
        _invHelper.purgeUnitById(inUnitId);
    }


    public void purgeGoodsDeclaration(final String inCtrId)
    {
        _invHelper.purgeGoodsDeclaration(inCtrId);
    }

    /**
     * Returns the port id recorded for the facility with the given id, as found by the helper.
     */
    public String getPortId(String inFcyId)
    {
        return _invHelper.getPortId(inFcyId);
    }
    public String getFcyPortId()
    {
    	return _invHelper.getFcyPortId();
    }

    /**
     * Accepts any number of flex field ids; each id passed is forwarded to the helper's purge in
     * one call.
     */
    public void purgeFlexFields(final String... inFlexFieldIds)
    {
        _invHelper.purgeFlexFields(inFlexFieldIds);
    }

    
    /**
     * Creates the flex field in the given group and refreshes the flex field setup through the
     * helper.
     */
    public void createAndRefreshFlexFields(final String inFlexFieldId,
                                           final String inGrpId)
    {
        _invHelper.createAndRefreshFlexFields(inFlexFieldId, inGrpId);
    }

    public void createPrerequisitePermission(final String inSrvRulName, final String inEventId, final String inPreqEventId)
    {
        _invHelper.createPrerequisitePermission(inSrvRulName, inEventId, inPreqEventId);
    }

    /**
     * Creates a permission rule with the given name, tying the flag type to the event.
     */
    public void createSimplePermission(final String inSrvRulName, final String inFlagId, final String inEventId)
    {
        _invHelper.createSimplePermission(inSrvRulName, inFlagId, inEventId);
    }
    
    /**
     * inCtrId may be null, and inRefIdReq is passed through to the helper.
     */
    public void createSimplePermission(final String inSrvRulName, final String inFlagId,
                                       final String inEventId, final Boolean inRefIdReq,
                                       @Nullable final String inCtrId)
    {
        _invHelper.createSimplePermission(inSrvRulName, inFlagId, inEventId, inRefIdReq, inCtrId);
    }

    /**
     * Returns the ids of the flags active on the equipment with the given id.
     */
    public String[] getActiveFlags(final String inEqId)
    {
        return _invHelper.getActiveFlags(inEqId);
    }

    public void purgeFlagsAndRules(final String inCtrId, final String inServiceRuleId, final String inFlagTypeId)
    {
        _invHelper.purgeFlagsAndRules(inCtrId, inServiceRuleId, inFlagTypeId);
    }

    /**
     * The attach, bundle and damage methods change relationships or damage records of existing
     * units through the helper, with no UI involved.
     */
    public void attachChs(final String inCtrId, final String inChsId)
    {
        _invHelper.attachChs(inCtrId, inChsId);
    }

    public void bundle(final String inCtrId, final String inSlaveCtrId)
    {
        _invHelper.bundle(inCtrId, inSlaveCtrId);
    }

    public void  addDamage(final String inCtrId)
       {
           _invHelper.addDamage(inCtrId);
       }

    public void createEquipmentPool(String inPoolId)
    {
        _invHelper.createEquipmentPool(inPoolId);
    }

    /**
     * Forwards to purgeEquipmentPoolById on the helper; the name of this method differs from the
     * helper's by one letter.
     */
    public void pugeEquipmentPoolById(String inPoolId)
    {
        _invHelper.purgeEquipmentPoolById(inPoolId);
    }

    /**
     * Reads the helper's field directly, so the value is whatever the last creation call on the
     * helper stored there.
     */
    public Serializable getUnitGkey()
    {
        return _invHelper._unitGkey;
    }
    
    public Serializable getUfvGkey()
    {
        return _invHelper._ufvGkey;
    }

    /**
     * Builds scope coordinates from operator down to yard. The order is operator, complex,
     * facility, yard, and every level comes from the helper's facility, whose complex gives the
     * operator.
     */
    public ScopeCoordinates getYardScope()
    {
        return new ScopeCoordinates(new Long[] {
                getOpr().getOprGkey(), getCpx().getCpxGkey(), getFcy().getFcyGkey(),
                getYrd().getYrdGkey()
        });
    }

    /**
     * Same coordinates as getYardScope but with the yard level left null, giving a scope that
     * stops at the facility.
     */
    public ScopeCoordinates getFacilityScope()
    {
        return new ScopeCoordinates(new Long[] {
                getOpr().getOprGkey(), getCpx().getCpxGkey(), getFcy().getFcyGkey(),
                null
        });
    }

    /**
     * Returns the helper's test user context scoped at the yard; getTestUserContextAtFcy gives the
     * one scoped at the facility.
     */
    public UserContext getTestUserContextAtYrd()
    {
        return _invHelper.getTestUserContextAtYrd();
    }

    public UserContext getTestUserContextAtFcy()
    {
        return _invHelper.getTestUserContextAtFcy();
    }

    /**
     * Each start...Hibernate call opens a persistence scope at that level and must be paired with
     * endHibernate, as includeTask and excludeTask do around their configuration edits.
     */
    public void startHibernateAtYard()
    {
        _invHelper.startHibernateAtYard();
    }

    
    public void startHibernateAtFacility()
    {
        _invHelper.startHibernateAtFcy();
    }
    
    public void startHibernateAtComplex()
    {
        _invHelper.startHibernateAtCpx();
    }


    public void endHibernate()
    {
        _invHelper.endHibernate();
    }

    /**
     * Returns the helper's yard-scoped persistence template; importGateCfg runs its transaction
     * through it.
     */
    public PersistenceTemplate sessionForYard()
    {
        return _invHelper.sessionForYard();
    }

    public Yard getYrd()
    {
        return _invHelper.getYrd();
    }

    public Facility getFcy()
    {
        return _invHelper.getFcy();
    }

	/**
	 * Derives the complex from the helper's facility rather than asking the helper directly.
	 */
	public Complex getCpx()
    {
        return getFcy().getFcyComplex();
    }

    /**
     * Derives the operator from the complex, so it comes from the same facility as getCpx.
     */
    public Operator getOpr()
    {
        return getCpx().getCpxOperator();
    }
    
    /**
     * Reads the named classpath resource as text through the helper and creates or updates the
     * gate configuration from it. The work runs inside doInTransaction of a callback invoked on
     * the yard session.
     */
    public void importGateCfg(final String inGateCfgFileName)
    {
        sessionForYard().invoke(new CarinaPersistenceCallback()
        {
            protected void doInTransaction()
            {
                GateConfiguration.createOrUpdateGateConfiguration(_invHelper.loadFileAsStringFromClasspath(inGateCfgFileName));
            }
        });
    }

    /**
     * Includes a task in the given stage for all tasks when a stage is submitted.
     * This is set to be included as not setting it so will not automatically add it in.
     *
     * @param inStageId    stage Id.
     * @param inTranSubType tran sub type enum.
     * @param inTaskIds     task ids to be included.
     */
    public void includeTask(final String inStageId,
                            final TranSubTypeEnum inTranSubType,
                            final String... inTaskIds)
    {
        // Uses the default gate GATE_ID.
        includeTask(GATE_ID, inStageId, inTranSubType, inTaskIds);
    }

    /**
     * Includes a task in the given stage for all tasks when a stage is submitted.
     * This is set to be included as not setting it so will not automatically add it in.
     *
     * @param inGateId      Gate Id.
     * @param inStageId     stage Id.
     * @param inTranSubType tran sub type enum.
     * @param inTaskIds     task ids to be included.
     */
    public void includeTask(final String inGateId,
                            final String inStageId,
                            final TranSubTypeEnum inTranSubType,
                            final String... inTaskIds)
    {
        // The gate configuration is read inside a yard-scoped Hibernate session, which
        // endHibernate closes after the task list is written back.
        startHibernateAtYard();
        CachedGateStageBaseConfiguration stageConfig = getStageCfg(inGateId, inStageId, inTranSubType);
        // This check runs only when assertions are enabled; without them a missing stage surfaces
        // as a NullPointerException on the next line.
        assert stageConfig != null;
        List<CachedGateTask> bizTasks = stageConfig.getTasks(GateTaskTimingEnum.ON_SUBMIT);

        for (String taskId : inTaskIds)
        {
            // Looks the task up in the master task list by the sub-type key and task id, with the
            // fixed arguments 1 and false. Ids that find no task are skipped without error.
            CachedGateTask taskToInclude = GateTasksMasterConfiguration.getTaskById(inTranSubType.getKey(), taskId, 1, false);
            if (taskToInclude != null)
            {
                // Removing a task before adding it back leaves it in the list once, flagged as
                // included and placed at the end. For example, tasks [A, B] with B included give
                // [A, B]; with A included they give [B, A].
                if (bizTasks.contains(taskToInclude))
                    bizTasks.remove(taskToInclude);

                taskToInclude.setTaskIsIncluded(Boolean.TRUE);
                bizTasks.add(taskToInclude);
            }
        }
        // Writes the changed list back as the stage's ON_SUBMIT tasks, with the same timing it was
        // read under.
        stageConfig.setTasks(bizTasks, GateTaskTimingEnum.ON_SUBMIT);
        endHibernate();
    }

    /**
     * Excludes a task from the given stage for all tasks when a stage is submitted.
     *
     * @param inStageId    stage Id.
     * @param inTranSubType tran sub type enum.
     * @param inTaskIds     task ids to be excluded.
     */
    public void excludeTask(final String inStageId,
                            final TranSubTypeEnum inTranSubType,
                            final String... inTaskIds)
    {
        // Uses the default gate GATE_ID.
        excludeTask(GATE_ID, inStageId, inTranSubType, inTaskIds);
    }

    /**
     * Excludes a task from the given gate/stage for all tasks when a stage is submitted.
     *
     * @param inGateId     Gate Id.
     * @param inStageId    stage Id.
     * @param inTranSubType tran sub type enum.
     * @param inTaskIds     task ids to be excluded.
     */
    public void excludeTask(final String inGateId,
                            final String inStageId,
                            final TranSubTypeEnum inTranSubType,
                            final String... inTaskIds)
    {
        // Runs in a yard-scoped Hibernate session, like includeTask, and closes it once the list
        // is stored.
        startHibernateAtYard();
        CachedGateStageBaseConfiguration stageConfig = getStageCfg(inGateId, inStageId, inTranSubType);
        assert stageConfig != null;
        List<CachedGateTask> bizTasks = stageConfig.getTasks(GateTaskTimingEnum.ON_SUBMIT);
        for (String taskId : inTaskIds)
        {
            // Uses the same master lookup as includeTask; ids that find no task are left alone,
            // and a task not in the list is not an error.
            CachedGateTask taskToExclude = GateTasksMasterConfiguration.getTaskById(inTranSubType.getKey(), taskId, 1, false);
            if (taskToExclude != null)
            {
                if (bizTasks.contains(taskToExclude))
                    bizTasks.remove(taskToExclude);
            }
        }
        stageConfig.getTasks(GateTaskTimingEnum.ON_SUBMIT).clear();
        stageConfig.setTasks(bizTasks, GateTaskTimingEnum.ON_SUBMIT);
        endHibernate();
    }

    /**
     * Finds the stage in the default gate GATE_ID.
     */
    @Nullable
	private CachedGateStageBaseConfiguration getStageCfg(final String inStageId, final TranSubTypeEnum inTranSubType)
    {
        return getStageCfg(GATE_ID, inStageId, inTranSubType);
    }

    /**
     * Fetches the cached configuration of the gate and picks the stage by transaction sub-type and
     * stage id; the result may be null.
     */
    @Nullable
    private CachedGateStageBaseConfiguration getStageCfg(final String inGateId, final String inStageId,
                                                         final TranSubTypeEnum inTranSubType)
    {
        CachedGateConfiguration cfg = GateConfigFactory.getGateConfiguration(inGateId);

        return cfg.getSubTypeStage(inTranSubType, inStageId);
    }

    /**
     * Returns the helper's boolean result from setting up the gate.
     */
    public boolean setUpGate()
    {
        return _invHelper.setUpGate();
    }

      /**
       * Switches to the Operations business unit before the menu click, then waits for the first
       * Units tab.
       */
      public void openUnitsTable()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Unit", "Units");

        waitForTab("Units", 1);
    }

    /**
     * The dialog title is the message for "variform.ORD018.title", built by getTitleKey.
     */
    public void openPreadviseExport()
    {
        clickOnMenuItem("Gate", "Pre-advise Export");

        String title = getMessage(getTitleKey("ORD018"));

        waitForDialogPresent(title);
    }
    
    /**
     * Waits for the first Unit Documents tab.
     */
    public void openCustomsDocuments()
    {
        openCustomsDocuments(1);
    }

    /**
     * inNthTabNumber tells waitForTab which Unit Documents tab to wait for, for when more than one
     * tab with that name is open.
     */
    public void openCustomsDocuments(final int inNthTabNumber)
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Unit", "Unit Documents");
        
        waitForTab("Unit Documents", inNthTabNumber);
    }

    public void openWorkInstructionTable()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Yard", "Work Instructions");
      
        waitForTab("Work Instructions", 1);
    }

    public void openWorkInstructionInspector(String inCtrId)
    {
    }

    public void openServiceOrderTable()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Yard", "Service Orders");
      
        waitForTab("Service Orders", 1);	
    }

    /**
     * Expects the Units table to be open already. setTitle fills the expected inspector title, the
     * row for the container is found by search and double-clicked, and the wait then matches the
     * dialog by that title, so setTitle must run first.
     */
    public void openUnitInspector(String inCtrId)
    {
        setTitle(inCtrId);

        waitForTextPresent(inCtrId);

        searchForString(inCtrId);

        assertTextPresent(inCtrId);

        doubleClickOnRow(inCtrId, "Units");

        waitForDialogPresent(getTitle());
    }
    
    /**
     * Builds the inspector title from the message for "variform.INSPECTOR_UNIT.title" by replacing
     * its "#titleField#" mark with the container id; getTitle later returns this value.
     */
    public void setTitle(final String inCtrId)
    {
        _title = getMessage(new PropertyKeyImpl("variform.INSPECTOR_UNIT.title"));
        _title = StringUtils.replace(_title, "#titleField#", inCtrId);
    }
    
 
    /**
     * The localized waiver label is passed both as the action to click and as the dialog title to
     * wait for.
     */
    public void openRecordWaiver(String inCtrId)
    {
        String waiver = getMessage(InventoryPropertyKeys.RECORD_WAIVER);

        openUnitTableTransactionAction(waiver, waiver);
    }

    /**
     * Opens the waiver from the unit inspector rather than the Units table, using the same label
     * for action and title.
     */
    public void openInspectorRecordWaiver(String inCtrId)
    {
        String waiver = getMessage(InventoryPropertyKeys.RECORD_WAIVER);

        openUnitInspectorTransactionAction(waiver, waiver);
    }

    /**
     * Passes the localized guarantee label both as the Units table action and as the expected
     * dialog title.
     */
    public void openRecordGuarantee(String inCtrId)
    {
        String guarantee = getMessage(InventoryPropertyKeys.RECORD_GUARANTEE);

        openUnitTableTransactionAction(guarantee, guarantee);
    }


    /**
     * Opens the Units table and selects the unit row before calling the action; the expected title
     * "Add Service Order" comes from ACTION_TITLES.
     */
    public void openCreateServiceOrder(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openUnitTableTransactionAction(getMessage(ArgoPropertyKeys.CREATE_SERVICE_ORDER), ACTION_TITLES.get(CREATE_SERVICE_ORDER));

    }


    /**
     * Uses the same guarantee label for the inspector action and its dialog title.
     */
    public void openInspectorRecordGuarantee(String inCtrId)
    {
        String guarantee = getMessage(InventoryPropertyKeys.RECORD_GUARANTEE);

        openUnitInspectorTransactionAction(guarantee, guarantee);
    }

    /**
     * Each of these open... methods follows the same steps: open the Units table, click the
     * container's row, then call the admin or update action by its localized label, with the title
     * taken from ACTION_TITLES.
     */
    public void openRenumber(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openAdminAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.UNIT_RENUMBER), ACTION_TITLES.get(RENUMBER));
    }

    public void openRouting(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openUpdateAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.UNIT_REROUTE), ACTION_TITLES.get(ROUTING));
    }

    public void openRectify(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openAdminAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.UNIT_RECTIFY), ACTION_TITLES.get(RECTIFY_UNIT));
    }

    public void openReturnToYard(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openAdminAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.RETURN_TO_YARD), ACTION_TITLES.get(RETURN_TO_YARD));
    }

    /**
     * Clicks Yes after opening the action to answer the confirmation prompt that the depart action
     * is expected to show.
     */
    public void openDepartUnit(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openAdminAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.UNIT_DEPART), ACTION_TITLES.get(DEPART_UNIT));

        clickYesButton();
    }

    /**
     * Answers Yes to the confirmation the cancel-preadvise action is expected to show.
     */
    public void openCancelAdvised(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openAdminAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.UNIT_CANCEL_ADVISED), ACTION_TITLES.get(CANCEL_ADVISED));

        clickYesButton();
    }


    public void openResurrectDelivered(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openAdminAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.UNIT_RESURRECT), ACTION_TITLES.get(RESURRECT_DELIVERED));
    }

    public void openVisibilityInSparcs(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        openAdminAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.UPDATE_SPARCS_VISIBILITY), ACTION_TITLES.get(VISIBILITY_IN_SPARCS));
    }

    public void openDeleteUnit(String inCtrId)
    {
        openUnitsTable();

        clickOnRow(inCtrId, "Units");

        // The delete action is followed by a Yes click on its confirmation prompt.
        openAdminAction(inCtrId, _invHelper.getMessage(InventoryPropertyKeys.UNIT_DELETE), ACTION_TITLES.get(DELETE_UNIT));

        clickYesButton();
    }

    /**
     * Unlike openUpdateAction, the title is passed on unchanged, so a title that held a % mark
     * would reach the wait as it stands.
     */
    public void openAdminAction(String inCtrId, String inAction, String inTitle)
    {
        openUnitTableAdminAction(inAction, inTitle);
    }

    public void openUpdateAction(String inCtrId, String inAction, String inTitle)
    {
        // Fills a title template with the container id, e.g. "Routing %" for "ABCU1234567" becomes
        // "Routing ABCU1234567". Every % is replaced; a null title or one without % passes through
        // unchanged.
        if (inTitle != null && inTitle.contains("%"))
        {
            inTitle = inTitle.replace("%", inCtrId);
        }

        openUnitTableUpdateAction(inAction, inTitle);
    }




    /**
     * Enters the new id into the unit new-id field of the open renumber form and saves.
     */
    public void enterAndSaveRenumber(String inNewCtrId)
    {
        setText(inNewCtrId, InventoryBizMetafield.UNIT_NEW_ID);

        save();
    }

    public void enterAndSaveReturnToYard()
    {
        // Builds a value object named "INV139" with the return-to-yard field set to true and lets
        // enterAndSaveForm enter and save it.
        ValueObject vao = new ValueObject("INV139");
        vao.setFieldValue(InventoryField.UFV_RETURN_TO_YARD, Boolean.TRUE);

        enterAndSaveForm(vao);
    }

    public void enterAndSaveVisibilityInSparcs(boolean inIsVisible)
    {
        // Picks the option by its displayed label, so these strings must match the list labels
        // exactly.
        if (inIsVisible)
        {
            selectValue("Visible",InventoryBizMetafield.XPS_VISIBLE_IN_SPARCS);
        }
        else
        {
            selectValue("Not Visible",InventoryBizMetafield.XPS_VISIBLE_IN_SPARCS);
        }
        save();
    }


    public void enterAndSaveRectifyUnit()
    {
        // Selects the active yard transit state by its full displayed label and saves the rectify
        // form.
        selectValue("Yard - Currently in the yard (ACTIVE)", InventoryField.UFV_TRANSIT_STATE);

        save();
    }


    /**
     * Each of these menu methods waits for a dialog whose title comes from the variform id passed
     * to getTitleKey, e.g. "INV002" looks up "variform.INV002.title".
     */
    public void openVesselStowPlan()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Vessel", "Vessel Stow Plan");

        waitForDialogPresent(getMessage(getTitleKey("INV002")));
    }

    public void openBargeStowPlan()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Vessel", "Barge Stow Plan");

        waitForDialogPresent(getMessage(getTitleKey("INV106")));
    }
    
    public void openVesselDischarge()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Vessel", "Discharge");

        waitForDialogPresent(getMessage(getTitleKey("INV034")));
    }
    

    public void openVesselLoad()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Vessel", "Load");

        waitForDialogPresent(getMessage(getTitleKey("INV033")));
    }

    public void openInboundVessel()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Vessel", "Hold/Release Inbound Unit");

        waitForDialogPresent(getMessage(getTitleKey("INV046")));
    }

    /**
     * Waits for the first Chargeable Unit Events tab.
     */
    public void openChargeableUnitEventsTable()
    {
        openChargeableUnitEventsTable(1);
    }

    public void openChargeableUnitEventsTable(final int inTabNumber)
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Unit", "Chargeable Unit Events");

        waitForTab("Chargeable Unit Events" , inTabNumber);
    }
    
   public void openUpdatePosition()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Unit", "Position");

        waitForDialogPresent(getMessage(getTitleKey("INV045")));
    }

    public void openAttachSeals()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Unit", "Attach Seals");

        String title = getMessage(getTitleKey("INV036"));
        waitForDialogPresent(title);
    }

    /**
     * Opens the Find One Unit dialog, enters the container id into the full-number field and
     * presses OK.
     */
    public void openFindOneUnit(String inCtrId)
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Unit", "Find One Unit");

        String title = getMessage(getTitleKey("INV055"));
        waitForDialogPresent(title);

        setText(inCtrId, InventoryGuiMetafield.FULL_NUM_OF_DIGITS);
        clickOnButtonWithLabel("OK");
    }

    /**
     * Stops once the dialog is open, leaving the search field for the test to fill.
     */
    public void openFindOneUnit()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Unit", "Find One Unit");

        String title = getMessage(getTitleKey("INV055"));
        waitForDialogPresent(title);

    }



    public void openRecordYardMove()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Yard", "Record Yard Move");

        String title = getMessage(getTitleKey("INV035"));
        waitForDialogPresent(title);
    }

   public void openUpdateDeliveryRequirementsFromMenu()
    {
        clickOnBizUnit("Operations");
        clickOnMenuItem("Unit", "Update Delivery Requirements");

        String title = getMessage(getTitleKey("INV042"));
        waitForDialogPresent(title);
    }

    /**
     * Assumes the form has unsaved edits, so it waits for and accepts the lose-edits warning.
     */
    public void closeDialog()
    {
        closeDialog(true);
    }

    /**
     * After Cancel, the lose-edits warning is waited for and accepted only when inLoseEdits is
     * true. Pass false when the form has no unsaved changes and no warning is expected.
     */
    public void closeDialog(boolean inLoseEdits)
    {
        clickOnButtonWithLabel("Cancel");

        if (inLoseEdits)
        {
            acceptLoseEditsConfirmation();
        }
    }

    public void validateStorageCueUnitRole(String inEqId, String inEqRole)
    {
        // Checks a storage chargeable event, using the event type key as the text to look for.
        validateCueUnitRole(inEqId, inEqRole, ChargeableUnitEventTypeEnum.STORAGE.getKey());
    }

   public void validateLineStorageCueUnitRole(String inEqId, String inEqRole)
    {
       validateCueUnitRole(inEqId, inEqRole, ChargeableUnitEventTypeEnum.LINE_STORAGE.getKey());
    }

    /**
     * Searches the open table for the equipment id, then checks that both the role and the event
     * type text appear on the page. The check is page-wide, so the two texts need not sit in the
     * same row.
     */
    public void validateCueUnitRole(String inEqId, String inEqRole, String inEventType)
    {
        searchForString(inEqId);

        assertTextPresent(inEqRole);

        assertTextPresent(inEventType);
    }

    /**
     * Builds the title key of a variform, e.g. "INV055" becomes "variform.INV055.title".
     */
    public PropertyKey getTitleKey(String inVariformId)
    {
        return new PropertyKeyImpl("variform." + inVariformId + ".title");
    }

    /**
     * Waits for the form close warning dialog, matched by its localized title, and confirms it
     * with Yes so the edits are dropped.
     */
    protected void acceptLoseEditsConfirmation()
    {
        waitForDialogPresent(getMessage(FrameworkUiPropertyKeys.DIALOG__FORM_CLOSE_WARNING_TITLE));
        clickOnButtonWithLabel("Yes");
    }

    protected void clickOnClose()
    {
        clickOnButtonWithLabel("Close");
    }

    public void clickOnAddDeclaredGoods()
    {
        // Uses a fixed generated button id, so this breaks if the page layout changes the
        // numbering.
        clickOnAdd("zb_pageHome_Button_22");
        waitForDialogPresent("Add Declared Goods");
    }

    public void clickOnAdd(String inButtonId)
    {
        // Logs the full page HTML at error level before every click, which records the page state
        // when the button lookup fails.
        LOGGER.error("SOURCE\n" + selenium.getHtmlSource());

        clickOnButton(inButtonId);
    }


    public void clickOnAddUnitDocuments()
    {
        // Clicks the given button id and then waits for the "Add Unit Documents" dialog.
        clickOnAdd("zb_pageHome_Button_29", "Add Unit Documents");
    }

     /**
      * Same click with its source logging, followed by a wait for a dialog with the given title.
      */
     public void clickOnAdd(String inButtonId, String inTitle)
    {
        clickOnAdd(inButtonId);

        waitForDialogPresent(inTitle);
    }

    /**
     * Read by tearDown; it stays false until setUp's login returns.
     */
    private boolean _loginSuccessful = false;

    /**
     * Page name appended by getUrl after the context.
     */
    private static final String CAP_ZUL = "cap.zul";

	protected static final Logger LOGGER = Logger.getLogger(CapInventoryZkTestBase.class);

    /**
     * Fills ACTION_TITLES in one pass. A % in a title marks where openUpdateAction puts the unit
     * id; titles without it are used as they stand. Keys that share the same string, such as
     * VISIBILITY_IN_SPARCS and UPDATE_VISIBILITY, hold one entry.
     */
    static
    {
        ACTION_TITLES.put(RENUMBER, "Renumber Unit");
        ACTION_TITLES.put(RECTIFY_UNIT, "Rectify Units");
        ACTION_TITLES.put(REFRESH_UNIT, "Refresh Unit");
        ACTION_TITLES.put(RETURN_TO_YARD, "Edit Return to Yard");
        ACTION_TITLES.put(DEPART_UNIT, "Depart Unit");
        ACTION_TITLES.put(INSPECT_UNIT, "Unit Inspector for %");

        ACTION_TITLES.put(DAMAGES, "Damages");
        ACTION_TITLES.put(HAZARDS, "Hazards %" );
        ACTION_TITLES.put(RECORD_GUARANTEE, "Record Guarantee");
        ACTION_TITLES.put(RECORD_SERVICE_EVENT, "Record Service Event");
        ACTION_TITLES.put(RECORD_WAIVER, "Record Waiver");
        ACTION_TITLES.put(CREATE_SERVICE_ORDER, "Add Service Order");
   
        ACTION_TITLES.put(STRIP, "Strip Unit %");
        ACTION_TITLES.put(STUFF, "Stuff Unit");
        ACTION_TITLES.put(TRANSLOAD, "Transload Unit %");
        ACTION_TITLES.put(RETURN_TO_STORAGE, "Return to Storage");

        ACTION_TITLES.put(RESERVE_EQUIPMENT, "Reserve Equipment");
        ACTION_TITLES.put(ASSIGN_BOOKING, "Assign Booking/Rail Order");
        ACTION_TITLES.put(ASSIGN_ERO, "Assign ERO");
        ACTION_TITLES.put(OFF_HIRE_ON_HIRE, "Off-hire On-hire");
        // The % here is the mark that openUpdateAction fills with the container id.
        ACTION_TITLES.put(INTER_FACILITY_TRANSFER, "Transfer Ownership %");
        
        ACTION_TITLES.put(CANCEL_ADVISED, "Cancel Preadvise");
        ACTION_TITLES.put(VISIBILITY_IN_SPARCS, "Visibility");

        ACTION_TITLES.put(DELETE_UNIT, "Delete");
        
        ACTION_TITLES.put(UPDATE_REEFER_REQUIREMENTS, "Reefer Requirements %");
        ACTION_TITLES.put(UPDATE_REEFER_POWER_STATE, "Power Status %");
        ACTION_TITLES.put(RECORD_REEFER_READINGS, "Record Reefer Readings");

        ACTION_TITLES.put(ROUTING, "Routing %");
        ACTION_TITLES.put(HOLDS_PERMISSIONS, "Update Holds/Permissions");
        ACTION_TITLES.put(PHYSICAL_STATUS, "Physical Status %");
        ACTION_TITLES.put(OVERDIMENSIONS, "Overdimensions %");

        ACTION_TITLES.put(SEALS, "Seals %");
        ACTION_TITLES.put(SHIPMENT_DETAILS, "Shipment Details %");
        ACTION_TITLES.put(STORAGE, "Update Storage for");        
        ACTION_TITLES.put(OTHER_DETAILS, "Other Details %");
        ACTION_TITLES.put(SPARCS_DETAILS, "Sparcs Details %");
        ACTION_TITLES.put(UNIT_DETAILS_EDITOR, "Unit Details Editor");
        ACTION_TITLES.put(LINE_OPERATOR, "Line Operator");
        ACTION_TITLES.put(UPDATE_DELIVERY_REQUIREMENTS, "Unit Delivery Requirements %");
        ACTION_TITLES.put(NOTICE_REQUEST, "Add Container Notice Request");
        ACTION_TITLES.put(GATE_APPOINTMENTS, "View Appointments");
    }
}

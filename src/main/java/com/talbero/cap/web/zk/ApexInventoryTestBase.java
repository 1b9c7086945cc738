/*
 * Builds, inspects and purges inventory test data for tests that run against one of three yards
 * chosen by a yard id. The data covers units, equipment, carrier visits, orders, gates, holds,
 * service rules, flex fields and gate appointment rules. Most helpers open their own session or
 * transaction for that yard through sessionForYard or startHibernateAtYard and close it before
 * returning. The exceptions are createAppointment and the appointment-rule helpers, which work
 * inside whatever session the caller already has open. The unit-creating helpers store unit and
 * visit gkeys in instance fields, so getUnit, getUfv and many later helpers act on the last unit
 * created. Carrier visit ids map to gkeys and itinerary strings in static maps that every instance
 * shares, while stored carrier-visit and booking gkeys link createCv, createBooking and
 * assignBooking.
 */
package com.talbero.cap.web.zk;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoExtractField;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IArgoEquipmentOrderManager;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.CreditStatusEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.DocTypeUsageEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.PropertyGroupEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.VentUnitEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.DocumentType;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.FacilityRelay;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.PropertySource;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Chassis;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.business.reference.SpecialStow;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.ulc.IBaseULCHelper;
import com.talbero.cap.InvTestDataConsts;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.query.UniversalQueryTestUtils;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.FrameworkComponentUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.api.TransloadManager;
import com.talbero.inventory.business.api.UnitEventExtractor;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.business.pools.Pool;
import com.talbero.inventory.business.pools.PoolMember;
import com.talbero.inventory.business.pools.PoolMemberEqClass;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.EquipmentState;
import com.talbero.inventory.business.units.GoodsDocuments;
import com.talbero.inventory.business.units.InventoryTestUtils;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.orders.business.eqorders.AbstractOrdersTestCase;
import com.talbero.orders.business.eqorders.Booking;
import com.talbero.orders.business.eqorders.EquipmentDeliveryOrder;
import com.talbero.orders.business.eqorders.EquipmentLoadoutOrder;
import com.talbero.orders.business.eqorders.EquipmentOrderItem;
import com.talbero.orders.business.eqorders.EquipmentReceiveOrder;
import com.talbero.rail.business.atoms.TrainDirectionEnum;
import com.talbero.rail.business.entity.Railroad;
import com.talbero.rail.business.entity.TrainVisitDetails;
import com.talbero.road.RoadApptsField;
import com.talbero.road.RoadField;
import com.talbero.road.business.appointment.api.AppointmentFinder;
import com.talbero.road.business.appointment.model.AppointmentQuotaRule;
import com.talbero.road.business.appointment.model.AppointmentQuotaRuleSet;
import com.talbero.road.business.appointment.model.AppointmentTimeSlot;
import com.talbero.road.business.appointment.model.GateAppointment;
import com.talbero.road.business.appointment.model.TruckVisitAppointmentQuotaRule;
import com.talbero.road.business.atoms.AppointmentStateEnum;
import com.talbero.road.business.atoms.AppointmentTypeEnum;
import com.talbero.road.business.atoms.GeneralTransactionTypeEnum;
import com.talbero.road.business.atoms.TranSubTypeEnum;
import com.talbero.road.business.atoms.TruckerFriendlyTranSubTypeEnum;
import com.talbero.road.business.model.Gate;
import com.talbero.road.business.model.GateConfiguration;
import com.talbero.road.business.model.TruckTransaction;
import com.talbero.road.business.model.TruckingCompany;
import com.talbero.road.business.util.TransactionTypeUtil;
import com.talbero.services.ServicesField;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.event.EventFieldChange;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceRule;
import com.talbero.services.business.rules.ServiceTestUtils;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import junit.framework.Assert;

import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.springframework.util.StringUtils;

/**
 * Holds the yard id that each dispatch method below turns into a yard-specific session, user
 * context or yard. The id defaults to YRD1111 unless it is set through the two-argument
 * constructor or setYrdId.
 */
public class ApexInventoryTestBase extends AbstractInventoryTestCase implements InvTestDataConsts, IBaseULCHelper {

  private static final Logger LOGGER = Logger.getLogger(ApexInventoryTestBase.class);

    /**
     * Gkey of the unit last created by a createUnit or createStowPlanUnit variant. getUnit
     * hydrates it, and tearDown resets it to null.
     */
    public Serializable _unitGkey;
    /**
     * Gkey of the facility visit created together with _unitGkey. getUfv, createCueEvent and
     * assignBooking read it, and tearDown clears it.
     */
    public Serializable _ufvGkey;

    /**
     * Only the four-argument createCv sets this. When it is non-null, createBooking(String,
     * String) reuses that visit instead of creating one. tearDown does not reset it.
     */
    protected Serializable _cvGkey;

    /**
     * Set by createBooking(String, String) and read by assignBooking, which checks that it still
     * refers to the booking number the caller passes.
     */
    protected Serializable _bkgGkey;

    /**
     * Separate AbstractInventoryTestCase that dispatches on getYardId() to the same three
     * yard-specific helpers as the outer class. Any id other than YRD1121, YRD1131 or YRD1111
     * throws a BizFailure.
     */
    class ULCHelperClass extends AbstractInventoryTestCase {

        ULCHelperClass(String inName) throws Exception {
            super(inName);
        }

        @Override
        public void tearDown() throws Exception {
            super.tearDown();  
        }

        @Override
        public void setUp() throws Exception {
            super.setUp();

            startHibernateAtYard();
            EquipType.findOrCreateEquipType("42R0");
            endHibernate();
        }

        /**
         * Maps YRD1121, YRD1131 and YRD1111 to their test user contexts. Any other id ends in the
         * BizFailure below.
         */
        public
        final
        UserContext getTestUserContextAtYrd() {
            if ("YRD1121".equals(getYardId())) {
                return getTestUserContextAtYrd1121();
            }
            if ("YRD1131".equals(getYardId())) {
                return getTestUserContextAtYrd1131();
            }
            if ("YRD1111".equals(getYardId())) {
                return getTestUserContextAtYrd1111();
            }
    			throw BizFailure.create("Return user context found for <" + getYardId() + ">");
        }

        /**
         * Each known yard id starts its own yard session and returns at once. Falling through all
         * three checks means the id is unknown.
         */
        public
        final
        void startHibernateAtYard() {
            if ("YRD1121".equals(getYardId())) {
                startHibernateAtYard1121();
                return;
            }
            if ("YRD1131".equals(getYardId())) {
                startHibernateAtYard1131();
                return;
            }
            if ("YRD1111".equals(getYardId())) {
                startHibernateAtYard1111();
                return;
              }
    			throw BizFailure.create("Call start hibernate for <" + getYardId() + ">");
        }

        /**
         * Overridden only so it can be declared final here. The behaviour is the inherited one.
         */
        @Override
        public
        final
        void endHibernate() {
            super.endHibernate();
        }

        /**
         * Returns the persistence template for the matching yard. Callers run their callbacks
         * through it with invoke.
         */
        public
        final
        PersistenceTemplate sessionForYard() {
            if ("YRD1121".equals(getYardId())) {
                return sessionForYard1121();
            }
            if ("YRD1131".equals(getYardId())) {
                return sessionForYard1131();
            }
            if ("YRD1111".equals(getYardId())) {
                return sessionForYard1111();
            }
            throw BizFailure.create("Call sessionForYard for <" + getYardId() + ">");
        }

        
        /**
         * Needs an open session for the same yard, because the yard-specific getters return
         * persistent entities.
         */
        public
        final
        Yard getYrd() {
            if ("YRD1121".equals(getYardId())) {
                return getYrd1121();
            }
            if ("YRD1131".equals(getYardId())) {
                return getYrd1131();
            }
            if ("YRD1111".equals(getYardId())) {
                return getYrd1111();
            }
            throw BizFailure.create("Return yard for <" + getYardId() + ">");
        }
        
        public HibernateApi getHibernateApi() {
           return _hibernateApi;
        }
    }

    /**
     * Resolve {@link TranNbrStage} given {@link TranSubTypeEnum} and the ID of the equipment.
     */
    public TranNbrStage getTranNbr(TranSubTypeEnum inTranSubType, String inEqId) {
        // The session stays open across both the unit reload by equipment id and the transaction
        // query that takes the unit.
        startHibernateAtYard();
        List<TruckTransaction> tranList = TruckTransaction.findTranActiveBySubTypeAndUnitGkey(inTranSubType, reloadUnitById(inEqId));
        assertNotNull(tranList);
        assertTrue(!tranList.isEmpty());
        // When several active transactions of that subtype match, only the first one returned is
        // used. The asserts above fail the test when there are none.
        TruckTransaction tran = tranList.get(0);
        // Copies the gkey, the next stage id and the number into a plain holder, so they stay
        // usable after endHibernate closes the session.
        TranNbrStage tranNbrStage = new TranNbrStage(tran.getTranGkey(), tran.getTranNextStageId(), tran.getTranNbr());
        endHibernate();
        return tranNbrStage;
    }

    /**
     * Gkey, next stage and number of a truck transaction.
     */
    public class TranNbrStage {
        /**
         * These package-private fields are set only by the private constructor. Within this class,
         * getTranNbr is the only place that builds a holder.
         */
        Long _tranGkey;
        String _nextStageId;
        Long _tranNbr;

        private TranNbrStage(Long inTranGkey, String inNextStageId, Long inTranNbr) {
            _tranGkey = inTranGkey;
            _nextStageId = inNextStageId;
            _tranNbr = inTranNbr;
    }
    }

    /**
     * Reads the container's unit gkey in a short session and closes it. Only the gkey is then
     * passed to invokeAttachEquipment, which attaches the chassis with role CARRIAGE.
     */
    public void attachChs(String inCtrId, String inChsId) {


        startHibernateAtYard();
        Serializable unitGkey = reloadUnitById(inCtrId).getUnitGkey();
        endHibernate();
        invokeAttachEquipment(inChsId, unitGkey, EqUnitRoleEnum.CARRIAGE);
    }

    /**
     * Follows the same two steps as attachChs, but attaches the second container to the first
     * container's unit with role PAYLOAD.
     */
    public void bundle(String inCtrId, String inSlaveCtrId) {
        startHibernateAtYard();
        Serializable unitGkey = reloadUnitById(inCtrId).getUnitGkey();
        endHibernate();

        invokeAttachEquipment(inSlaveCtrId, unitGkey, EqUnitRoleEnum.PAYLOAD);
    }

    /**
     * Moves the container's unit to the named slot in the thread's yard. The position is built
     * with the primary equipment's basic length, and a BizViolation from the move fails the test
     * with its localized message.
     */
    public void move(String inCtrId, String inPosId) {
        startHibernateAtYard();

        try {
            Unit unit = reloadUnitById(inCtrId);
            Equipment eq = unit.getPrimaryEq();
            LocPosition pos = LocPosition.createYardPosition(
                    ContextHelper.getThreadYard(), inPosId, null,
                    eq.getEqEquipType().getEqtypBasicLength(), true);

            unit.move(pos);
        } catch (BizViolation inBizViolation) {
            fail(inBizViolation.getLocalizedMessage());
        }

        endHibernate();
    }

    /**
     * Needs an open session and a unit stored by an earlier create helper. It hydrates by gkey,
     * not by container id.
     */
    public Unit getUnit() {
        return Unit.hydrate(_unitGkey);
    }

    public UnitFacilityVisit getUfv() {
        return UnitFacilityVisit.hydrate(_ufvGkey);
    }

    /**
     * Default hazard form values: UN number UNZ01 in IMDG class 1, plus the two placards set by
     * the two-argument form.
     */
    public ValueObject createHazVao() {
        return createHazVao("UNZ01", ImdgClass.IMDG_1);
    }

    /**
     * Creates the carrier visit with the default line, special stow ULC_STW and commodity ULC_CMDY
     * first, because the form values below name them by id.
     */
    public ValueObject createStowplanVao(String inCvId, String inCtrId, String inSlotId) {
        createCv(inCvId);
        createSpecialStow();
        createCommodity();
        // The first discharge point is the routing point id of facility FCY111, looked up in its
        // own short session.
        String CURRENT_PORT_ID = getPortId("FCY111");
        ValueObject vao = new ValueObject("INV002");
        vao.setFieldValue(InventoryBizMetafield.UNIT_INBOUND_VESSEL, inCvId);
        vao.setFieldValue(UnitField.UNIT_PRIMARY_EQ_ID_FULL, inCtrId);
        vao.setFieldValue(UnitField.UNIT_PRIMARY_EQTYPE, "4200");
        vao.setFieldValue(InventoryBizMetafield.UNIT_ARRIVE_POSITION_SLOT, inSlotId);
            vao.setFieldValue(UnitField.UNIT_LINE_OPERATOR, "POPEYE");
            vao.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.FCL);
            vao.setFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG, "73777");
            vao.setFieldValue(UnitField.UNIT_SPECIAL_STOW, "ULC_STW");
            vao.setFieldValue(UnitField.UNIT_RTG_POL, "HJH");
            vao.setFieldValue(UnitField.UNIT_RTG_POD1, CURRENT_PORT_ID);
            vao.setFieldValue(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
            vao.setFieldValue(UnitField.UNIT_CMDTY, "ULC_CMDY");
        return vao;
    }

  /**
   * Supplies the default gate configuration file, gate id ULC_GATE, configuration id ULC and the
   * document-type SNX file.
   */
  public boolean setUpGate() {
    String gateCfg = "GateConfigurationULC.xml";
    String gateId = "ULC_GATE";
    String gateCfgId = "ULC";
    String gateDocTypesXml = "snxMatsonDocTypes.xml";

    return setUpGate(gateCfg, gateCfgId, gateId, gateDocTypesXml);
  }

  /**
   * Returns true when a gate with that id already exists, and then imports nothing. Otherwise it
   * imports configuration and gate and returns false, so a first call gives false and a repeat
   * call with the same gate id gives true.
   */
  public boolean setUpGate(String inGateCfgXml, String inGateConfigId, String inGateId, String inGateDocTypesXml) {
    // The lookup session is closed before the import, because doGateSetUp opens its own yard
    // transactions.
    startHibernateAtYard();
    Gate gate = Gate.findGateById(inGateId);
    endHibernate();
    if (gate != null) {
      return true;
    }
    doGateSetUp(inGateCfgXml, inGateConfigId, inGateId, inGateDocTypesXml);
    return false;
  }


  /**
   * Imports with the same defaults as setUpGate(), but unconditionally, without first checking
   * whether the gate exists.
   */
  public void doGateSetUp() {
      String gateCfg = "GateConfigurationULC.xml";
      String gateId = "ULC_GATE";
      String gateCfgId = "ULC";
      String gateDocTypesXml = "snxMatsonDocTypes.xml";

    doGateSetUp(gateCfg, gateCfgId, gateId, gateDocTypesXml);
    }

  /**
   * The configuration is imported first because importGate finds the gate configuration by id when
   * it creates the gate.
   */
  public void doGateSetUp(String inGateCfgXml, String inGateConfigId, String inGateId, String inGateDocTypesXml) {
        importGateCfg(inGateCfgXml);
    importGate(inGateConfigId, inGateId, inGateDocTypesXml);
    }


  /**
   * Supplies the defaults for gate ULC_GATE with configuration ULC and the document-type SNX file.
   */
  public void importGate() {
    String gateId = "ULC_GATE";
    String gateCfgId = "ULC";

    String gateDocTypesXml = "snxMatsonDocTypes.xml";
    importGate(gateCfgId, gateId, gateDocTypesXml);
  }

    /**
     * In one yard transaction, finds or creates the gate with its id as both arguments, attached
     * to the configuration found by id. It then imports the document-type file with the thread's
     * user context.
     */
    public void importGate(final String inGateConfigId, final String inGateId, final String inGateDocTypesXml) {
    sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Gate.findOrCreateGateById(inGateId, inGateId, GateConfiguration.findGateConfigurationById(inGateConfigId));
                importSnxFromFile(inGateDocTypesXml, ContextHelper.getThreadUserContext());
            }
        });
    }

  public void importGateCfg() {
    String gateCfg = "GateConfigurationULC.xml";
    importGateCfg(gateCfg);
  }

    /**
     * Reads the XML file from the classpath as a string and creates or updates the gate
     * configuration from that text inside a yard transaction.
     */
    public void importGateCfg(final String inGateCfgFileName) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                GateConfiguration.createOrUpdateGateConfiguration(loadFileAsStringFromClasspath(inGateCfgFileName));
            }
        });
    }

    /**
     * Checks that the stored unit from _unitGkey carries the given id. It does not check whether
     * some other unit with that id exists.
     */
    public void assertDbValue(String inCtrId) {
        assertUnitDbValue(InventoryField.UNIT_ID, inCtrId);
    }

    /**
     * Opens its own session, then compares the expected value with the stored unit's field read by
     * metafield id, using assertEquals.
     */
    public void assertUnitDbValue(MetafieldId inFieldId, Object inValue) {
        startHibernateAtYard();
        Unit unit = getUnit();
        assertEquals(inValue, unit.getFieldValue(inFieldId));
        endHibernate();
    }

    /**
     * Works like assertUnitDbValue but reads the field from the stored facility visit.
     */
    public void assertUfvDbValue(MetafieldId inFieldId, Object inValue) {
        startHibernateAtYard();
        UnitFacilityVisit ufv = getUfv();
        assertEquals(inValue, ufv.getFieldValue(inFieldId));
        endHibernate();
    }

    /**
     * The placard ids ULC_PLC1 and ULC_PLC2 are the two that createPlacards creates, under form id
     * FORM_HAZARD_ITEM_VHC.
     */
    public ValueObject createHazVao(String inUnnum, ImdgClass inImdgClass) {
        ValueObject hazVao = new ValueObject("FORM_HAZARD_ITEM_VHC");
        hazVao.setFieldValue(InventoryField.HZRDI_U_NNUM, inUnnum);
        hazVao.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, inImdgClass);
        hazVao.setFieldValue(InventoryBizMetafield.HZRDI_PLACARD_ARRAY, new String[]{"ULC_PLC1", "ULC_PLC2"});
        return hazVao;
    }
  
    /**
     * Puts reefer requirements on unit goods fields with an empty form id: set point 1, vent 10 in
     * percent, humidity 10, O2 5, CO2 8.
     */
    public ValueObject createPreadviseReeferVao() {
        ValueObject vao = new ValueObject("");
        vao.setFieldValue(UnitField.UNIT_GDS_RFREQ_TEMP_SET_POINT_C, 1);
        vao.setFieldValue(UnitField.UNIT_GDS_RFREQ_VENT_UNIT, VentUnitEnum.PERCENTAGE);
        vao.setFieldValue(UnitField.UNIT_GDS_RFREQ_VENT_REQUIRED, 10);
        vao.setFieldValue(UnitField.UNIT_GDS_RFREQ_HUMIDITY_PCT, 10);
        vao.setFieldValue(UnitField.UNIT_GDS_RFREQ_O2_PCT, 5);
        vao.setFieldValue(UnitField.UNIT_GDS_RFREQ_CO2_PCT, 8);
        return vao;
    }

    /**
     * Puts the same numbers as the no-argument form into truck-transaction fields under the given
     * form id.
     */
    public ValueObject createPreadviseReeferVao(String inVariformId) {
        ValueObject vao = new ValueObject(inVariformId);
        vao.setFieldValue(RoadField.TRAN_TEMP_REQUIRED, 1);
        vao.setFieldValue(RoadField.TRAN_VENT_UNIT, VentUnitEnum.PERCENTAGE);
        vao.setFieldValue(RoadField.TRAN_VENT_REQUIRED, 10);
        vao.setFieldValue(RoadField.TRAN_HUMIDITY_REQUIRED, 10);
        vao.setFieldValue(RoadField.TRAN_O2_REQUIRED, 5);
        vao.setFieldValue(RoadField.TRAN_CO2_REQUIRED, 8);
        return vao;
    }

    /**
     * Sets out-of-gauge centimetres per side on unit fields: back 1, front 2, left 4, right 3, top
     * 2.
     */
    public ValueObject createPreadviseOogVao() {
        ValueObject vao = new ValueObject("");
        vao.setFieldValue(UnitField.UNIT_OOG_BACK_CM, 1);
        vao.setFieldValue(UnitField.UNIT_OOG_FRONT_CM, 2);
        vao.setFieldValue(UnitField.UNIT_OOG_LEFT_CM, 4);
        vao.setFieldValue(UnitField.UNIT_OOG_RIGHT_CM, 3);
        vao.setFieldValue(UnitField.UNIT_OOG_TOP_CM, 2);
        return vao;
    }

    /**
     * Puts the same out-of-gauge numbers as the no-argument form into truck-transaction fields
     * under the given form id.
     */
    public ValueObject createPreadviseOogVao(String inVariformId) {
        ValueObject vao = new ValueObject(inVariformId);
        vao.setFieldValue(RoadField.TRAN_OOG_BACK, 1);
        vao.setFieldValue(RoadField.TRAN_OOG_FRONT, 2);
        vao.setFieldValue(RoadField.TRAN_OOG_LEFT, 4);
        vao.setFieldValue(RoadField.TRAN_OOG_RIGHT, 3);
        vao.setFieldValue(RoadField.TRAN_OOG_TOP, 2);
        return vao;
    }

    /**
     * Gate-stage reefer values under an empty form id. Several differ from the preadvise ones, for
     * example required temperature 2 instead of 1 and vent required 6 instead of 10.
     */
    public ValueObject createGateReeferVao() {
        ValueObject vao = new ValueObject("");
        vao.setFieldValue(RoadField.TRAN_TEMP_REQUIRED, 2);
        vao.setFieldValue(RoadField.TRAN_VENT_UNIT, VentUnitEnum.PERCENTAGE);
        vao.setFieldValue(RoadField.TRAN_VENT_SETTING, 10);
        vao.setFieldValue(RoadField.TRAN_VENT_REQUIRED, 6);
        vao.setFieldValue(RoadField.TRAN_TEMP_OBSERVED, 2);
        vao.setFieldValue(RoadField.TRAN_REEFER_HOURS, 5);
        vao.setFieldValue(RoadField.TRAN_TEMP_SETTING, 8);
        vao.setFieldValue(RoadField.TRAN_HUMIDITY_REQUIRED, 9);
        vao.setFieldValue(RoadField.TRAN_O2_REQUIRED, 1);
        vao.setFieldValue(RoadField.TRAN_CO2_REQUIRED, 7);
        vao.setFieldValue(RoadField.TRAN_REEFER_FAULT_CODE, "C");
        vao.setFieldValue(RoadField.TRAN_REEFER_FUEL_LEVEL, 2);
        return vao;
    }

    /**
     * Passes an empty form id. Both gate OOG forms set exactly the same field values as
     * createPreadviseOogVao(String).
     */
    public ValueObject createGateOogVao() {
        return createGateOogVao("");
    }

    public ValueObject createGateOogVao(String inVariformId) {
        ValueObject vao = new ValueObject(inVariformId);
        vao.setFieldValue(RoadField.TRAN_OOG_BACK, 1);
        vao.setFieldValue(RoadField.TRAN_OOG_FRONT, 2);
        vao.setFieldValue(RoadField.TRAN_OOG_LEFT, 4);
        vao.setFieldValue(RoadField.TRAN_OOG_RIGHT, 3);
        vao.setFieldValue(RoadField.TRAN_OOG_TOP, 2);
        return vao;
    }

  
    /**
     * Makes sure damage type CRACK and component TOP exist in their own transaction first. The
     * form values use the text form "ID (ID)" with severity MAJOR.
     */
    public ValueObject createDamageVao() {
        createDmgTypeAndComponent("CRACK", "TOP");
        ValueObject vao = new ValueObject("INV_FORM_CTR_DAMAGE_VHC");
        vao.setFieldValue(InventoryField.DMGITEM_TYPE, "CRACK (CRACK)");
        vao.setFieldValue(InventoryField.DMGITEM_COMPONENT, "TOP (TOP)");
        vao.setFieldValue(InventoryField.DMGITEM_SEVERITY, EqDamageSeverityEnum.MAJOR);
        return vao;
    }


    /**
     * Runs the inherited notice-request purge for the given id inside a yard transaction.
     */
    public void purgeUnitNoticeRequest(final String inCtrId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeNoticeRequestWithId(inCtrId);
            }
        });
    }

    /**
     * In one transaction, records an event of the given type on the stored unit and runs the unit
     * event extractor for the stored facility visit only. A BizViolation from extraction fails the
     * test.
     */
    public void createCueEvent(final String inEventTypeId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The event type is created as billable before findEventType looks it up on the
                // next line.
                createBillableEvent(inEventTypeId);
                Unit unit = Unit.hydrate(_unitGkey);
                EventType billableEventType = EventType.findEventType(inEventTypeId);
                unit.recordUnitEvent(billableEventType, null, null);
                UnitEventExtractor uee = (UnitEventExtractor) Roastery.getBean("unitEventExtractor");
                try {
                    uee.extractUnitEvents(new Serializable[]{_ufvGkey});
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
    }

    /**
     * Finds the line operator or creates it if missing. Calling it again with the same id creates
     * nothing new.
     */
    public void createLine(final String inLineId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LineOperator.findOrCreateLineOperator(inLineId);
            }
        });
    }

    /**
     * Because this is a find-or-create, an existing line with that id also gets its credit status
     * changed to OAC.
     */
    public void createLineOac(final String inLineId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LineOperator line = LineOperator.findOrCreateLineOperator(inLineId);
                line.setFieldValue(ArgoRefField.BZU_CREDIT_STATUS, CreditStatusEnum.OAC);
            }
        });
    }

    /**
     * Finds or creates the line and switches on its use-PIN-number flag, including on an existing
     * line.
     */
    public void createLineWithPin(final String inLineId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LineOperator line = LineOperator.findOrCreateLineOperator(inLineId);
                line.setFieldValue(ArgoRefField.LINEOP_USE_PIN_NBR, Boolean.TRUE);
            }
        });
    }

    /**
     * Finds or creates the line and sets its stop-routing-updates flag to true.
     */
    public void createLineWithRoutingUpdate(final String inLineId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LineOperator line = LineOperator.findOrCreateLineOperator(inLineId);
                line.setFieldValue(ArgoRefField.LINEOP_STOP_RTG_UPDATES, Boolean.TRUE);
            }
        });
    }

    /**
     * Returns the primary keys of chargeable unit events that are QUEUED, belong to the
     * container's currently active visit and carry the given event type id. It can be paired with
     * createCueEvent.
     */
    public Serializable[] findCue(String inCtrId, String inEventTypeId) {
        startHibernateAtYard();
        Unit unit = reloadUnitById(inCtrId);
        UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
        DomainQuery dq = QueryUtils.createDomainQuery("ChargeableUnitEvent")
                .addDqPredicate(PredicateFactory.eq(ArgoExtractField.BEXU_STATUS, "QUEUED"))
                .addDqPredicate(PredicateFactory.eq(ArgoExtractField.BEXU_UFV_GKEY, ufv.getUfvGkey()))
                .addDqPredicate(PredicateFactory.eq(ArgoExtractField.BEXU_EVENT_TYPE, inEventTypeId));
        Serializable[] cueGkeys = Roastery.getHibernateApi().
                findPrimaryKeysByDomainQuery(dq);
        endHibernate();
        return cueGkeys;
    }

    /**
     * Requires a stored unit and a booking stored by createBooking(String, String). The two
     * asserts check that the stored unit and booking carry the ids the caller passed.
     */
    public void assignBooking(final String inCtrId, final String inBkgId) {
      sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
          Unit unit = Unit.hydrate(_unitGkey);
          Assert.assertEquals(inCtrId, unit.getUnitId());
                Booking bkg = Booking.hydrate(_bkgGkey);
          Assert.assertEquals(inBkgId, bkg.getEqboNbr());
                // Aligns the unit with the booking before assignment: the booking's line, routing
                // points from the shared test routing points, and the booking's vessel visit as
                // declared inbound carrier.
                unit.updateLineOperator(bkg.getEqoLine());
                unit.getUnitRouting().setRtgPOD1(getRoutingPoint3());
                unit.getUnitRouting().setRtgPOD2(getRoutingPoint4());
                unit.getUnitRouting().setRtgPOL(getRoutingPoint1());
                unit.getUnitRouting().setRtgOPL(getRoutingPoint5());
                unit.updateDeclaredIbCv(bkg.getEqoVesselVisit());
            }
        });

        // Runs after the transaction above has committed, through the inherited assignment helper,
        // with the stored visit and booking gkeys. The response must be successful.
        BizResponse res = assignExportBookingByUfvs(new Serializable[]{_ufvGkey}, _bkgGkey);
      assertTrueResponseSuccess(res);
    }

    /**
     * Uses the special stow id that createStowPlanVao writes into its form values.
     */
    public void createSpecialStow() {
        createSpecialStow("ULC_STW");
    }

    /**
     * The description is set to the id itself, which also overwrites the description of an
     * existing special stow.
     */
    public void createSpecialStow(final String inSpecialStowId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
            SpecialStow specialStow = SpecialStow.findOrCreateSpecialStow(inSpecialStowId);
                specialStow.setFieldValue(ArgoRefField.STW_DESCRIPTION, inSpecialStowId);
            }
        });
    }

    /**
     * Uses the same fixed ids CRACK and TOP that addDamage later looks up for containers.
     */
    public void createDmgTypeAndComponent() {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                EquipDamageType.findOrCreateEquipDamageType("CRACK", "CRACK", EquipClassEnum.CONTAINER);
                EqComponent.findOrCreateEqComponent("TOP", "TOP", EquipClassEnum.CONTAINER);
            }
        });
    }

    /**
     * Each id also serves as its own description, and both records are created for the container
     * equipment class.
     */
    public void createDmgTypeAndComponent(final String inDmgTypeId, final String inEqCmp) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
            EquipDamageType.findOrCreateEquipDamageType(inDmgTypeId, inDmgTypeId, EquipClassEnum.CONTAINER);
            EqComponent.findOrCreateEqComponent(inEqCmp, inEqCmp, EquipClassEnum.CONTAINER);
            }
        });
    }

    /**
     * Imports the hold-type file and then the hold file, in that order, each with the test user
     * context of the current yard.
     */
    public void createHold() {
        importSnxFromFile("testHoldType.xml", getTestUserContextAtYrd());
        importSnxFromFile("testHold.xml", getTestUserContextAtYrd());
    }

    /**
     * Same pattern as createHold, using the guardian variants of the two files.
     */
    public void createHoldOnGuardian() {
        importSnxFromFile("testNagaHoldType.xml", getTestUserContextAtYrd());
        importSnxFromFile("testNagaHoldOnGuardian.xml", getTestUserContextAtYrd());
      }


    /**
     * Creates each of the two placards only when findPlacard returns null, so repeated calls add
     * nothing. Both are created with 2.0 as the third argument.
     */
    public void createPlacards() {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                if (Placard.findPlacard("ULC_PLC1") == null) {
                Placard.createPlacard("ULC_PLC1", "ULC_PLC1", 2.0);
                }
                if (Placard.findPlacard("ULC_PLC2") == null) {
                Placard.createPlacard("ULC_PLC2", "ULC_PLC2", 2.0);
                }
            }
        });
    }

    /**
     * Creates the commodity id that createStowPlanVao refers to.
     */
    public void createCommodity() {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Commodity.findOrCreateCommodity("ULC_CMDY");
            }
        });
    }

    /**
     * Finds or creates shipper ULC_SHP, using the id also as its name.
     */
    public void createShipper() {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Shipper.findOrCreateShipper("ULC_SHP", "ULC_SHP");
            }
        });
    }

    /**
     * Default trucking company id ULC_TRCK.
     */
    public void createTruckingCompany() {
        createTruckingCompany("ULC_TRCK");
    }

    public void createTruckingCompany(final String inTrckId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                TruckingCompany.findOrCreateTruckingCompany(inTrckId);
            }
        });
    }

  /**
   * Builds a container id from C plus the unit id, so unit BB1 gives CBB1. It purges any earlier
   * container unit, creates a new one, sets its line and strips it into goods with the given id.
   */
  public void createBreakbulkUnit(final String inUnitId, final String inLineId) {
    String CTR_ID_TO_STRIP = "C" + inUnitId;
    purgeUnit(CTR_ID_TO_STRIP);
    createUnit(CTR_ID_TO_STRIP);
    sessionForYard().invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        // getUnit here returns the container unit just created, because createUnit stored its
        // gkey.
        getUnit().updateLineOperator(LineOperator.findLineOperatorById(inLineId));
      }
    });
    // After stripping, _unitGkey and _ufvGkey still point to the container unit, not to the
    // stripped goods.
    stripUnit(CTR_ID_TO_STRIP, inUnitId);
  }

    /**
     * A null category is replaced with IMPORT by the four-argument form.
     */
    public void createStowPlanUnit(final String inCtrId, final String inCvId, final String inSlot) {
            createStowPlanUnit(inCtrId, inCvId, inSlot, null);
        }

    /**
     * Finds or creates a type 4200 container and a vessel visit with the default line, and makes
     * the visit arrive if it is not at the facility yet. It then finds or creates the inbound
     * visit at the slot, stores both gkeys, sets the category and receives the unit at its arrival
     * position.
     */
    public void createStowPlanUnit(final String inCtrId, final String inCvId, final String inSlot, final UnitCategoryEnum inCategory) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                Container ctr = findOrCreateTestContainer(inCtrId, "4200");
                CarrierVisit cv = createTestVesselVisit(inCvId, "POPEYE");
                if (!cv.isAtFacility()) {
                    cv.arriveToFacility(null);
                }

                UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, cv, inSlot, null);
                _ufvGkey = ufv.getUfvGkey();
                _unitGkey = ufv.getUfvUnit().getUnitGkey();

                // Updating unit category
                UnitCategoryEnum category = inCategory == null ? UnitCategoryEnum.IMPORT : inCategory;
                ufv.getUfvUnit().updateCategory(category);
                ufv.receiveIntoFacility(ufv.getUfvArrivePosition());
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Sets the data source of one property group on the stored unit, with the note "unit test".
     */
    public void updateUnitPropertyDatasource(final PropertyGroupEnum inGroup,
                                             final DataSourceEnum inDataSourceEnum) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                PropertySource.updateDataSource(Unit.hydrate(_unitGkey),
                        inGroup, inDataSourceEnum, "unit test");
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Uses equipment type 2200 and data source TESTING. A BizViolation goes to failOnException
     * with an empty comment.
     */
    public void createContainer(final String inCtrId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    Container.findOrCreateContainer(inCtrId, "2200", DataSourceEnum.TESTING);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Sets both operator and owner of the container to the gkey of the given line, which is found
     * or created as a line-operator business unit.
     */
    public void createContainer(final String inCtrId, final String inContainerEquipType, final String inLineId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    Container ctr =
                            Container.findOrCreateContainer(inCtrId, inContainerEquipType, DataSourceEnum.TESTING);
                    ScopedBizUnit line = findOrCreateTestScopedBizUnit(inLineId, BizRoleEnum.LINEOP);
                    ctr.setFieldValue(ArgoBizMetafield.EQUIPMENT_OPERATOR, line.getBzuGkey());
                    ctr.setFieldValue(ArgoBizMetafield.EQUIPMENT_OWNER, line.getBzuGkey());
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Same as createContainer with a line, but for a chassis of the given equipment type.
     */
    public void createChassis(final String inChsId, final String inEqtypId, final String inLineId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    Chassis chs =
                            Chassis.findOrCreateChassis(inChsId, inEqtypId, DataSourceEnum.TESTING);
                    ScopedBizUnit line = findOrCreateTestScopedBizUnit(inLineId, BizRoleEnum.LINEOP);
                    chs.setFieldValue(ArgoBizMetafield.EQUIPMENT_OPERATOR, line.getBzuGkey());
                    chs.setFieldValue(ArgoBizMetafield.EQUIPMENT_OWNER, line.getBzuGkey());
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Follows the overload chain down to the six-argument form with type 4200, stage S40_YARD, no
     * freight kind, no category and no line.
     */
    public void createUnit(String inCtrId) {
        createUnit(inCtrId, UfvTransitStateEnum.S40_YARD);
    }

    /**
     * The three direction helpers only choose the TrainDirectionEnum passed to createTrainVisit.
     */
    public void createInboundTrainVisit(String inTrainId) {
        createTrainVisit(inTrainId, TrainDirectionEnum.INBOUND);
    }

    public void createOutboundTrainVisit(String inTrainId) {
        createTrainVisit(inTrainId, TrainDirectionEnum.OUTBOUND);
    }

    public void createThroughTrainVisit(String inTrainId) {
        createTrainVisit(inTrainId, TrainDirectionEnum.THROUGH);
    }

    /**
     * Always opens the session in facility FCY111's context, whatever the yard id. Railroad,
     * itinerary, service and train visit are all named after the train id.
     */
    public void createTrainVisit(String inTrainId, TrainDirectionEnum inTrainDirection) {
        startHibernateAtFcy111();
        // ten days ago
        Date cvAtd = new Date(ArgoUtils.timeNowMillis() - 864000000L);
        Railroad rr = Railroad.findOrCreateRailroad(inTrainId, "RailRoad");
        CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(inTrainId, null);
        // The six carrier calls go in this order: HJH, ADL, LAX twice with different third
        // arguments, LYT, SIN.
        itinerary.addCarrierCall("HJH", "1", "H", new String[]{"NYC", "BOS"});
        itinerary.addCarrierCall("ADL", "1", "A", new String[]{"NYC", "BOS"});
        itinerary.addCarrierCall("LAX", "1", "B", new String[]{"NYC", "BOS"});
        itinerary.addCarrierCall("LAX", "1", "H", new String[]{"NYC", "BOS"});
        itinerary.addCarrierCall("LYT", "1", "H", new String[]{"NYC", "BOS"});
        itinerary.addCarrierCall("SIN", "1", "H", new String[]{"NYC", "BOS"});
        CarrierService service = CarrierService.findOrCreateCarrierService(inTrainId, inTrainId, LocTypeEnum.TRAIN, itinerary);
        TrainVisitDetails tvd = TrainVisitDetails.findOrCreateTrainVisit(getFcy111(), inTrainId, rr, service, itinerary, inTrainDirection);
        // Records the visit-details gkey and carrier-visit gkey under the train id in the static
        // maps that getCvdGkey and getCvGkey read.
        _vvdIdGkeyMap.put(inTrainId, tvd.getCvdGkey());
        CarrierVisit trainCarrierVisit = tvd.getCvdCv();
        _cvIdGkeyMap.put(inTrainId, trainCarrierVisit.getCvGkey());
        trainCarrierVisit.setCvATD(cvAtd);
        endHibernate();
        // The itinerary string is built after endHibernate because constructItineraryString opens
        // and closes its own session.
        List<String> itinString = constructItineraryString(_vvdIdGkeyMap.get(inTrainId));
        _cvIdItineraryMap.put(inTrainId, itinString);

    }

    public void createMtyUnit(String inCtrId, String inLineId) {
        createMtyUnit(inCtrId, inLineId, UfvTransitStateEnum.S40_YARD);
    }

    /**
     * The cast on null selects the six-argument createUnit overload. The unit gets type 4200,
     * freight kind MTY, no category change and the given line.
     */
    public void createMtyUnit(String inCtrId, String inLineId, UfvTransitStateEnum inTransitState) {
        createUnit(inCtrId, "4200", inTransitState, FreightKindEnum.MTY, (UnitCategoryEnum) null, inLineId);
    }

    /**
     * Unlike the other empty-unit helpers, this sets no line and then moves the unit to
     * YARD_SLOT_ID. A failed move is only logged, so the test goes on with the unit where it was.
     */
    public void createMtyUnit(String inCtrId) {
        createUnit(inCtrId, UfvTransitStateEnum.S40_YARD, FreightKindEnum.MTY);
        startHibernateAtYard();
        Unit unit = getUnit();
        try {
            unit.move(LocPosition.createYardPosition(ContextHelper.getThreadYard(), YARD_SLOT_ID,
                    null, unit.getBasicLength(), false));
        } catch (BizViolation inBizViolation) {
            LOGGER.error(inBizViolation.getLocalizedMessage());
        }
        endHibernate();
    }

    public void createUnit(String inCtrId, UfvTransitStateEnum inStage) {
    createUnit(inCtrId, inStage, null);
    }

    public void createUnit(String inCtrId, UfvTransitStateEnum inStage, FreightKindEnum inFreightKindEnum) {
        createUnit(inCtrId, inStage, inFreightKindEnum, null);
    }

    /**
     * Passes a null stage, which the six-argument form replaces with S40_YARD.
     */
    public void createUnit(String inCtrId, UnitCategoryEnum inCategory) {
        createUnit(inCtrId, null, null, inCategory);
    }

    public void createUnit(String inCtrId, UnitCategoryEnum inCategory, FreightKindEnum inFreightKindEnum) {
        createUnit(inCtrId, null, inFreightKindEnum, inCategory);
    }

    /**
     * Fills in equipment type 4200 for the remaining overloads.
     */
    public void createUnit(String inCtrId, UfvTransitStateEnum inStage, FreightKindEnum inFreightKindEnum
            , UnitCategoryEnum inCategory) {
        createUnit(inCtrId, "4200", inStage, inFreightKindEnum, inCategory);
    }

    public void createUnit(String inCtrId, String inEqtypeId, UfvTransitStateEnum inStage, FreightKindEnum inFreightKindEnum
            , UnitCategoryEnum inCategory) {
        createUnit(inCtrId, inEqtypeId, inStage, inFreightKindEnum, inCategory, null);
    }  

    /**
     * Every createUnit overload ends here. Remarks are always set to ULC, while a null freight
     * kind or category leaves what makeUfv produced unchanged.
     */
    public void createUnit(final String inCtrId, final String inEqtypeId, final UfvTransitStateEnum inStage,
                           final FreightKindEnum inFreightKindEnum, final UnitCategoryEnum inCategory,
                           final String inLineId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    UfvTransitStateEnum stage = inStage == null ? UfvTransitStateEnum.S40_YARD : inStage;
                    UnitFacilityVisit ufv = InventoryTestUtils.makeUfv(inCtrId, inEqtypeId, stage);
                    // The gkeys are stored before getUnit below, which hydrates by them.
                    _unitGkey = ufv.getUfvUnit().getUnitGkey();
                    _ufvGkey = ufv.getUfvGkey();

                    Unit unit = getUnit();
                    unit.updateRemarks("ULC");
                    // With a line id, the unit gets that line and the container's equipment
                    // operator is upgraded to it. The container is found or created again with the
                    // same type for that purpose.
                    if (inLineId != null) {
                        LineOperator line = LineOperator.findOrCreateLineOperator(inLineId);
                        unit.updateLineOperator(line);
                        Equipment eq = Container.findOrCreateContainer(inCtrId, inEqtypeId, DataSourceEnum.TESTING);
                        assertNotNull(eq);
                        EquipmentState.upgradeEqOperator(eq, line, DataSourceEnum.TESTING);
                    }

               if (inFreightKindEnum != null) {
                        ufv.getUfvUnit().updateFreightKind(inFreightKindEnum);
               }

                    if (inCategory != null) {
                        ufv.getUfvUnit().updateCategory(inCategory);
              }
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.getLocalizedMessage());
                }
           }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Calls createUnit from inside this transaction, then hydrates the unit by the gkey that call
     * stored.
     */
    public void createReeferUnit(final String inCtrId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    final String reeferTypeId = "21R0";
                    EquipType reeferType = EquipType.findOrCreateEquipType(reeferTypeId);
                    findOrCreateTestContainer(inCtrId, reeferTypeId);
                    createUnit(inCtrId, reeferTypeId, UfvTransitStateEnum.S40_YARD,
                            FreightKindEnum.FCL, UnitCategoryEnum.STORAGE);
                    Unit unit = Unit.hydrate(_unitGkey);
                    // The unit is marked as needing power, and the primary equipment's type is set
                    // to 21R0 whatever type an already existing container had.
                    unit.updateRequiresPower(true);
                    unit.getPrimaryEq().setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, reeferType);
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.getLocalizedMessage());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * The master is the stored unit. The slave container is found or created with type 4200, and a
     * BizViolation fails the test.
     */
    public void attachPayload(final String inSlaveCtrId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit masterUnit = getUnit();
                try {
                    masterUnit.attachPayload(findOrCreateTestContainer(inSlaveCtrId, "4200"));
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Finds the link between the stored unit and the slave container that is currently attached,
     * then passes it to detachAndCreateNewUnit.
     */
    public void detach(final String inSlaveCtrId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit masterUnit = getUnit();
                try {
                    UnitEquipment ue = masterUnit.getCurrentlyAttachedUe(Container.findContainer(inSlaveCtrId));
                    getMngr().detachAndCreateNewUnit(ue);
    } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Reloads the unit by container id, not from the stored gkey.
     */
    public void depart(final String inCtrId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit unit = reloadUnitById(inCtrId);
                try {
                    // Finds or creates active truck visit OXO997 at the thread facility and makes
                    // it arrive, so the unit can be moved onto truck slot 1.
                    CarrierVisit truckVisit = CarrierVisit.findOrCreateActiveTruckVisit(ContextHelper.getThreadFacility(), "OXO997");
                    truckVisit.arriveToFacility(null);
                    LocPosition truckPos = LocPosition.createTruckPosition(truckVisit, "1", null);
                    unit.move(truckPos);

                    CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
                    // The visit is skipped to COMPLETE before the carrier manager moves it and its
                    // onboard units to DEPARTED.
                    truckVisit.skipToPhase(CarrierVisitPhaseEnum.COMPLETE);
                    cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.DEPARTED, truckVisit, null, false);
                } catch (BizViolation inBv) {
                    fail(inBv.toString());
        }
            }
        });
        assertTrueResponseSuccess(mc);
    }


    public void createVesselUnitOb(final String inCtrId, final String inCvId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    createUnit(inCtrId);
                    UnitFacilityVisit ufv = getUfv();
                    Unit unit = ufv.getUfvUnit();
                    unit.updateLineOperator(getTestLineOp1());
                    CarrierVisit cv = createTestVesselVisit(inCvId, ufv.getUfvUnit().getUnitLineOperator().getBzuId());
                    if (!cv.isAtFacility()) {
                        cv.arriveToFacility(null);
                    }
                    ufv.updateObCv(cv);
                    LocPosition pos = LocPosition.createVesselPosition(cv, "123456", "1");
                    unit.move(pos);
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.getLocalizedMessage());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Delegates to the inherited findOrCreateTestChs inside a yard transaction and asserts the
     * collector succeeded.
     */
    public void createChassis(final String inChsId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                findOrCreateTestChs(inChsId);
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Creates a yard unit, moves it onto truck visit ULCTRCK at position 123456/1, then delivers
     * it out of the thread's facility.
     */
    public void createUnitDepartedInland(final String inCtrId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    createUnit(inCtrId);
                    Unit unit = getUnit();
                    CarrierVisit truckVisit = CarrierVisit.findOrCreateActiveTruckVisit(ContextHelper.getThreadFacility(), "ULCTRCK");
                    truckVisit.arriveToFacility(null);
                    LocPosition pos = LocPosition.createTruckPosition(truckVisit, "123456", "1");
                    unit.move(pos);
                    unit.deliverOutOfFacility(ContextHelper.getThreadFacility());
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.getLocalizedMessage());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Uses the default test line, with no barge next facility.
     */
    public void createCv(String inCvId) {
        createCv(inCvId, "POPEYE", false);
    }

    public void createCv(String inCvId, boolean inIsBarge) {
        createCv(inCvId, "POPEYE", inIsBarge);
    }

    /**
     * Goes to the four-argument form, which also stores _cvGkey and can set a visit phase.
     */
    public void createCv(String inCvId, boolean inIsBarge, CarrierVisitPhaseEnum inVisitPhase) {
        createCv(inCvId, "POPEYE", inIsBarge, inVisitPhase);
    }


    /**
     * Creates a crane only when no machine resolves by that short name. A new one gets id 1 and
     * the fixed pkey shown, in the thread's yard.
     */
    public void createChe(String inCheName) {
        startHibernateAtYard();
        Che che = InventoryCargoUtils.resolveCheByShortName(inCheName);
        if (che == null) {
            che = new Che();
            che.setCheId(1L);
            che.setChePkey(1172772085L);
            che.setCheYard(ContextHelper.getThreadYard());
            che.setCheShortName(inCheName);
            che.setCheKind(CheKindConsts.CRANE);
            HibernateApi.getInstance().save(che);
        }
        endHibernate();
    }


    public void createCv(String inCvId, String inLineId) {
        createCv(inCvId, inLineId, false);
    }

    /**
     * Records carrier-visit and visit-details gkeys in the static maps and then the itinerary
     * string. It does not touch _cvGkey.
     */
    public void createCv(final String inCvId, final String inLineId, final boolean inIsBarge) {
        // A one-element array carries the visit-details gkey out of the anonymous callback, which
        // may only capture final locals.
        final Serializable[] cvdGkey = new Serializable[1];
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = createTestVesselVisit(inCvId, inLineId);
                if (!cv.isAtFacility()) {
                    cv.arriveToFacility(null);
                }

                // For a barge, the next facility is set to this test's own facility.
                if (inIsBarge) {
                    cv.setCvNextFacility(getFcy());
                }
                cvdGkey[0] = cv.getCvCvd().getCvdGkey();
                _cvIdGkeyMap.put(inCvId, cv.getCvGkey());
                _vvdIdGkeyMap.put(inCvId, cvdGkey[0]);
                }
        });
        assertTrueResponseSuccess(mc);
        
        // Built after the transaction closes, because constructItineraryString opens its own
        // session.
        List<String> itinString =  constructItineraryString(cvdGkey[0]);
        _cvIdItineraryMap.put(inCvId, itinString);
        assertTrueResponseSuccess(mc);
            }


    /**
     * Always opens the session at YRD1111, whatever the yard id. Each point call becomes "<call
     * gkey> (<point id>)", so a call with gkey 17 at point HJH gives "17 (HJH)". The method
     * returns null when the itinerary has no point list.
     */
    public List<String> constructItineraryString(Serializable inVvdGkey) {
        startHibernateAtYard1111();
        VisitDetails cvd = VisitDetails.hydrate(inVvdGkey);
        assertNotNull(cvd);
        CarrierItinerary itinerary = cvd.getCvdItinerary();
        List<PointCall> callPoints = itinerary.getItinPoints();
        List<String> itinString= null;
        if (callPoints != null) {
            itinString = new ArrayList<>(callPoints.size());
            for (PointCall c : callPoints) {
                String itinGkeyIdString = c.getCallGkey() + " (" + c.getCallPoint().getPointId() + ")";
                itinString.add(itinGkeyIdString);
            }
        }
        endHibernate();
        return itinString;
    }
    /**
     * Unlike the three-argument form, this stores the visit gkey in _cvGkey, can move the visit to
     * a given phase and does not record an itinerary string.
     */
    public void createCv(final String inCvId, final String inLineId, final boolean inIsBarge, final CarrierVisitPhaseEnum inVisitPhase) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = createTestVesselVisit(inCvId, inLineId);
                if (!cv.isAtFacility()) {
                    cv.arriveToFacility(null);
                }

                if (inIsBarge) {
                    cv.setCvNextFacility(getFcy());
                }

                // A null phase leaves the visit in whatever phase arrival gave it.
                if (inVisitPhase != null) {
                    cv.safelyUpdateVisitPhase(inVisitPhase);
                }

                _cvGkey = cv.getCvGkey();
                _cvIdGkeyMap.put(inCvId, _cvGkey);
                _vvdIdGkeyMap.put(inCvId, cv.getCvCvd().getCvdGkey());
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Finds or creates the type for logical entity UNIT, using the id also as its description.
     */
    public void createEventType(final String inEventType) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                EventType.findOrCreateEventType(inEventType, inEventType,
                        LogicalEntityEnum.UNIT, null);
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Creates all types in a single transaction, so one assert covers them all.
     */
    public void createEventTypes(final String[] inEventTypes) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (String eventType : inEventTypes) {
                    EventType.findOrCreateEventType(eventType, eventType,
                            LogicalEntityEnum.UNIT, null);
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Creates the booking and its order item without reserving the unit.
     */
    public void createBookingForReservingEquipment(String inCtrId, String inCvId, String inBkgNbr) {
        createBookingForReservingEquipment(inCtrId, inCvId, inBkgNbr, false);
    }

    /**
     * Same as createBookingForReservingEquipment, but the unit's active visit is also reserved
     * against the order item.
     */
    public void reserveEquipment(String inCtrId, String inCvId, String inBkgNbr) {
        createBookingForReservingEquipment(inCtrId, inCvId, inBkgNbr, true);
    }

  public void reserveEquipmentForELO(String inCtrId, String inCvId, String inBkgNbr) {
    createELOForReservingEquipment(inCtrId, inCvId, inBkgNbr, true);
  }

  //create ELO and an order item for it
  public void createELOForReservingEquipment(final String inCtrId, final String inCvId, final String inBkgNbr, final boolean inReserve) {
    MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        Unit unit = reloadUnitById(inCtrId);
        unit.updateLineOperator(getTestLineOp1());
        unit.getUnitActiveUfvNowActive().updateObCv(CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
        UnitEquipment ue = unit.getUnitPrimaryUe();
        ue.getUeEquipmentState().upgradeEquipmentOperator(unit.getUnitLineOperator(), DataSourceEnum.TESTING);
        CarrierVisit cv = createTestVesselVisit(inCvId, getTestLineOp1().getBzuId());
        try {
          EquipmentLoadoutOrder elo = EquipmentLoadoutOrder.findOrCreateElo(inBkgNbr, cv, getTestLineOp1(),
                  RoutingPoint.findRoutingPoint("HJH"), RoutingPoint.findRoutingPoint("ADL"));
          EquipmentOrderItem item = EquipmentOrderItem.findOrCreateOrderItem(elo, 40L, unit.getPrimaryEq().getEqEquipType());
          // Reserving ties the unit's active visit to that order item through the equipment order
          // manager bean.
          if (inReserve) {
            IArgoEquipmentOrderManager equipOrdMgr = (IArgoEquipmentOrderManager) Roastery.getBean("equipmentOrderManager");
            equipOrdMgr.reserveEquipmentByUfvs(
                elo.getEqboGkey(), new Serializable[] {unit.getUnitActiveUfvNowActive().getUfvGkey()}, item.getEqboiGkey());
          }

        } catch (BizViolation inBizViolation) {
          fail(inBizViolation.toString());
        }
      }
    });
    assertTrueResponseSuccess(mc);
  }

  //create booking and a booking item with that order
  public void createBookingForReservingEquipment(final String inCtrId, final String inCvId, final String inBkgNbr,
                                                              final boolean inReserve) {
    MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        Unit unit = reloadUnitById(inCtrId);
        unit.updateLineOperator(getTestLineOp1());
        unit.getUnitActiveUfvNowActive().updateObCv(CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()));
        UnitEquipment ue = unit.getUnitPrimaryUe();
        ue.getUeEquipmentState().upgradeEquipmentOperator(unit.getUnitLineOperator(), DataSourceEnum.TESTING);
        CarrierVisit cv = createTestVesselVisit(inCvId, getTestLineOp1().getBzuId());
        try {
                Booking bkg = Booking.findOrCreateBooking(inBkgNbr, getTestLineOp1(), cv, FreightKindEnum.FCL, RoutingPoint.findRoutingPoint("HJH"),
                        RoutingPoint.findRoutingPoint("ADL"), null);
                EquipmentOrderItem item = EquipmentOrderItem.findOrCreateOrderItem(bkg, 40L, unit.getPrimaryEq().getEqEquipType());
                if (inReserve) {

                    IArgoEquipmentOrderManager equipOrdMgr = (IArgoEquipmentOrderManager) Roastery.getBean("equipmentOrderManager");
                    equipOrdMgr.reserveEquipmentByUfvs(
                            bkg.getEqboGkey(), new Serializable[]{unit.getUnitActiveUfvNowActive().getUfvGkey()}, item.getEqboiGkey());
                }

        } catch (BizViolation inBizViolation) {
                fail(inBizViolation.toString());
            }
        }
    });
    assertTrueResponseSuccess(mc);
    }

    /**
     * Unlike the reserving variant, the unit's outbound carrier is the new vessel visit itself,
     * and the load point is that visit facility's routing point.
     */
    public void createBooking(final String inCtrId, final String inCvId, final String inBkgNbr) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit unit = reloadUnitById(inCtrId);
                unit.updateLineOperator(getTestLineOp1());
                UnitEquipment ue = unit.getUnitPrimaryUe();
                ue.getUeEquipmentState().upgradeEquipmentOperator(unit.getUnitLineOperator(), DataSourceEnum.TESTING);
                CarrierVisit cv = createTestVesselVisit(inCvId, getTestLineOp1().getBzuId());
                unit.getUnitActiveUfvNowActive().updateObCv(cv);
                try {
                    Booking bkg = Booking.findOrCreateBooking(inBkgNbr, getTestLineOp1(), cv, FreightKindEnum.FCL,
                            cv.getCvFacility().getFcyRoutingPoint(), RoutingPoint.findRoutingPoint("ADL"), null);
                    EquipmentOrderItem.findOrCreateOrderItem(bkg, 40L, unit.getPrimaryEq().getEqEquipType());
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Uses the default test line.
     */
    public void createBooking(String inBkgNbr) {
        createBooking(inBkgNbr, "POPEYE");
    }

  /**
   * Delegates to the orders helper with the yard's test user context, the default line and type
   * 2200.
   */
  public void createEdo(String inEdoNbr) {
    _ordersHelper.createEdo(getTestUserContextAtYrd(), inEdoNbr, "POPEYE", "2200");
  }

  public Long createElo(String inEloNbr) {
    return _ordersHelper.createElo(getTestUserContextAtYrd(), inEloNbr, "POPEYE", "2200");
  }

    /**
     * Uses two transactions, so the vessel visit is saved as common carrier before the booking is
     * created against it.
     */
    public void createBooking(final String inBkgNbr, final String inLineId) {
        final Long[] cvGkey = new Long[1];
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CarrierVisit cv = null;
                // Reuses the visit stored by the four-argument createCv when there is one.
                // Otherwise it creates a vessel visit whose id is the booking number. The cast
                // expects the stored gkey to be a Long.
                if (_cvGkey != null) {
                    cvGkey[0] = (Long)_cvGkey;
                    cv = CarrierVisit.loadByGkey(cvGkey[0]);
                } else {
                    cv = createTestVesselVisit(inBkgNbr, getTestLineOp1().getBzuId());
                    cvGkey[0] = cv.getCvGkey();
                }
                VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
                Assert.assertNotNull(vvd);
                vvd.setFieldValue(VesselField.VVD_IS_COMMON_CARRIER, Boolean.TRUE);
                Roastery.getHibernateApi().save(vvd);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.loadByGkey(cvGkey[0]);
                try {
                LineOperator line = LineOperator.findOrCreateLineOperator(inLineId);
                    Booking bkg = Booking.findOrCreateBooking(inBkgNbr, line, cv, FreightKindEnum.FCL,
                            getRoutingPoint1(), getRoutingPoint5(), null);
                    // Stored for assignBooking, which checks it against the booking number.
                    _bkgGkey = bkg.getEqboGkey();
                    // Adds two order items, one for type 4200 and one for type 2200.
                    EquipmentOrderItem.findOrCreateOrderItem(bkg, 40L, EquipType.findEquipType("4200"));
                    EquipmentOrderItem.findOrCreateOrderItem(bkg, 40L, EquipType.findEquipType("2200"));
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Always creates a new vessel visit named after the booking number, ignoring _cvGkey, and
     * marks it common carrier.
     */
    public void createBooking(final String inBkgNbr, final String inLineId, final Hazards inHazards) {
        final Long[] cvGkey = new Long[1];
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = createTestVesselVisit(inBkgNbr, getTestLineOp1().getBzuId());
                cvGkey[0] = cv.getCvGkey();
                VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
                Assert.assertNotNull(vvd);
                vvd.setFieldValue(VesselField.VVD_IS_COMMON_CARRIER, Boolean.TRUE);
                Roastery.getHibernateApi().save(vvd);
            }
        });
        assertTrueResponseSuccess(mc);

        mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = CarrierVisit.loadByGkey(cvGkey[0]);
                try {
                    LineOperator line = LineOperator.findOrCreateLineOperator(inLineId);
                    Booking bkg = Booking.findOrCreateBooking(inBkgNbr, line, cv, FreightKindEnum.FCL,
                            RoutingPoint.findRoutingPoint("HJH"), RoutingPoint.findRoutingPoint("ADL"), null);
                    // With non-null hazards, they are hydrated by gkey in this session before
                    // being attached, rather than using the passed object.
                    if(inHazards != null) {
                        Hazards hzrds = Hazards.hydrate(inHazards.getHzrdGkey());
                        bkg.attachHazards(hzrds);
                    }
                    EquipmentOrderItem.findOrCreateOrderItem(bkg, 40L, EquipType.findEquipType("4200"));
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);

    }

    public void createEro(final String inCtrId, final String inEroNbr) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit unit = reloadUnitById(inCtrId);
                unit.updateLineOperator(getTestLineOp1());
                UnitEquipment ue = unit.getUnitPrimaryUe();
                ue.getUeEquipmentState().upgradeEquipmentOperator(unit.getUnitLineOperator(), DataSourceEnum.TESTING);
                try {
                    EquipmentReceiveOrder ero = EquipmentReceiveOrder.findOrCreateEquipmentReceiveOrder(inEroNbr,
                            unit.getUnitLineOperator(), FreightKindEnum.MTY);
                    EquipmentOrderItem.findOrCreateOrderItem(ero, 40L, unit.getPrimaryEq().getEqEquipType());
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Uses the default line with two items, one for type 2200 and one for type 4200.
     */
    public void createEro(final String inEroNbr) {

        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {

                    LineOperator line = LineOperator.findOrCreateLineOperator("POPEYE");

                    EquipmentReceiveOrder ero = EquipmentReceiveOrder.findOrCreateEquipmentReceiveOrder(inEroNbr,
                            line, FreightKindEnum.MTY);

                    EquipmentOrderItem.findOrCreateOrderItem(ero, 40L, EquipType.findOrCreateEquipType("2200"));
                    EquipmentOrderItem.findOrCreateOrderItem(ero, 40L, EquipType.findOrCreateEquipType("4200"));

                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }


    /**
     * The delivery order carries the unit's line, with null for the two remaining arguments, and
     * one item for the unit's type.
     */
    public void createEdo(final String inCtrId, final String inEdoNbr) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit unit = reloadUnitById(inCtrId);
                unit.updateLineOperator(getTestLineOp1());
                UnitEquipment ue = unit.getUnitPrimaryUe();
                ue.getUeEquipmentState().upgradeEquipmentOperator(unit.getUnitLineOperator(), DataSourceEnum.TESTING);
                try {
                    EquipmentDeliveryOrder edo = EquipmentDeliveryOrder.findOrCreateEdo(inEdoNbr,
                            unit.getUnitLineOperator(), null, null);
                    EquipmentOrderItem.findOrCreateOrderItem(edo, 40L, unit.getPrimaryEq().getEqEquipType());
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Relays from facility FCY111 to FCY112 by truck, with the IFT-only flag set to true.
     */
    public void createFacilityRelayIft() {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                FacilityRelay fcyRelay = FacilityRelay.findOrCreateFacilityRelay(getFcy111(), getFcy112(),
                        LocTypeEnum.TRUCK, 10L, 2L);
                fcyRelay.setFieldValue(ArgoField.FCYRELAY_IFT_ONLY, true);
            }
        });
    }


    /**
     * Finds or creates a billable event type for logical entity UNIT, using the id as description.
     */
    public void createBillableEvent(final String inEventTypeId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                EventType.findOrCreateBillableEventType(inEventTypeId, inEventTypeId,
                        LogicalEntityEnum.UNIT, null);
            }
        });
    }

    /**
     * The collector from the whole callback is asserted directly. The event carries an empty
     * FieldChanges and the note "test unit events".
     */
    public void createUnitEvent(final String inCtrId, final String inEventTypeId) {
        assertTrueResponseSuccess(sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit unit = reloadUnitById(inCtrId);
                createBillableEvent(inEventTypeId);
                EventType eventType = EventType.findEventType(inEventTypeId);
                unit.recordUnitEvent(eventType, new FieldChanges(), "test unit events" );
            }
        }));

    }


    /**
     * Strips the container's active visit through the transload manager bean, naming the goods
     * with the given id. A BizViolation fails the test.
     */
    public void stripUnit(final String inCtrId, final String inGoodsId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                UnitFacilityVisit ufv = reloadUnitById(inCtrId).getUnitActiveUfvNowActive();
                TransloadManager tm = (TransloadManager) Roastery.getBean("transloadManager");
                try {
                    tm.stripUnit(ufv, null, true, inGoodsId, "Test");
                } catch (BizViolation inBizViolation) {
                    fail(inBizViolation.toString());
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Creates the type with the given class only when findEquipType returns null, so an existing
     * type keeps its class.
     */
    public void createEqType(final String inEqtypId, final EquipClassEnum inEquipClass) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                EquipType equipType = EquipType.findEquipType(inEqtypId);
                if(equipType == null) {
                    equipType = EquipType.createEquipType(inEqtypId, inEquipClass);
                }
            }
        });
    }

    /**
     * A missing unit means nothing is deleted. Otherwise the unit must have goods, because its
     * goods gkey selects the documents.
     */
    public void purgeUnit(final String inCtrId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                Unit unit = reloadUnitById(inCtrId);
                if (unit != null) {
                    DomainQuery dq = QueryUtils.createDomainQuery("GoodsDocuments")
                            .addDqPredicate(PredicateFactory.eq(UnitField.GDSDOC_GOODS, unit.getUnitGoods().getGdsGkey()));
                    List<GoodsDocuments> goodsDocuments = (List<GoodsDocuments>) getHibernateApi().findEntitiesByDomainQuery(dq);
                    for (GoodsDocuments doc : goodsDocuments) {
                        // Each document is removed from its declaration's collection before it is
                        // deleted, so the declaration in the session no longer refers to it.
                        doc.getGdsdocGoodsDeclaration().getGdsdeclDocuments().remove(doc);
                        getHibernateApi().delete(doc);
                    }
                    // Runs the inherited purge by equipment id only after the documents are gone.
                    purgeUnitsByEqId(inCtrId);
                }
            }
        });
    }

    /**
     * Deletes units by unit id through a domain query, without the goods-document cleanup that
     * purgeUnit does.
     */
    public void purgeUnitById(final String inUnitId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                DomainQuery dq = QueryUtils.createDomainQuery("Unit")
                        .addDqPredicate(PredicateFactory.eq(InventoryField.UNIT_ID, inUnitId));
                Roastery.getHibernateApi().deleteByDomainQuery(dq);

            }
        });

    }

    /**
     * Does nothing when the unit or its goods is missing.
     */
    public void purgeGoodsDeclaration(final String inCtrId) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                Unit unit = reloadUnitById(inCtrId);
                Serializable unitGdsGkey = (unit != null && unit.getUnitGoods() != null) ? unit.getUnitGoods().getGdsGkey() : null;
                    if(unitGdsGkey != null) {
                        DomainQuery dq = QueryUtils.createDomainQuery("GoodsDocuments").
                                addDqPredicate(PredicateFactory.eq(UnitField.GDSDOC_GOODS_DECLARATION_GOODS,
                                        unitGdsGkey));
                        getHibernateApi().deleteByDomainQuery(dq);
                        // Flushes so the document deletes reach the database before the
                        // declarations they point to are deleted.
                        getHibernateApi().flush();
                        dq = QueryUtils.createDomainQuery("GoodsDeclaration")
                                .addDqPredicate(PredicateFactory.eq(InventoryField.GDSDECL_GOODS, unitGdsGkey));
                        getHibernateApi().deleteByDomainQuery(dq);
                    }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Needs facility inFcyId to exist, since its routing point is dereferenced.
     */
    public String getPortId(final String inFcyId) {
            startHibernateAtYard();
            Facility fcy = Facility.findFacility(inFcyId);
            String portId = fcy.getFcyRoutingPoint().getPointId();
        endHibernate();
            return portId;
    }

    /**
     * Returns the routing point id of the current yard's facility.
     */
    public String getFcyPortId() {
            startHibernateAtYard();
        String portId = getFcy().getFcyRoutingPoint().getPointId();
        endHibernate();
        return portId;
    }

    /**
     * Purges every given flex field id in one transaction. With no ids, the transaction does
     * nothing.
     */
    public void purgeFlexFields(final String... inFlexFieldIds) {
        MessageCollector mc = sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (String flexField : inFlexFieldIds) {
                    purgeFlexFieldsById(flexField);
                }
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * A missing pool is ignored, and a failed delete is only logged, so the test goes on.
     */
    public void purgeEquipmentPoolById(final String inPoolId) {
        sessionForYard().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Pool pool = Pool.findPool(inPoolId);
                if(pool != null) {
                    try {
                        ArgoUtils.carefulDelete(pool);
                    } catch(Exception inException) {
                        LOGGER.error("Exception occured while delteing Pool" + inException);
                    }
                }
            }
        });
    }

    /**
     * The scope key is the current yard's gkey, but the metafield is created with the admin
     * context at YRD1111 whatever the yard id.
     */
    public
    void createAndRefreshFlexFields(String inFlexFieldId, String inGrpId) {
        startHibernateAtYard();
        Yard yard = getYrd();
        Object scopeKey = yard.getYrdGkey();
        endHibernate();

        UserContext userContext = getAdminUserContextAtYrd1111();
        FieldChanges mfFcs = configureFlexFieldChanges(inFlexFieldId, "ByUlcTest", "ByUlcTest", scopeKey, inGrpId);
        BizResponse bizResponse = CrudDelegate.requestCreate(userContext, "DbMetafield", null, mfFcs);
        assertTrueResponseSuccess(bizResponse);

        // The metafield dictionary is refreshed after creation so later lookups include the new
        // field.
        FrameworkComponentUtils.refreshMetafieldDictionary(userContext, true);
    }

    /**
     * Looks up both event type gkeys in a short session and asserts they exist. It then creates an
     * active prerequisite rule through CrudDelegate as the YRD1111 test user, with no flag type.
     */
    public void createPrerequisitePermission(final String inSrvRulName, final String inEventId, final String inPreqEventId) {
        startHibernateAtYard();
        EventType evnt = EventType.findEventType(inEventId);
        assertNotNull("EventType for Id " + inEventId + " not created..", evnt);
        Serializable eventTypeGkey = evnt.getEvnttypeGkey();

        EventType prqEvnt = EventType.findEventType(inPreqEventId);
        assertNotNull("EventType for Id " + inPreqEventId + " not created..", prqEvnt);
        Serializable prqEventTypeGkey = prqEvnt.getEvnttypeGkey();
        endHibernate();

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(ServicesField.SRVRUL_NAME, inSrvRulName);
        changes.setFieldChange(ServicesField.SRVRUL_FLAG_TYPE, null);
        changes.setFieldChange(ServicesField.SRVRUL_SERVICE_TYPE, eventTypeGkey);
        changes.setFieldChange(ServicesField.SRVRUL_PREREQ_SERVICE_TYPE, prqEventTypeGkey);
        changes.setFieldChange(ServicesField.SRVRUL_RULE_TYPE, ServiceRuleTypeEnum.PREREQUISITE_SERVICE);
        changes.setFieldChange(ServicesField.SRVRUL_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE);
        BizResponse br = CrudDelegate.requestCreate(getTestUserContextAtYrd1111(), "ServiceRule", null, changes);
        assertTrueResponseSuccess("Unexpected exception occured when creating service rule", br);
    }

    /**
     * Defaults: no reference id required and no predicate.
     */
    public void createSimplePermission(final String inSrvRulName, final String inFlagId, final String inEventId) {
        createSimplePermission(inSrvRulName, inFlagId, inEventId, Boolean.FALSE, null);
    }

    /**
     * Works inside one session: finds or creates the UNIT flag type, sets whether it needs a
     * reference id, and requires the event type to exist.
     */
    public void createSimplePermission(final String inSrvRulName, final String inFlagId, final String inEventId,
                                       final Boolean inRefIdReq, @Nullable final String inCtrId) {
        startHibernateAtYard();
        FlagType permFlagType = ServiceTestUtils.findOrCreateFlagType(inFlagId, null, false, LogicalEntityEnum.UNIT);
        permFlagType.setFieldValue(ServicesField.FLGTYP_IS_FLAG_REFERENCE_ID_REQUIRED, inRefIdReq);

        EventType evnt = EventType.findEventType(inEventId);
        assertNotNull("EventType for Id " + inEventId + " not created..", evnt);

        SavedPredicate sp = null;
        // With a container id, the rule gets a saved predicate UNIT_ID equals that id. A null id
        // passes no predicate.
        if (inCtrId != null) {
            ValueObject vao = UniversalQueryTestUtils.getTestPredicateVao(InventoryField.UNIT_ID, PredicateVerbEnum.EQ, inCtrId);
            sp = new SavedPredicate(vao);
        }

        ServiceTestUtils.findOrCreateServiceRule(inSrvRulName, ServiceRuleTypeEnum.SIMPLE_PERMISSION, sp, null,
                evnt, permFlagType);
        endHibernate();
    }

    /**
     * Returns the flag ids the services manager reports as active on the container's unit, and
     * asserts the array is non-null.
     */
    public String[] getActiveFlags(String inEqId) {
        startHibernateAtYard();
        Unit unit = reloadUnitById(inEqId);
        ServicesManager sm = getServiceManager();
        String[] flags = sm.getActiveFlagIds(unit);
        assertNotNull(flags);
        endHibernate();
        return flags;
    }

    public void purgeFlagsAndRules(final String inCtrId, final String inServiceRuleId, final String inFlagTypeId) {
        try {
            // Obsoletable delete is turned off for the purge, and the finally block turns it back
            // on even when the transaction throws.
            HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
            sessionForYard().invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                    Unit unit = reloadUnitById(inCtrId);
                    ServiceTestUtils.deleteFlagsAndVetoes(unit);
                    ServiceRule srvRle = ServiceRule.findServiceRule(inServiceRuleId);
                    ArgoUtils.carefulDelete(srvRle);
                    FlagType flag = FlagType.findFlagType(inFlagTypeId);
                    ArgoUtils.carefulDelete(flag);
                }
            });
        } finally {
            HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
        }

    }

    /**
     * Runs createDmgTypeAndComponent while this method's own session is open, then adds a MAJOR
     * CRACK damage on component TOP to the container.
     */
    public void addDamage(String inCtrId) {
        startHibernateAtYard();
        Unit unit = reloadUnitById(inCtrId);
        createDmgTypeAndComponent();

        try {
            unit.addDamageItem(Container.findContainer(inCtrId), EquipDamageType.findEquipDamageType("CRACK",
                    EquipClassEnum.CONTAINER), EqComponent.findEqComponent("TOP", EquipClassEnum.CONTAINER),
                    EqDamageSeverityEnum.MAJOR, null, null);
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
        endHibernate();
    }

    /**
     * Clears the stored unit and visit gkeys before the inherited teardown.
     */
    @Override
    public
    void tearDown() throws Exception {
        _unitGkey = null;
        _ufvGkey = null;

        super.tearDown();
    }


    protected String getYardId() {
        return _yrdId;
    }

    /**
     * Walks yard, facility, complex and operator in one session and copies their ids into a
     * TestScope.
     */
    public
    TestScope getScope() {
        TestScope scope = new TestScope();
        startHibernateAtYard();
        Yard yrd = getYrd();
        Facility fcy = yrd.getYrdFacility();
        Complex cpx = fcy.getFcyComplex();
        Operator opr = cpx.getCpxOperator();
        scope._fcyId = fcy.getFcyId();
        scope._cpxId = cpx.getCpxId();
        scope._oprId = opr.getOprId();
        scope._yrdId = getYardId();
        endHibernate();
        return scope;
    }

    /**
     * Plain id holder filled by getScope.
     */
    public
    class TestScope {
        public String _yrdId;
        public String _fcyId;
        public String _cpxId;
        public String _oprId;
    }

    public
    ApexInventoryTestBase(String inTitle) {
        super(inTitle);
    }

    /**
     * Sets the yard id used by every dispatch method, instead of the YRD1111 default.
     */
    public
    ApexInventoryTestBase(String inTitle, String inYrdId) {
        super(inTitle);
        _yrdId = inYrdId;
    }

    public
    void setYrdId(String inYrdId) {
        _yrdId = inYrdId;
    }

    /**
     * After the inherited setup, finds or creates equipment type 42R0 in a short yard session.
     */
    @Override
    public void setUp() throws Exception {
        super.setUp();

        startHibernateAtYard();
        EquipType.findOrCreateEquipType("42R0");
        endHibernate();
    }

    /**
     * Maps YRD1121, YRD1131 and YRD1111 to their yard test user contexts. Any other id throws a
     * BizFailure.
     */
    public
    final
    UserContext getTestUserContextAtYrd() {
        if ("YRD1121".equals(getYardId())) {
            return getTestUserContextAtYrd1121();
        }
        if ("YRD1131".equals(getYardId())) {
            return getTestUserContextAtYrd1131();
        }
        if ("YRD1111".equals(getYardId())) {
            return getTestUserContextAtYrd1111();
        }
        throw BizFailure.create("Return user context found for <" + getYardId() + ">");
    }

    /**
     * Uses the facility that matches each yard: YRD1121 to 112, YRD1131 to 113, YRD1111 to 111.
     */
    public
    final
    UserContext getTestUserContextAtFcy() {
        if ("YRD1121".equals(getYardId())) {
            return getTestUserContextAtFcy112();
        }
        if ("YRD1131".equals(getYardId())) {
            return getTestUserContextAtFcy113();
        }
        if ("YRD1111".equals(getYardId())) {
            return getTestUserContextAtFcy111();
        }
        throw BizFailure.create("Return user context found for <" + getYardId() + ">");
    }

    public
    final
    void startHibernateAtYard() {
        if ("YRD1121".equals(getYardId())) {
            startHibernateAtYard1121();
            return;
        }
        if ("YRD1131".equals(getYardId())) {
            startHibernateAtYard1131();
            return;
        }
        if ("YRD1111".equals(getYardId())) {
            startHibernateAtYard1111();
            return;
        }
        throw BizFailure.create("Call start hibernate for <" + getYardId() + ">");
    }

    /**
     * Uses the same yard-to-facility mapping as getTestUserContextAtFcy.
     */
    public
    final
    void startHibernateAtFcy() {
        if ("YRD1121".equals(getYardId())) {
            startHibernateAtFcy112();
            return;
        }
        if ("YRD1131".equals(getYardId())) {
            startHibernateAtFcy113();
            return;
        }
        if ("YRD1111".equals(getYardId())) {
            startHibernateAtFcy111();
            return;
        }
        throw BizFailure.create("Call start hibernate for <" + getYardId() + ">");
    }

    /**
     * Always starts at complex 11, whatever the yard id.
     */
    public
    final
    void startHibernateAtCpx() {
        startHibernateAtCpx11();
    }

    public
    final
    PersistenceTemplate sessionForYard() {
        if ("YRD1121".equals(getYardId())) {
            return sessionForYard1121();
        }
        if ("YRD1131".equals(getYardId())) {
            return sessionForYard1131();
        }
        if ("YRD1111".equals(getYardId())) {
            return sessionForYard1111();
        }
        throw BizFailure.create("Call sessionForYard for <" + getYardId() + ">");
    }

    /**
     * Needs an open session for the same yard.
     */
    public
    final
    Yard getYrd() {
        if ("YRD1121".equals(getYardId())) {
            return getYrd1121();
        }
        if ("YRD1131".equals(getYardId())) {
            return getYrd1131();
        }
        if ("YRD1111".equals(getYardId())) {
            return getYrd1111();
        }
        throw BizFailure.create("Return yard for <" + getYardId() + ">");
    }

    /**
     * Derived from the yard, so it needs the same open session as getYrd.
     */
    public
    final
    Facility getFcy() {
        return getYrd().getYrdFacility();
    }

    public
    final
    Complex getCpx() {
        return getFcy().getFcyComplex();
    }

    public
    final
    Operator getOpr() {
        return getCpx().getCpxOperator();
    }

    public HibernateApi getHibernateApi() {
        return _hibernateApi;
    }

    /**
     * Default yard id for instances built with the one-argument constructor.
     */
    private String _yrdId = "YRD1111";

    /**
     * When the translated text is wrapped in braces, they are removed, so "{abc.def}" becomes
     * "abc.def". Text without both braces comes back unchanged.
     */
    public String getMessage(PropertyKey inKey) {
        String message = TranslationUtils.getTranslationContext(getTestUserContext()).getMessageTranslator().getMessage(inKey);
        if (message.charAt(0) == '{' && message.charAt(message.length() - 1) == '}') {
            message = message.substring(1, message.length() - 1);
        }
        return message;
    }

  /**
   * Translates twice: the text found for the key is used as a new key, and that key's translation
   * is returned.
   */
  public String getGadgetTitle(PropertyKey inKey) {
    String message = TranslationUtils.getTranslationContext(getTestUserContext()).getMessageTranslator().getMessage(inKey);
    message = TranslationUtils.getTranslationContext(getTestUserContext()).getMessageTranslator().getMessage(PropertyKeyFactory.valueOf(message));
    return message;
  }



    /**
     * With null or empty parameters, the translator's no-argument lookup is used.
     */
    public String getMessage(PropertyKey inKey, Object[] inParams) {
      MessageTranslator messageTranslator = TranslationUtils.getTranslationContext(getTestUserContext()).getMessageTranslator();
      if(inParams == null || inParams.length == 0) {
        return messageTranslator.getMessage(inKey);
      } else {
        return messageTranslator.getMessage(inKey, inParams);
      }
    }

    /**
     * Compares the metafield's field id with each change's metafield id and returns the first
     * match, or null when none matches.
     */
    public EventFieldChange getEvntFieldChange(MetafieldId inMetafieldId, Event inEvent) {
        Set<EventFieldChange> eventFieldChanges = inEvent.getEvntFieldChanges();
        for (EventFieldChange evntFc : eventFieldChanges) {
            if (inMetafieldId.getFieldId().equals(evntFc.getMetafieldId())) {
                return evntFc;
            }
        }
        return null;
    }

  @Override
  public void failOnException(String inComment, Exception inCaughtException) {
    super.failOnException(inComment, inCaughtException);
  }

  /**
   * Always uses YRD1111. The pool gets two line operators as members, each limited to the
   * CONTAINER equipment class.
   */
  public void createEquipmentPool(final String inPoolId) {
    sessionForYard1111().invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        ScopedBizUnit scopeOper1 = LineOperator.findOrCreateLineOperator("POPEYE");
        ScopedBizUnit scopeOper2 = LineOperator.findOrCreateLineOperator("CHARON");
        Pool pool = Pool.findOrCreatePool(inPoolId, inPoolId);
        PoolMember poolMember1 = PoolMember.findOrCreatePoolMember(pool, scopeOper1, null);
        PoolMember poolMember2 = PoolMember.findOrCreatePoolMember(pool, scopeOper2, null);
        PoolMemberEqClass.findOrCreatePoolMemberEqClass(poolMember1, EquipClassEnum.CONTAINER);
        PoolMemberEqClass.findOrCreatePoolMemberEqClass(poolMember2, EquipClassEnum.CONTAINER);
      }
    });
  }

  /**
   * Anonymous subclass, so the orders test helpers can be used without a test of their own.
   * createEdo(String) and createElo call it.
   */
  AbstractOrdersTestCase _ordersHelper = new AbstractOrdersTestCase("OrdersULCTestSuite") {
  };

  /**
   * Always uses YRD1111 and finds or creates the document type with usage ANY.
   */
  public void createDocument(final String inDocumentTypeId) {
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DocumentType.findOrCreateDocumentType(inDocumentTypeId, inDocumentTypeId, DocTypeUsageEnum.ANY);
            }
        });
    }

    /**
     * Returns the shared static map itself, with itineraries from every createCv or
     * createTrainVisit call in the JVM.
     */
    public Map<String, List<String>> retrieveCvItinerary() {
        return _cvIdItineraryMap;
    }

    public Serializable getCvGkey(String inCvId) {
        return _cvIdGkeyMap.get(inCvId);
    }

    public Serializable getCvdGkey(String inCvId) {
        return _vvdIdGkeyMap.get(inCvId);
    }

    /**
     * Opens no session, so the caller must have one open. A container id reuses a CREATED
     * appointment for that container and type when one is found, and otherwise a new appointment
     * is created.
     */
    protected GateAppointment createAppointment(Long inTestKey, String inRuleId,
                                                TruckerFriendlyTranSubTypeEnum inTranType, String inCtrId,
                                                EquipmentOrderItem inEqoi, Gate inGate, Date inRequestedTime, String inNotes) {
        AppointmentFinder af = (AppointmentFinder) Roastery.getBean("appointmentFinder");

        AppointmentQuotaRule rule = AppointmentQuotaRule.findAppointmentQuotaRuleById(
                inGate.getGateApptRuleSet(), inRuleId, AppointmentTypeEnum.CTR_APPT);
        GateAppointment gappt = null;

        // try to re-use an existing appointment for that container
        if (StringUtils.hasLength(inCtrId)) {
            gappt = af.findAppointmentByContainerId(inCtrId, new TruckerFriendlyTranSubTypeEnum[]{inTranType},
                    AppointmentStateEnum.CREATED);

        }

        // The slot is found from the rule, the general transaction type derived from the
        // trucker-friendly type, and the requested time.
        AppointmentTimeSlot slot =
                AppointmentTimeSlot.findAppointmentTimeSlot(rule, TransactionTypeUtil.getGeneralTranTypeEnum(inTranType), inRequestedTime);

        // The slot must exist only when a new appointment is created. A reused appointment gets
        // whatever slot the lookup returned.
        if (gappt == null) {
            assertNotNull("Ctr Appointment Timeslot not found", slot);
            gappt = GateAppointment.createGateAppointment(inTestKey, inGate, inRequestedTime, slot, inTranType);
        }

        // Update information on the appointment

        gappt.setGapptTimeSlot(slot);
        // These fields are overwritten on reused appointments too, and the order is taken from the
        // order item when one is given.
        gappt.setGapptRequestedDate(inRequestedTime);
        gappt.setGapptTranType(inTranType);
        gappt.setFieldValue(RoadApptsField.GAPPT_CTR_ID, inCtrId);
        gappt.setGapptOrder(inEqoi != null ? inEqoi.getEqboiOrder() : null);
        gappt.setGapptOrderItem(inEqoi);
        gappt.setGapptNotes(inNotes);

        // Disassociate the appointment from the truck visit appointment
        try {
            // A BizViolation while detaching from the truck visit appointment is swallowed, and
            // the appointment is still returned.
            if (gappt.getGapptTruckVisitAppointment() != null) {
                gappt.getGapptTruckVisitAppointment().disassociateGateAppointments(new GateAppointment[]{gappt});
            }
        } catch (BizViolation violation) {
            // ignored
        }
        return gappt;
    }

    /**
     * Needs an open session. Both rules use the same effective range and daily window.
     */
    public void createAppointmentTimeSlots(String inApptRuleSetId, String inTvApptRuleSetId) {
        Date[] startAndEndTimes = getRuleStartAndEndTimes();
        String ruleDescription = "Rule set";
        AppointmentQuotaRuleSet quotaRuleSet = AppointmentQuotaRuleSet.findOrCreateAppointmentQuotaRuleSet(inApptRuleSetId, ruleDescription);
        Date ruleApplicableFrom = startAndEndTimes[1];   // ruleStartTime;
        Date ruleApplicableTo = startAndEndTimes[2];   // ruleEndTime;
        Date today = startAndEndTimes[0];
        Calendar calTimeOnly = new GregorianCalendar(ContextHelper.getThreadFacility().getTimeZone());
        calTimeOnly.clear();
        Calendar calRuleTime = new GregorianCalendar(ContextHelper.getThreadFacility().getTimeZone());
        calRuleTime.setTime(startAndEndTimes[1]);     // ruleStartTime
        // Only the hour and minute of the rule start time are kept, on a cleared calendar. Because
        // the start time is a truncated midnight, ruleStarts is 00:00, and adding 23 h 59 min
        // makes ruleEnds 23:59.
        calTimeOnly.set(Calendar.HOUR_OF_DAY, calRuleTime.get(Calendar.HOUR_OF_DAY));
        calTimeOnly.set(Calendar.MINUTE, calRuleTime.get(Calendar.MINUTE));
        Date ruleStarts = calTimeOnly.getTime();
        calTimeOnly.add(Calendar.HOUR_OF_DAY, 23);
        calTimeOnly.add(Calendar.MINUTE, 59);
        calTimeOnly.add(Calendar.SECOND, 0);
        Date ruleEnds = calTimeOnly.getTime();
        boolean allDays[] = {true, true, true, true, true, true, true};

        AppointmentQuotaRule apptRule
                = createAppointmentQuotaRule(quotaRuleSet, inApptRuleSetId, ruleApplicableFrom, ruleApplicableTo, allDays, ruleStarts, ruleEnds, today);
        // These weekend flags repeat the true values already set from allDays.
        apptRule.setFieldValue(RoadApptsField.ARULE_INCLUDES_SATURDAY, true);
        apptRule.setFieldValue(RoadApptsField.ARULE_INCLUDES_SUNDAY, true);
        apptRule.setFieldValue(RoadApptsField.ARULE_DAILY_START_TIME, ruleStarts);
        apptRule.setFieldValue(RoadApptsField.ARULE_DAILY_END_TIME, ruleEnds);


        TruckVisitAppointmentQuotaRule tvApptRule
                = createTVAppointmentQuotaRule(quotaRuleSet, inTvApptRuleSetId, ruleApplicableFrom, ruleApplicableTo, allDays, ruleStarts, ruleEnds, today);

        // These run after the rule was created with allDays, so they turn the weekend off for the
        // truck visit rule.
        tvApptRule.setFieldValue(RoadApptsField.ARULE_INCLUDES_SATURDAY, false);
        tvApptRule.setFieldValue(RoadApptsField.ARULE_INCLUDES_SUNDAY, false);
        tvApptRule.setFieldValue(RoadApptsField.ARULE_DAILY_START_TIME, ruleStarts);
        tvApptRule.setFieldValue(RoadApptsField.ARULE_DAILY_END_TIME, ruleEnds);

    }


    /**
     * Index 0 is today at 00:00 in the facility time zone, 1 is one year earlier at 00:00, and 2
     * is today plus eight days.
     */
    protected Date[] getRuleStartAndEndTimes() {
        Date[] times = new Date[3];
        Date ruleStartTime;
        Date ruleEndTime;
        TimeZone tz = ContextHelper.getThreadFacility().getTimeZone();
        // from one year ago until eight days ahead
        Calendar calNow = new GregorianCalendar(tz);
        Date today = DateUtils.truncate(calNow, Calendar.DATE).getTime();
        // 1440 min × 60 × 1000 ms × 8 = 691,200,000 ms, which is eight days.
        Date eightDaysAhead = new Date(today.getTime() + (ApexInventoryTestBase.ONE_DAY_MINS * 60 * 1000L * 8L));
        Calendar calYearAgo = new GregorianCalendar(tz);
        calYearAgo.setTime(today);
        calYearAgo.add(Calendar.YEAR, -1);
        ruleStartTime = calYearAgo.getTime();
        ruleEndTime = eightDaysAhead;
        times[0] = today;
        times[1] = ruleStartTime;
        times[2] = ruleEndTime;
        return times;
    }

    protected AppointmentQuotaRule createAppointmentQuotaRule(
            AppointmentQuotaRuleSet inRuleSet
            , String inRuleId
            , Date inRuleStartTime
            , Date inRuleEndTime
            , boolean inActiveDays[]
            , Date inRuleDailyStartTime
            , Date inRuleDailyEndTime
            , Date inToday
    ) {
        // Tolerance is one week (10,080 min) and slot duration is one day (1,440 min). The window
        // closes at -24 h and opens at 2 × 168 = 336 h.
        long tolerance = ApexInventoryTestBase.ONE_WEEK_MINS;
        long slotDuration = ApexInventoryTestBase.ONE_DAY_MINS;
        long windowCloses = -24L;
        long windowOpens = ApexInventoryTestBase.ONE_WEEK_HRS * 2L;
        AppointmentQuotaRule rule = AppointmentQuotaRule.findOrCreateAppointmentQuotaRule(
                inRuleSet
                , inRuleId
                , this.getClass().getSimpleName()
                , inRuleStartTime
                , inRuleEndTime
                , tolerance
                , slotDuration
                , windowCloses
                , windowOpens
                , AppointmentTypeEnum.CTR_APPT
        );
        // The same values are also set explicitly, so an existing rule returned by findOrCreate
        // ends up with them too. Index 0 is Monday and index 6 is Sunday.
        rule.setFieldValue(RoadApptsField.ARULE_INCLUDES_MONDAY, inActiveDays[0]);
        rule.setFieldValue(RoadApptsField.ARULE_INCLUDES_TUESDAY, inActiveDays[1]);
        rule.setFieldValue(RoadApptsField.ARULE_INCLUDES_WEDNESDAY, inActiveDays[2]);
        rule.setFieldValue(RoadApptsField.ARULE_INCLUDES_THURSDAY, inActiveDays[3]);
        rule.setFieldValue(RoadApptsField.ARULE_INCLUDES_FRIDAY, inActiveDays[4]);
        rule.setFieldValue(RoadApptsField.ARULE_INCLUDES_SATURDAY, inActiveDays[5]);
        rule.setFieldValue(RoadApptsField.ARULE_INCLUDES_SUNDAY, inActiveDays[6]);
        rule.setFieldValue(RoadApptsField.ARULE_EFFECT_START_DATE, inRuleStartTime);
        rule.setFieldValue(RoadApptsField.ARULE_EFFECT_END_DATE, inRuleEndTime);
        rule.setFieldValue(RoadApptsField.ARULE_DAILY_START_TIME, inRuleDailyStartTime);
        rule.setFieldValue(RoadApptsField.ARULE_DAILY_END_TIME, inRuleDailyEndTime);
        rule.setFieldValue(RoadApptsField.ARULE_START_SLACK_TIME_MIN, ApexInventoryTestBase.ONE_WEEK_MINS);
        rule.setFieldValue(RoadApptsField.ARULE_SLOT_DURATION_MIN, ApexInventoryTestBase.ONE_DAY_MINS);
        rule.setFieldValue(RoadApptsField.ARULE_APPT_WINDOW_CLOSE_HOUR, -24L);
        rule.setFieldValue(RoadApptsField.ARULE_APPT_WINDOW_OPEN_HOUR, ApexInventoryTestBase.ONE_WEEK_HRS * 2L);
        // Every quota category gets NO_QUOTA_LIMIT.
        rule.setFieldValue(RoadApptsField.ARULE_DLV_FULL_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        rule.setFieldValue(RoadApptsField.ARULE_RCV_MTY_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        rule.setFieldValue(RoadApptsField.ARULE_DLV_MTY_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        rule.setFieldValue(RoadApptsField.ARULE_RCV_FULL_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        rule.setFieldValue(RoadApptsField.ARULE_THROUGH_CONTAINER_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        GeneralTransactionTypeEnum[] tranTypes = {GeneralTransactionTypeEnum.RM, GeneralTransactionTypeEnum.RF,
                GeneralTransactionTypeEnum.DM, GeneralTransactionTypeEnum.DF, GeneralTransactionTypeEnum.TC};
        // Prepares hourly slots from 24 h before today to 48 h after it, for five general
        // transaction types: 72 hours × 5 types = 360 slot preparations.
        clearSlots(rule, inToday, -24, 48, tranTypes);
        return rule;
    }

    /**
     * The same pattern as createAppointmentQuotaRule with truck-visit values: tolerance 15 min,
     * slot duration 60 min, window closing at -1 h and opening at 336 h.
     */
    protected TruckVisitAppointmentQuotaRule createTVAppointmentQuotaRule(
            AppointmentQuotaRuleSet inRuleSet
            , String inRuleId
            , Date inRuleStartTime
            , Date inRuleEndTime
            , boolean inActiveDays[]
            , Date inRuleDailyStartTime
            , Date inRuleDailyEndTime
            , Date inToday
    ) {
        long tolerance = 15L;
        long slotDuration = 60L;
        long windowCloses = -1L;
        long windowOpens = ApexInventoryTestBase.ONE_WEEK_HRS * 2L;
        AppointmentQuotaRule rule = AppointmentQuotaRule.findOrCreateAppointmentQuotaRule(
                inRuleSet
                , inRuleId
                , this.getClass().getSimpleName()
                , inRuleStartTime
                , inRuleEndTime
                , tolerance
                , slotDuration
                , windowCloses
                , windowOpens
                , AppointmentTypeEnum.TRUCK_VISIT_APPT
        );
        TruckVisitAppointmentQuotaRule tvrule = TruckVisitAppointmentQuotaRule.resolveTvaQuotoRuleFromApptQuotaRule(rule);
        // Truck visit quota 100 is set on the subtype resolved from the base rule.
        tvrule.setFieldValue(RoadApptsField.TVARULE_QUOTA, 100);
        tvrule.setFieldValue(RoadApptsField.ARULE_INCLUDES_MONDAY, inActiveDays[0]);
        tvrule.setFieldValue(RoadApptsField.ARULE_INCLUDES_TUESDAY, inActiveDays[1]);
        tvrule.setFieldValue(RoadApptsField.ARULE_INCLUDES_WEDNESDAY, inActiveDays[2]);
        tvrule.setFieldValue(RoadApptsField.ARULE_INCLUDES_THURSDAY, inActiveDays[3]);
        tvrule.setFieldValue(RoadApptsField.ARULE_INCLUDES_FRIDAY, inActiveDays[4]);
        tvrule.setFieldValue(RoadApptsField.ARULE_INCLUDES_SATURDAY, inActiveDays[5]);
        tvrule.setFieldValue(RoadApptsField.ARULE_INCLUDES_SUNDAY, inActiveDays[6]);
        tvrule.setFieldValue(RoadApptsField.ARULE_EFFECT_START_DATE, inRuleStartTime);
        tvrule.setFieldValue(RoadApptsField.ARULE_EFFECT_END_DATE, inRuleEndTime);
        tvrule.setFieldValue(RoadApptsField.ARULE_DAILY_START_TIME, inRuleDailyStartTime);
        tvrule.setFieldValue(RoadApptsField.ARULE_DAILY_END_TIME, inRuleDailyEndTime);
        tvrule.setFieldValue(RoadApptsField.ARULE_START_SLACK_TIME_MIN, 15L);
        tvrule.setFieldValue(RoadApptsField.ARULE_SLOT_DURATION_MIN, 60L);
        tvrule.setFieldValue(RoadApptsField.ARULE_APPT_WINDOW_CLOSE_HOUR, -1L);
        tvrule.setFieldValue(RoadApptsField.ARULE_APPT_WINDOW_OPEN_HOUR, ApexInventoryTestBase.ONE_WEEK_HRS * 2L);
        tvrule.setFieldValue(RoadApptsField.ARULE_DLV_FULL_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        tvrule.setFieldValue(RoadApptsField.ARULE_RCV_MTY_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        tvrule.setFieldValue(RoadApptsField.ARULE_DLV_MTY_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        tvrule.setFieldValue(RoadApptsField.ARULE_RCV_FULL_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        tvrule.setFieldValue(RoadApptsField.ARULE_THROUGH_CONTAINER_QUOTA, ApexInventoryTestBase.NO_QUOTA_LIMIT);
        // Only the TV transaction type is prepared, giving 72 hourly slots.
        clearSlots(tvrule, inToday, -24, 48, new GeneralTransactionTypeEnum[]{GeneralTransactionTypeEnum.TV});
        return tvrule;
    }

    private void clearSlots(
            AppointmentQuotaRule inRule,
            Date inTime,
            int inHoursBefore,
            int inHoursAfter,
            GeneralTransactionTypeEnum[] inTranTypes
    ) {
        // The loop runs from inHoursBefore up to but not including inHoursAfter. With -24 and 48,
        // the first slot starts 24 h before inTime and the last one starts 47 h after it.
        for (long i = inHoursBefore; i < inHoursAfter; i++) {
            long offset = i * 60 * 60 * 1000L;
            Date slotStart = new Date(inTime.getTime() + offset);
            // Each slot covers exactly one hour, whatever slot duration the rule holds.
            Date slotEnd = new Date(inTime.getTime() + offset + 60 * 60 * 1000L);
            for (GeneralTransactionTypeEnum tranType : inTranTypes) {
                prepareSlot(inRule, slotStart, slotEnd, tranType);
            }
        }
    }

    /**
     * An existing slot has its appointments deleted. A missing slot is created, and its start and
     * end dates are set explicitly.
     */
    private void prepareSlot(AppointmentQuotaRule inRule, Date inSlotStart, Date inSlotEnd, GeneralTransactionTypeEnum inTranType) {
        AppointmentTimeSlot slot = AppointmentTimeSlot.findAppointmentTimeSlot(inRule
                .getAruleGkey(), inSlotStart, inSlotEnd, inTranType);
        if (slot != null) {
            clearAppointmentsInSlot(slot);
        } else {
            slot = AppointmentTimeSlot.createAppointmentTimeSlot(inRule, inSlotStart, inTranType, inSlotEnd);
            slot.setFieldValue(RoadApptsField.ATSLOT_START_DATE, inSlotStart);
            slot.setFieldValue(RoadApptsField.ATSLOT_END_DATE, inSlotEnd);
        }
    }


    /**
     * Finds every gate appointment whose time slot is this slot's gkey, deletes each one, then
     * flushes so the deletes reach the database.
     */
    private static void clearAppointmentsInSlot(AppointmentTimeSlot inSlot) {
        Map<MetafieldId, Object> timeSlotHolder = new HashMap<MetafieldId, Object>();
        timeSlotHolder.put(RoadApptsField.GAPPT_TIME_SLOT, inSlot.getAtslotGkey());
        AppointmentFinder af = (AppointmentFinder) Roastery.getBean("appointmentFinder");
        List<GateAppointment> appts = af.findGateAppointmentsByFields(timeSlotHolder, null, null);
        for (GateAppointment appt : appts) {
            Roastery.getHibernateApi().delete(appt);
        }
        Roastery.getHibernateApi().flush();
    }

    /**
     * Static, so the entries are shared by all instances in the JVM and tearDown does not clear
     * them. Keys are carrier visit or train ids.
     */
    private static Map<String, List<String>> _cvIdItineraryMap = new HashMap<String, List<String>>();
    private static Map<String, Serializable> _cvIdGkeyMap = new HashMap<String, Serializable>();
    private static Map<String, Serializable> _vvdIdGkeyMap = new HashMap<String, Serializable>();

    /**
     * Used as the quota for every appointment category in both rules.
     */
    protected static final long NO_QUOTA_LIMIT = 9999999999L;
    /**
     * 60 × 24 × 7 = 10,080 minutes.
     */
    protected static final long ONE_WEEK_MINS = 60L * 24L * 7L;    // mins/hr * hrs/day * days/week
    /**
     * 60 × 24 = 1,440 minutes.
     */
    protected static final long ONE_DAY_MINS = 60L * 24L;    // mins/hr * hrs/day
    /**
     * 24 × 7 = 168 hours, doubled to 336 for the window-open value.
     */
    protected static final long ONE_WEEK_HRS = 24L * 7L;    // hr/day * days/week
    /**
     * Slot that createMtyUnit(String) moves the empty unit to.
     */
    public static final String YARD_SLOT_ID = "F09A";

}

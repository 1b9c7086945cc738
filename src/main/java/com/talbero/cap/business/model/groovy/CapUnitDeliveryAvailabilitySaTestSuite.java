/*
 * Exercises the capCheckUnitDeliveryAvailability service handler against unit facility visits that
 * fail the built-in delivery check in different ways: a visit not yet in the yard, a unit under a
 * hold, a unit whose inbound vessel visit has a first-availability time set, and a unit switched
 * to storage category. Each test asserts that the handler fails with the expected message key. It
 * then installs a Groovy extension of the availability-details type from a test resource, enables
 * it at global scope, sends the same request again and asserts success. A finally block deletes
 * the extension by its captured gkey so it does not stay installed for later tests. Entity setup
 * runs inside callbacks or explicit start/end Hibernate pairs at yard 1111, and only gkeys cross
 * from one session to the next.
 */
package com.talbero.cap.business.model.groovy;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.extension.ExtensionTestUtils;
import com.talbero.extension.business.Extension;
import com.talbero.extension.type.IExtensionTypeId;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.ExtensionLanguageEnum;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.query.UniversalQueryTestUtils;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.framework.test.TestFileUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitDeliveryAvailabilityCheck;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.extension.InventoryExtensionTypes;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceTestUtils;

import java.io.Serializable;
import java.util.Date;

import junit.framework.Assert;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Sessions, yard user contexts, the test line operator, the visit factory and the assertion
 * helpers used below come from the inventory test base class hierarchy.
 */
public class CapUnitDeliveryAvailabilitySaTestSuite extends AbstractInventoryTestCase {

    /**
     * The name is handed to the JUnit base so a runner can select a single test method.
     */
    public CapUnitDeliveryAvailabilitySaTestSuite(String name) {
        super(name);
    }

    // =====================================================================================
    //	Tests
    // ====================================================================================
    public void testUnitInYard() {

        // Create an Ufv instance with S20 state
        Serializable ufvGkey = createUfvAndReturnGkey(UfvTransitStateEnum.S20_INBOUND);
        // Stays null until the extension has been found, so the finally block deletes only when a
        // gkey was actually captured.
        Serializable extnGkey = null;
        try {
            // Build a Biz Request calling capCheckUnitDeliveryAvailability service handler
            BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
            // The same request object is reused for both calls below, so the failing call and the
            // succeeding call check the same visit.
            request.setParameter(UnitField.UFV_GKEY.getFieldId(), ufvGkey);

            BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
            // assert the response with an exception message
            assertResponseFailed(bizResponse, InventoryPropertyKeys.FAILED_UNIT_NOT_IN_YARD);

            // Creates or updates the extension from the Groovy resource; its message collector
            // must report success before the extension is looked up.
            MessageCollector grvyMc = createTestCustomStorageGroovy("CheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(grvyMc);

            startHibernateAtYard1111();
            // Looked up at global scope, the scope the helper creates it in; it is enabled inside
            // the open session so the change is made before endHibernate runs.
            Extension extnsn = Extension.findExtension("CheckUnitDeliveryAvailability", ScopeCoordinates.GLOBAL_SCOPE);
            assertNotNull(extnsn);
            if (!extnsn.isEnabled()) {
                extnsn.setExtEnabled(true);
            }
            extnGkey = extnsn.getExtGkey();
            endHibernate();

            // assert the response without an exception message
            bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(bizResponse);

        } finally {
            // Cleanup opens its own session and loads the extension by gkey, because the instance
            // found earlier belonged to a session that has already ended.
            if (extnGkey != null) {
                startHibernateAtYard1111();
                Extension extnsn = (Extension) _hibernateApi.load(Extension.class, extnGkey);
                ArgoUtils.carefulDelete(extnsn);
                endHibernate();
            }
        }
    }

    public void testUnitHasImpediments() {

        // A unique flag id keeps repeated runs from colliding with flag types left behind. Passing
        // it to the helper also creates a hold rule that matches this test's container.
        final String HOLD_ID = ArgoTestUtil.getUniqueId("CUD", 5);

        // Create an Ufv instance with S40 state
        Serializable ufvGkey = createUfvAndReturnGkey(HOLD_ID, UfvTransitStateEnum.S40_YARD);
        Serializable extnGkey = null;
        try {
            // Unlike the first test, the extension is installed before any request, so the first
            // call is expected to succeed while the unit has no hold yet.
            MessageCollector grvyMc = createTestCustomStorageGroovy("CheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(grvyMc);

            startHibernateAtYard1111();
            Extension extnsn = Extension.findExtension("CheckUnitDeliveryAvailability", ScopeCoordinates.GLOBAL_SCOPE);
            assertNotNull(extnsn);
            if (!extnsn.isEnabled()) {
                extnsn.setExtEnabled(true);
            }
            extnGkey = extnsn.getExtGkey();
            endHibernate();

            // Build a Biz Request calling capCheckUnitDeliveryAvailability service handler
            BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
            request.setParameter(UnitField.UFV_GKEY.getFieldId(), ufvGkey);

            // assert the response without an exception message
            BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(bizResponse);

            startHibernateAtYard1111();
            try {
                UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
                // Applies the hold named by the flag type the helper created to the visit's unit.
                // A BizViolation fails the test, and the session is ended in every case.
                _sm.applyHold(HOLD_ID, ufv.getUfvUnit(), null, null, "");
            } catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            } finally {
                endHibernate();
            }

            // to check the ufv has impediments
            startHibernateAtYard1111();
            UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
            // Checks the built-in validator directly, outside the service handler. Its failure
            // messages are read from the transaction's bound message collector, which is taken
            // before the session ends.
            assertTrue(getValidator(ufv).hasImpediments());
            TransactionParms parms = TransactionParms.getBoundParms();
            MessageCollector mc = parms.getMessageCollector();
            endHibernate();

            // assert the response with an exception message
            assertResponseFailed(mc, InventoryPropertyKeys.FAILED_UNIT_HAS_IMPEDIMENTS);

            // Reuses the same request after the hold has been applied; with the extension still
            // enabled, the test expects success.
            bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(bizResponse);

        } finally {
            if (extnGkey != null) {
                startHibernateAtYard1111();
                Extension extnsn = (Extension) _hibernateApi.load(Extension.class, extnGkey);
                ArgoUtils.carefulDelete(extnsn);
                endHibernate();
            }
        }
    }

    public void testUnitHasPowerCharges() {
    }

    public void testUnitHasStorageCharges() {
    }

    public void testUnitVesselPastToPickUp() {
        // Unique container and vessel visit ids keep repeated runs from reusing existing rows.
        final String CTR_ID = ArgoTestUtil.getUniqueId("VDSU", 7);
        final String CV_ID = ArgoTestUtil.getUniqueId("SDAC", 4);

        // A one-element array lets the anonymous callback pass the gkey back out, because the
        // local variables it captures must be final.
        final Serializable[] eqTypGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Equipment type 2200 is found or created in its own transaction, and only its
                // gkey is kept so that later sessions can hydrate it.
                EquipType eqType2200 = EquipType.findOrCreateEquipType("2200");
                eqTypGkey[0] = eqType2200.getEqtypGkey();
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // The container gets the test line operator's gkey as its equipment operator
                // before it is stowplanned.
                Container ctr = findOrCreateTestCtr(CTR_ID, "2200");
                Assert.assertNotNull(ctr);
                Serializable gkey = getTestLineOp1().getBzuGkey();
                ctr.setFieldValue(ArgoBizMetafield.EQUIPMENT_OPERATOR, gkey);
            }
        });

        // create Vessel Visit
        startHibernateAtYard1111();
        CarrierVisit cv = createTestVesselVisit(CV_ID, "POPEYE");
        final Long cvGkey = cv.getCvGkey();
        // The vessel visit is moved to INBOUND phase before the stowplan field changes are built
        // from it.
        cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        final EquipType eqType = EquipType.hydrate(eqTypGkey[0]);
        FieldChanges changes = getVesselStowplanFieldChanges(cv, CTR_ID, "POPEYE", eqType);
        endHibernate();

        // Stowplanning the container produces the unit and its facility visit; the new visit's
        // gkey is taken from the response, since no other handle to it exists here.
        BizResponse response = stowPlanContainer(changes);
        assertTrueResponseSuccess(response);
        Serializable ufvGkey = extractUfvGkeyFromResponse(response);

        // This date is stored below as the vessel visit's first availability time, and then the
        // first request is expected to fail with the vessel-delivery-not-started key.
        final Date firstAvailabilityDate = getDate(1, 12, 30, 59, 0).getTime();

        startHibernateAtYard1111();
        // Reloaded by gkey because the vessel visit instance from the earlier session is no longer
        // usable.
        cv = CarrierVisit.loadByGkey(cvGkey);
        cv.getCvCvd().setFieldValue(ArgoField.CVD_TIME_FIRST_AVAILABILITY, firstAvailabilityDate);
        endHibernate();

        // Build a Biz Request calling capCheckUnitDeliveryAvailability service handler
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        request.setParameter(UnitField.UFV_GKEY.getFieldId(), ufvGkey);

        BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
        // assert the response with an exception message
        assertResponseFailed(bizResponse, InventoryPropertyKeys.FAILED_VESSEL_DELIVERY_NOT_STARTED);

        // Extension handling follows the same pattern as the other tests: create it, enable it,
        // call the handler again and expect success, and always delete it if its gkey was
        // captured.
        Serializable extnGkey = null;
        try {
            MessageCollector grvyMc = createTestCustomStorageGroovy("CheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(grvyMc);

            startHibernateAtYard1111();
            Extension extnsn = Extension.findExtension("CheckUnitDeliveryAvailability", ScopeCoordinates.GLOBAL_SCOPE);
            assertNotNull(extnsn);
            if (!extnsn.isEnabled()) {
                extnsn.setExtEnabled(true);
            }
            extnGkey = extnsn.getExtGkey();
            endHibernate();

            // assert the response without an exception message
            bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(bizResponse);
        } finally {
            if (extnGkey != null) {
                startHibernateAtYard1111();
                Extension extnsn = (Extension) _hibernateApi.load(Extension.class, extnGkey);
                ArgoUtils.carefulDelete(extnsn);
                endHibernate();
            }
        }
    }

    public void testValidateUnitAvailability() {

        // The visit starts in the yard state, so the yard-state check is not the reason for
        // failure here.
        Serializable ufvGkey = createUfvAndReturnGkey(UfvTransitStateEnum.S40_YARD);

        // update the ufv category for storage
        startHibernateAtYard1111();
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
        // Switching the unit to storage category makes the built-in check fail with the
        // category-not-allowed key.
        ufv.getUfvUnit().updateCategory(UnitCategoryEnum.STORAGE);
        endHibernate();

        Serializable extnGkey = null;
        try {
            // Build a Biz Request calling capCheckUnitDeliveryAvailability service handler
            BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
            request.setParameter(UnitField.UFV_GKEY.getFieldId(), ufvGkey);

            // assert the response with an exception message
            BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
            assertResponseFailed(bizResponse, InventoryPropertyKeys.CHECK_STORAGE_CHARGES_NOT_ALLOWED_FOR_CATEGORY);

            MessageCollector grvyMc = createTestCustomStorageGroovy("CheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(grvyMc);

            startHibernateAtYard1111();
            Extension extnsn = Extension.findExtension("CheckUnitDeliveryAvailability", ScopeCoordinates.GLOBAL_SCOPE);
            assertNotNull(extnsn);
            if (!extnsn.isEnabled()) {
                extnsn.setExtEnabled(true);
            }
            extnGkey = extnsn.getExtGkey();
            endHibernate();

            // assert the response without an exception message
            bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
            assertTrueResponseSuccess(bizResponse);
        } finally {
            if (extnGkey != null) {
                startHibernateAtYard1111();
                Extension extnsn = (Extension) _hibernateApi.load(Extension.class, extnGkey);
                ArgoUtils.carefulDelete(extnsn);
                endHibernate();
            }
        }
    }

    /* **********************************************************************************************************

              Utility Methods

     *****************************************************************************************************/

    private MessageCollector createTestCustomStorageGroovy(String inExtName) {
        // Reads the Groovy source from the test resource, logs it, and creates or updates a global
        // extension of the availability-details type under the given name. It returns the
        // collector from the create call so callers can assert success.
        IExtensionTypeId extTypeId = InventoryExtensionTypes.INV_CHECK_AVAILABILITY_DETAILS;
        String groovyPluginName = "testdata/CheckUnitDeliveryAvailability.groovy";
        String groovy = TestFileUtils.getFileContentsAsString(groovyPluginName);
        LOGGER.info(groovy);

        return ExtensionTestUtils.createOrUpdateExtension(getTestUserContextGlobal(), extTypeId.getTypeId(), ExtensionLanguageEnum.GROOVY, inExtName, groovy, ScopeCoordinates.GLOBAL_SCOPE);
    }

    /**
     * Builds the built-in availability check for one visit; it is used only to assert impediments
     * directly, without going through the handler.
     */
    private UnitDeliveryAvailabilityCheck getValidator(UnitFacilityVisit inUfv) {
        return new UnitDeliveryAvailabilityCheck(inUfv);
    }

    /**
     * Shorthand that passes no hold id, so the overload below creates no flag type and no service
     * rule.
     */
    private Serializable createUfvAndReturnGkey(final UfvTransitStateEnum inUfvTransitStateEnum) {
        return createUfvAndReturnGkey(null, inUfvTransitStateEnum);
    }

    private Serializable createUfvAndReturnGkey(final String inHoldId, final UfvTransitStateEnum inUfvTransitStateEnum) {
        // Rule and container ids are unique per call, so every call creates a fresh container and,
        // when a hold id is given, a fresh rule.
        final String RULE_ID = ArgoTestUtil.getUniqueId("SRUL", 4);
        ArgoTestUtil.getUniqueId("SRUL", 4);
        final String CTR_ID = ArgoTestUtil.getUniqueId("UICU", 7);

        // One-element arrays let the callback hand results back out of the transaction.
        final Serializable[] ufvGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                // Runs only with a non-empty hold id. It creates a flag type and a simple-hold
                // service rule on the unit deliver event, whose saved predicate matches unit id
                // equal to this container, so the rule applies to just this unit.
                if (!StringUtils.isEmpty(inHoldId)) {
                    EventType testEventType = EventType.resolveIEventType(EventEnum.UNIT_DELIVER);
                    FlagType holdOrPermFlagType = ServiceTestUtils.findOrCreateFlagType(inHoldId, "flag", true, LogicalEntityEnum.UNIT);

                    ValueObject vao = UniversalQueryTestUtils.getTestPredicateVao(InventoryField.UNIT_ID, PredicateVerbEnum.EQ, CTR_ID);
                    SavedPredicate sp = new SavedPredicate(vao);
                    ServiceTestUtils.findOrCreateServiceRule(RULE_ID, ServiceRuleTypeEnum.SIMPLE_HOLD, sp, null, testEventType, holdOrPermFlagType);
                }
                try {
                    // The visit is created with the requested transit state and import category,
                    // and its unit is then given the test line operator.
                    UnitFacilityVisit ufv = makeUfv(CTR_ID, inUfvTransitStateEnum, UnitCategoryEnum.IMPORT);
                    ufvGkey[0] = ufv.getUfvGkey();
                    Unit unit = ufv.getUfvUnit();
                    unit.updateLineOperator(getTestLineOp1());
                    unitGkey[0] = unit.getUnitGkey();
                } catch (BizViolation inBizViolation) {
                    // A BizViolation while creating the visit fails the test from inside the
                    // transaction.
                    failOnException("", inBizViolation);
                }

            }
        });

        // The gkey is returned instead of the entity because the session ends with the callback;
        // callers hydrate the visit again in their own sessions.
        return ufvGkey[0];
    }

    //---------------------------------------------------------------------
    //	Class instance fields
    //---------------------------------------------------------------------

    protected ServicesManager  _sm = (ServicesManager) Roastery.getBean("servicesManager");
    /**
     * Used to log the Groovy source each time the extension is installed.
     */
    private final static Logger LOGGER = Logger.getLogger(CapUnitDeliveryAvailabilitySaTestSuite.class);
}

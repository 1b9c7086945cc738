/*
 * JUnit 3 test case for the container availability facade. It builds inventory state directly
 * through the domain model inside Hibernate sessions, then checks the facade through CrudDelegate
 * business requests named "cap...". setUp stores the current user and the key of a hold flag type
 * in fields. The tests use them, and tearDown removes the hold type, any notice request still
 * recorded and the units of equipment "APMU275389" so that reruns start clean. Each domain step
 * opens its own session with startHibernate... and closes it with endHibernate, and the facade
 * requests run outside those sessions.
 */
package com.talbero.cap.business.model;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.cap.CapPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceTestUtils;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This is a unit test for testing Container Availability capability.
 *
 */
public class CapFacadeSaTestSuite extends AbstractInventoryTestCase {

	public CapFacadeSaTestSuite(String inName) {
		super(inName);
	}

	public static Test suite()
	{
		return new TestSuite(CapFacadeSaTestSuite.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// Debug logging is turned on for this class only, while Hibernate logging is held at INFO
		// to keep SQL noise down.
		LogUtils.setLogLevel(getClass(), Level.DEBUG);
		LogUtils.setLogLevel("org.hibernate", Level.INFO);
		_testUser = getTestUserContextAtYrd1111();
		startHibernateAtYard1111();

		// Find-or-create means a hold type left over from an earlier run is reused rather than
		// duplicated.
		final FlagType holdType =
				ServiceTestUtils.findOrCreateFlagType("Test Hold", "CapFacadeSaTestSuite: Test Hold",
						true, LogicalEntityEnum.UNIT);

		// Only the primary key is kept, because the session ends on the next line; later sessions
		// reload the entity from this key with HibernateApi.load.
		_holdTypeGkey = holdType.getPrimaryKey();
		endHibernate();
	}

	/**
	 * @return UnitManager
	 */
	public UnitManager getUnitMngr() {
		// Looks up the unit manager bean by name from the Roastery bean registry on every call,
		// with no caching.
		return (UnitManager) Roastery.getBean("unitManager");
	}

	/**
	 * @return ServicesManager
	 */
	public ServicesManager getSrvcsMngr() {
		// Looks up the services manager bean the same way; the load event and hold below go
		// through it.
		return (ServicesManager) Roastery.getBean("servicesManager");
	}

	/**
	 * JUnit 3 runs only public methods whose names start with "test", so this scenario is not part
	 * of the suite unless it is renamed.
	 */
	public void doNotTestContainerQueries() {

		startHibernateAtYard1111();

		final Yard yard = ContextHelper.getThreadYard();
		final Facility facility1 = yard.getYrdFacility();
		final Complex complex = facility1.getFcyComplex();

		// creating an unit and moves it into &fcy1
		Equipment cntr = getCtr1();
		// Uses LIC01 as the truck identifier, so every run reuses the same active truck visit at
		// facility1.
		CarrierVisit truckVisitFc1 = CarrierVisit.findOrCreateActiveTruckVisit(facility1, this.LIC01);
		LocPosition truckPosFc1 = LocPosition.createTruckPosition(truckVisitFc1, "1", null);
		CarrierVisit someTruck = CarrierVisit.getGenericTruckVisit(complex);
		CarrierVisit someVessel = CarrierVisit.getGenericVesselVisit(complex);


		// Purges units for this container before creating one, so the find-or-create below starts
		// with no units from earlier runs.
		purgeUnits(cntr, complex);

		LOGGER.info("");
		LOGGER.info("");
		LOGGER.info("testCreateInboundUnits: BEGIN");

		Unit unit1 = null;
		// create unit1 for cntr

		try	{
			unit1 = findOrCreateIncomingRoadUnit(someTruck, cntr);
		}
		catch (BizViolation bv) {
			failOnException("", bv);
		}
		// advise unit1 to fcy1
		try {
			// The unit is advised with a position on the generic truck visit and the generic
			// vessel visit as the outbound carrier. This happens before the real receive.
			unit1.adviseToFacility(facility1, LocPosition.createLocPosition(someTruck, null, null), someVessel);
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		LOGGER.info("testCreateInboundUnits: unit1 advised to facility1 : " + unit1);

		// receive unit1
		try {
			// The specific truck visit is arrived first, then the unit is received at truckPosFc1,
			// which is a position on that same visit.
			arriveCarrierToFacility(truckVisitFc1, null);
			unit1.receiveIntoFacility(facility1, truckPosFc1);
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		// A single fresh unit received into one facility should have exactly one
		// unit-facility-visit record.
		assertEquals("wrong number of UFV's", 1, unit1.getUnitUfvSet().size());
		LOGGER.info("testCreateInboundUnits: unit1 received : " + unit1);

		// now move unit1 to the intended position
		try {
			// Moves the received unit to yard row "X", with a 20-foot basic length, ahead of the
			// availability checks.
			LocPosition yardPosition = LocPosition.createYardPosition(yard, "X", "", EquipBasicLengthEnum.BASIC20, false);
			unit1.move(yardPosition);
		}
		catch (BizViolation inBV) {
			failOnException("", inBV);
		}
		// Closes the setup session. The queries below identify the container by the "APMU275389"
		// equipment id, not by the unit1 object.
		endHibernate();

		//REQ1 -  Check Container Availability
		//Input parameter: Equipment ID Full
		//Output parameters:
		//Container Available
		//Gate Position (multiselect)
		DomainQuery query = QueryUtils.createDomainQuery("Unit");
		// This saved query is reused as the container selector for the availability, history and
		// status requests.
		query.addDqPredicate(PredicateFactory.eq(ArgoRefField.EQ_ID_FULL, "APMU275389"));
		BizRequest req = new BizRequest(_testUser);
		req.setParameter("SimpleSavedQuery", query);
		MessageCollector mc = CrudDelegate.executeBizRequest(req, "capCheckContainerAvailability");
		// To test Equipment is available for in-gate
		mc = CrudDelegate.processBizRequest(req);

		// Passes only if the collector holds the available message key.
		assertTrue("Check Container Availability failed", mc.containsMessage(CapPropertyKeys.CAP__EQ_AVAILABLE));

		//REQ2 -  Load Container
		//Input parameter: Equipment ID Full
		//Output: Operation status
		BizViolation loadViolation = null;
		// The violation is caught into a variable instead of calling failOnException, so the
		// assertion below reports the failed load with its own message.
		try {
			startHibernateAtYard1111();
			getSrvcsMngr().recordEvent(EventEnum.UNIT_LOAD, "CapFacadeSaTestSuite: test entry", null, null, unit1);
			endHibernate();
		} catch (BizViolation bv) {
			loadViolation = bv;
		}
		assertNull("Load Container Event failed", loadViolation);


		//REQ3 - Container History
		//Input parameter: Container (uses same input parameter as #1 Container Query Parameters)
		//Output: Event list array (Ferret approach)

		String flagTypeId = null;

		try {
			startHibernateAtYard1111();
			// Reloads the hold type in the new session from the key that setUp stored. Its id is
			// then used both to apply the hold and, later, to find it in the status results.
			final FlagType holdType =
					(FlagType)HibernateApi.getInstance().load(FlagType.class, _holdTypeGkey);
			flagTypeId = holdType.getFlgtypId();
			getSrvcsMngr().applyHold(flagTypeId, unit1, null, null, "CapFacadeSaTestSuite: test entry");
			endHibernate();
		} catch (BizViolation biv) {
			failOnException("", biv);
		}

		// Adds a heading parameter to the same request object, so the history and status requests
		// both carry the saved query and this heading.
		req.setParameter("_zxh_heading", new String[]{UnitField.UNIT_PRIMARY_EQ_ID_FULL.getQualifiedId()});
		BizResponse res = CrudDelegate.executeBizRequest(req, "capGetContainerHistory");
		List eventtypeIds = new ArrayList();
		ValueHolder vao;
		// The loop's update clause runs after each body, so each ValueHolder read in the body has
		// its event type id added. The list ends up with one id per returned IEvent.
		for (Iterator iterator = res.getValueObjects("IEvent").iterator(); iterator.hasNext(); eventtypeIds.add(vao.getFieldValue(ArgoBizMetafield.EVENT_TYPE_ID))) {
			vao = (ValueHolder) iterator.next();
		}

		// The UNIT_LOAD event recorded earlier must appear among the history events.
		assertTrue("Container History: event type id not found", eventtypeIds.contains(EventEnum.UNIT_LOAD.getId()));

		//REQ4 -  Container Status
		//Inputs (Container Query Params which is container#, fcy, op)
		//Outputs: Flag array (Ferret has Holds as well as other such items)
		res = CrudDelegate.executeBizRequest(req, "capGetContainerStatus");
		List flagTypeIds = new ArrayList();
		ValueHolder vao1;

		// Collects flag type ids in the same way, one per returned IImpediment value object.
		for (Iterator iterator = res.getValueObjects("IImpediment").iterator(); iterator
				.hasNext(); flagTypeIds.add(vao1.getFieldValue(ArgoBizMetafield.FLAG_TYPE_ID)))
		{
			vao1 = (ValueHolder) iterator.next();
		}

		// The hold applied above must show up in the status impediments by its flag type id.
		assertTrue("Container Status: flag type id not found", flagTypeIds.contains(flagTypeId));

	}

	/**
	 * Checks create, update, populate and delete on a notice request through one facade API. The
	 * count from the finder query before the create serves as the baseline.
	 */
	public void testCrudNoticeRequest() {
		FinderQuery query = new FinderQuery();
		query.setQueryEntityName(_entityName);
		query.setFinderApiName("capGetContainerNoticeRequestsForUser");
		BizResponse res = CrudDelegate.doFinderQuery(_testUser, query);
		QueryResult qr = res.getQueryResult();
		int existingNoticeRequests = 0;
		// A null query result counts as zero existing notice requests.
		if (qr != null) {
			existingNoticeRequests = qr.getTotalResultCount();
		}
		BizRequest req = new BizRequest(_testUser);
		FieldChanges changes = new FieldChanges();
		 startHibernateWithUser(_testUser);
		changes.setFieldChange(ArgoBizMetafield.NOTC_EVENT_TYPE_ID, EventEnum.UNIT_POWER_CONNECT.getId());
		changes.setFieldChange(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID, "APMU275389");
		changes.setFieldChange(ArgoBizMetafield.NOTC_EMAIL_ADDRESS, "notice.user@mail.example");
		endHibernate();
		// operation 1: create
		CrudOperation crud = new CrudOperation(null, 1, _entityName, changes, null);
		req.addCrudOperation(crud);
		res = CrudDelegate.executeBizRequest(req, "capCrudContainerNoticeRequest");
		// The created key is stored in a field so that tearDown can still delete the record if a
		// later assertion fails.
		_noticeRequestGkey = res.getCreatedPrimaryKey();
		assertNotNull("Create Notice Request operation failed", _noticeRequestGkey);

		res = CrudDelegate.doFinderQuery(_testUser, query);
		qr = res.getQueryResult();
		int availableNoticeRequests = 0;
		if (qr != null) {
			availableNoticeRequests = qr.getTotalResultCount();
		}
		// After the create, the finder should return exactly one more row than the baseline, for
		// example 3 before the create and 4 after.
		assertEquals("Query failed to retrieve the newly created notice request", availableNoticeRequests, existingNoticeRequests+1);

		req = new BizRequest(_testUser);
		changes = new FieldChanges();
		 startHibernateWithUser(_testUser);
		// Each FieldChange holds the prior and new value; only the event type changes here, from
		// power connect to power disconnect.
		changes.setFieldChange(new FieldChange(ArgoBizMetafield.NOTC_EVENT_TYPE_ID, EventEnum.UNIT_POWER_CONNECT.getId(), EventEnum.UNIT_POWER_DISCONNECT.getId()));
		changes.setFieldChange(new FieldChange(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID, "APMU275389", "APMU275389"));
		changes.setFieldChange(new FieldChange(ArgoBizMetafield.NOTC_EMAIL_ADDRESS, "notice.user@mail.example", "notice.user@mail.example"));
		endHibernate();
		req = new BizRequest(_testUser);
		// operation 2: update
		crud = new CrudOperation(null, 2, _entityName, changes, new Object[]{_noticeRequestGkey});
		req.addCrudOperation(crud);
		res = CrudDelegate.executeBizRequest(req, "capCrudContainerNoticeRequest");
		// Results are looked up by the notice request key passed in the operation's key array.
		assertFalse("Update Notice Request Operation failed", res.getCrudResult(_noticeRequestGkey).isHadViolations());

		req = new BizRequest(_testUser);
		// operation 5: populate
		crud = new CrudOperation(null, 5, _entityName, null, new Object[]{_noticeRequestGkey});
		req.addCrudOperation(crud);
		res = CrudDelegate.executeBizRequest(req, "capCrudContainerNoticeRequest");
		assertFalse("Popultate Notice Request peration failed", res.getCrudResult(_noticeRequestGkey).isHadViolations());
		qr = res.getQueryResult();
		// Reads the event type from the first row of the populate result to confirm that the
		// update was saved.
		String updatedEventTypeId = (String) qr.getValue(0, ArgoBizMetafield.NOTC_EVENT_TYPE_ID);
		assertEquals("Event Type is not updated", updatedEventTypeId, EventEnum.UNIT_POWER_DISCONNECT.getId());

		req = new BizRequest(_testUser);
		// operation 3: delete
		crud = new CrudOperation(null, 3, _entityName, null, new Object[]{_noticeRequestGkey});
		req.addCrudOperation(crud);
		res = CrudDelegate.executeBizRequest(req, "capCrudContainerNoticeRequest");
		assertFalse("Delete Notice Request Operation failed", res.getCrudResult(_noticeRequestGkey).isHadViolations());
		// Clearing the key tells tearDown the record is already gone, so it skips the second
		// delete.
		_noticeRequestGkey = null;

	}

	/**
	 * Runs the suite in the JUnit text runner without a separate test harness.
	 */
	public static void main(String[] inArgs) {
			TestRunner.run(suite());
	}

	protected void setUpTestData() {

	}

	@Override
	protected void tearDown() throws Exception {
		// The base tearDown runs first. Cleanup then starts with the notice request, which is
		// deleted through the business delegate and not inside a session.
		super.tearDown();
		if (_noticeRequestGkey == null) {
			LOGGER.info("Entity is null, delete ignored");
		} else {
			LOGGER.info("Delete " + _entityName + " with key " + _noticeRequestGkey);
			CrudDelegate.getBizDelegate().requestDelete(_testUser, _entityName, _noticeRequestGkey);
		}

		 // A session is opened only for the purge and hold type deletion below.
		 startHibernateAtYard1111();
		final Complex complex = ContextHelper.getThreadComplex();
		// have to delete the entities to avoid problems when re-running these tests
		Equipment eq = Equipment.findEquipment("APMU275389");
		// The equipment may not exist if no test created it, so the purge runs only when it is
		// found.
		if (eq != null) {
			purgeUnits(eq, complex);
		}

		// The key is cleared after deletion so that a repeated tearDown does not try to load a
		// deleted hold type.
		if(_holdTypeGkey != null){
			FlagType holdType = (FlagType) HibernateApi.getInstance().load(FlagType.class, _holdTypeGkey);
			ArgoUtils.carefulDelete(holdType);
			_holdTypeGkey = null;
		}

		endHibernate();

	}

	/**
	 * Truck license used only by the container query scenario.
	 */
	private final String LIC01 = "LIC001";
	private static final Logger LOGGER = Logger.getLogger(CapFacadeSaTestSuite.class);
	private UserContext _testUser;
	/**
	 * Null whenever no notice request needs deleting in tearDown.
	 */
	private Serializable _noticeRequestGkey = null;
	/**
	 * Set in setUp to the hold flag type's key and cleared in tearDown after the type is deleted.
	 */
	private Serializable _holdTypeGkey = null;
	/**
	 * Entity name shared by the finder query, the CRUD operations and the tearDown delete.
	 */
	private String _entityName = "NoticeRequest";
	private final String TRUCK_POSITION = "0001";
	private final String TRUCK_ID = "TRK08";

	/**
	 * Runs the same create, advise and receive sequence for the getCtr5 container at truck
	 * position TRUCK_POSITION on visit TRUCK_ID. It makes no assertions, so it fails only when
	 * failOnException is called or a BizViolation escapes.
	 */
	public void testCreateCntrForGuarantees() throws BizViolation {

		 startHibernateAtYard1111();

		final Yard yard = ContextHelper.getThreadYard();
		final Facility facility1 = yard.getYrdFacility();
		final Complex complex = facility1.getFcyComplex();

		// creating an unit and moves it into &fcy1
		Equipment cntr = getCtr5();
		CarrierVisit truckVisitFc1 = CarrierVisit.findOrCreateActiveTruckVisit(facility1, this.TRUCK_ID);
		LocPosition truckPosFc1 = LocPosition.createTruckPosition(truckVisitFc1, this.TRUCK_POSITION, null);
		CarrierVisit someTruck = CarrierVisit.getGenericTruckVisit(complex);
		CarrierVisit someVessel = CarrierVisit.getGenericVesselVisit(complex);


		// Removes earlier units for this container so the create below starts from a clean state.
		purgeUnits(cntr, complex);

		LOGGER.info("");
		LOGGER.info("");
		LOGGER.info("testCreateInboundUnits: BEGIN");

		Unit unit1 = null;
		// create unit1 for cntr

		try	{
			unit1 = findOrCreateIncomingRoadUnit(someTruck, cntr);
		}
		catch (BizViolation bv) {
			failOnException("", bv);
		}
		// advise unit1 to fcy1
		try {
			unit1.adviseToFacility(facility1, LocPosition.createLocPosition(someTruck, null, null), someVessel);
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		LOGGER.info("testCreateInboundUnits: unit1 advised to facility1 : " + unit1);

		// receive unit1
		try {
			arriveCarrierToFacility(truckVisitFc1, null);
			unit1.receiveIntoFacility(facility1, truckPosFc1);
		} catch (BizViolation bv) {
			failOnException("", bv);
		}

		// The session closes with the unit still at the truck position; no yard move follows.
		endHibernate();


	}

}

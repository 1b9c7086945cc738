/*
 * Builds, at yard 1111, the records needed to reserve a pre-advised empty container against an
 * equipment delivery order, then reserves it through OrdersDelegate and checks that no error comes
 * back. The steps run in order: purge the old container unit and the old order, create the order
 * and its item, create the railcar type, railroad, railcar and train visit, and create the
 * container unit in the yard. Each step opens its own session with startHibernateAtYard1111 and
 * closes it with endHibernate. Entities needed in a later session are carried across as primary
 * keys and loaded again.
 */
package com.talbero.cap.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;
import com.talbero.orders.business.eqorders.AbstractOrdersTestCase;
import com.talbero.orders.business.eqorders.EquipmentDeliveryOrder;
import com.talbero.orders.business.eqorders.EquipmentOrderItem;
import com.talbero.orders.presentation.OrdersDelegate;
import com.talbero.rail.business.atoms.TrainDirectionEnum;
import com.talbero.rail.business.entity.Railcar;
import com.talbero.rail.business.entity.RailcarType;
import com.talbero.rail.business.entity.Railroad;
import com.talbero.rail.business.entity.TrainVisitDetails;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class CapEquipmentDeliveryOrderSaTestSuite extends AbstractOrdersTestCase {

	/**
	 * This equipment id is used for the purge, for createContainer and for the reservation, so all
	 * three act on the same container.
	 */
	private static final String		CTR_ID						= "CAPC0000102";
	private static final String		tvId						= "CAPCFRLTV";

	private static final String 	_testRailCarType			= "CP1234";
	private static final String 	_rrId						= "CAPCFRR";
	private static final String 	_rrName						= "CAPCFRLRROAD";
	
	/**
	 * These keys let the test carry entities from one session into the next. _edoGkey is set to
	 * null after the old order is purged and set again once the new order is created.
	 */
	private Serializable	_eqoiGkey;
	private Serializable _edoGkey;
	private Serializable _eloGkey;
	
	public CapEquipmentDeliveryOrderSaTestSuite(String inName) {
		super(inName);
	}

	/**
	 * The empty body does no cleanup of its own and does not call the superclass teardown.
	 */
	@Override
	protected void tearDown() {
	}

	// CAP test
	public void testPopUpDataInCAPForTestingEDO() {
		final String RAIL_LINE_ID = "CPX";
		final String EDO_NO = "000102";
		final String RAIL_CAR_ID = "CAPRAIL01";
		
		Unit yardUnit = null;
		
		/************************************
		 * Create EDO and pre-advised unit for rail CAP test. *
		 ************************************/
		// Create org info
		startHibernateAtYard1111();
		
		LineOperator line = LineOperator.findOrCreateLineOperator(RAIL_LINE_ID);
		
		// purge old data
		purgeUnitsByEqId(CTR_ID);
		endHibernate();
		
		startHibernateAtYard1111();
		
		// check to see if the old EDO is there
		try {
			// The lookup only records the key, because the purge happens in a later session that
			// loads the order by that key.
			EquipmentDeliveryOrder edo = EquipmentDeliveryOrder.findEquipmentDeliveryOrder(EDO_NO, line);
			if (edo != null) {
				_edoGkey = edo.getPrimaryKey();
			}
		} catch (BizViolation inBizViolation) {
			fail("Unable to get EDO" + inBizViolation);
		}
		endHibernate();
		
		startHibernateAtYard1111();
		
		// The old EDO is there so purge it
		if (_edoGkey != null) {
			startHibernateAtYard1111();
			EquipmentDeliveryOrder equipmentDeliveryOrder = (EquipmentDeliveryOrder) HibernateApi.getInstance().load(
							EquipmentDeliveryOrder.class, _edoGkey);
			equipmentDeliveryOrder.purge();
			endHibernate();
			_edoGkey = null;
		}
		
		endHibernate();
		
		startHibernateAtYard1111();
		// create the EDO
		EquipmentOrderItem item = null;
		// The item is created with a quantity of 126. The last assertion checks that the
		// reservation did not change it.
		try {
			// org info
			EquipmentDeliveryOrder edo = EquipmentDeliveryOrder.findOrCreateEdo(EDO_NO, line, null, null);
			
			// create EquipmentOrderItem (item)
			item = EquipmentOrderItem.findOrCreateOrderItem(edo, 126L, getBasic2200EquipType());
			assertNotNull("No EquipmentDeliveryOrder (EDO) found", edo);
			_edoGkey = edo.getPrimaryKey();
		} catch (BizViolation inBizViolation) {
			fail("Unable to create EDO" + inBizViolation);
		}
		endHibernate();
		
		// If creating the item throws BizViolation, fail() ends the test first, so item is never
		// null here.
		Long eqoiGkey = item.getEqboiGkey();
		_eqoiGkey = eqoiGkey;
		
		Serializable rcarTypeGkey;
		Long rcarGkey;
		
		// create rcar type, train visit, rail car and set platform load into hibernate objects
		startHibernateAtYard1111();
		RailcarType rcarType = RailcarType.findOrCreateRailcarType(_testRailCarType);
		assertNotNull("testEDOTallyCountForRailLoadAndUnloadViaN4: rcarType is null", rcarType);
		assertNotNull("testEDOTallyCountForRailLoadAndUnloadViaN4: rcarType.getRcartypRailcarDetails() is null",
						rcarType.getRcartypRailcarDetails());
		
		// Each platform is limited to two 20-foot boxes in one tier. These details are set on the
		// type before the railcar is built from it.
		rcarType.getRcartypRailcarDetails().setRcdMax20sPerPlatform(2L);
		rcarType.getRcartypRailcarDetails().setRcdMaxTiersPerPlatform(1L);
		rcarTypeGkey = rcarType.getRcartypGkey();
		endHibernate();
		
		startHibernateAtYard1111();
		
		Railroad railroad = Railroad.findOrCreateRailroad(_rrId, _rrName);
		railroad.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
		
		// The type is loaded again by its key because the instance from the previous session is no
		// longer attached to a session.
		rcarType = (RailcarType) HibernateApi.getInstance().load(RailcarType.class, rcarTypeGkey);
		Railcar rcar = Railcar.findOrCreateRailcar(RAIL_CAR_ID, rcarType, railroad);
		rcarGkey = rcar.getRcarGkey();
		
		endHibernate();
		
		startHibernateAtYard1111();
		
		TrainVisitDetails tvdtls = TrainVisitDetails.findOrCreateTestVisit(tvId, TrainDirectionEnum.THROUGH);
		
		rcar = Railcar.hydrate(rcarGkey);
		
		Serializable tvdtlsGkey = tvdtls.getCvdGkey();
		endHibernate();
		
		startHibernateAtYard1111();
		
		Yard yard = ContextHelper.getThreadYard();
		Facility facility = yard.getYrdFacility();
		Complex complex = facility.getFcyComplex();
		
		// Create the container
		Container ctr = createContainer(CTR_ID, "2200");
		
		// create the yard unit, arriving by truck and departing on the train visit
		try {
			tvdtls = (TrainVisitDetails) HibernateApi.getInstance().load(TrainVisitDetails.class, tvdtlsGkey);
			// The unit sits at yard position Y54.1. It arrives on the complex's generic truck
			// visit and departs on the carrier visit of the test train.
			yardUnit = createYardUnit(ctr, ContextHelper.getThreadYard(), "Y54.1", CarrierVisit
							.getGenericTruckVisit(complex), tvdtls.getCvdCv());
		} catch (BizViolation inBizViolation) {
			failOnException("Failed to create Yard unit", inBizViolation);
		}
		assertNotNull(yardUnit);
		
		// The unit is made empty and given the order's line operator, at both unit and equipment
		// level, so the reservation is tested with an operator already set.
		yardUnit.updateFreightKind(FreightKindEnum.MTY);
		yardUnit.updateLineOperator(line);
		yardUnit.getUnitPrimaryUe().getUeEquipmentState().upgradeEquipmentOperator(line, DataSourceEnum.TESTING);
		
		endHibernate();
		
		// Make sure this still works even though we have a line operator.
		// Now test EDO assignment after upgrading line operator on the unit.
		BizResponse br = OrdersDelegate.reserveEquipment(getTestUserContextAtYrd1111(), eqoiGkey, CTR_ID);
		
		// The response messages are added to the failure text so the reason for a rejected
		// reservation is shown.
		assertFalse("Assigning Pre-advised unit for EDO failed" + br.getMessages().toString(), br.hasError());
		// item is the object created in the earlier session. Its quantity is compared with equals
		// against a boxed 126.
		assertTrue("Edo Quantity is not set correctly", item.getEqoiQty().equals(new Long(126L)));
		
	}
	
	private static final Logger LOGGER = Logger.getLogger(CapEquipmentDeliveryOrderSaTestSuite.class);
}

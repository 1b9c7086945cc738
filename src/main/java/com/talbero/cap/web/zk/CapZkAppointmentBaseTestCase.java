/*
 * Base class for CAP web appointment tests. setUp runs the inherited web setup and then the
 * notice-request helper's setup. Subclasses call createBaseAppointmentData to seed three gate
 * appointments and a truck visit appointment through that helper. The method stores the generated
 * container id, the truck visit appointment number and whether an appointment exists for that
 * container in protected fields, which subclasses read afterwards.
 */
package com.talbero.cap.web.zk;

import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.road.business.appointment.model.AppointmentNoticeRequestSaTestSuite;
import com.talbero.road.business.appointment.model.TruckVisitAppointmentSaTestSuite;
import com.talbero.road.business.atoms.TruckerFriendlyTranSubTypeEnum;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * This class contains definitions related to appointment base test case
 */
@SuppressWarnings("deprecation")
public class CapZkAppointmentBaseTestCase extends CapZkTestCase {

	/**
	 * Runs the inherited setup first and then the notice-request helper's setup. The helper field
	 * already exists at this point because field initializers run before setUp is called.
	 */
	@Override
	public void setUp() throws Exception {
		super.setUp();
		_appointmentNoticeRequestHelper.executeNoticeRequestSetUp();
	}

	/**
	 * Creates gate appointments and a truck visit appointment as base data for appointment web test cases
	 */
	protected void createBaseAppointmentData() {

		// The container id is kept in _ctrId. The booking and vessel visit ids stay local and go
		// only to the two unit-specific gate appointments.
		_ctrId = ArgoTestUtil.getUniqueId("CAPU", 7);
		String BKG_NBR = ArgoTestUtil.getUniqueId("BGCAP", 3);
		String CV_ID = ArgoTestUtil.getUniqueId("VVCAP", 3);

		// Gate Appts: two unit specific Domestic, one Pickup Chassis
		Serializable[] gkeys = new Serializable[3];
		// Both unit-specific domestic appointments share the same container, booking and vessel
		// visit ids. The third appointment is for pickup chassis and takes a time from getDate
		// instead of unit data.
		gkeys[0] = _appointmentNoticeRequestHelper.createGateAppointment(_appointmentNoticeRequestHelper.getUnitSpfGateApptFcs(TruckerFriendlyTranSubTypeEnum.DOM, _ctrId, BKG_NBR, CV_ID));
		gkeys[1] = _appointmentNoticeRequestHelper.createGateAppointment(_appointmentNoticeRequestHelper.getUnitSpfGateApptFcs(TruckerFriendlyTranSubTypeEnum.DOM, _ctrId, BKG_NBR, CV_ID));
		gkeys[2] = _appointmentNoticeRequestHelper.createGateAppointment(_appointmentNoticeRequestHelper.getGateApptFcs(TruckerFriendlyTranSubTypeEnum.PUC, _appointmentNoticeRequestHelper.getDate(3, 16, 30, 0, 0).getTime()));

		//Truck Visit Appt
		_appointmentNoticeRequestHelper.createTruckVisitAppointmentViaApi();
		// The second call builds the appointment from field changes made with a null argument. Its
		// response must report success before the return value is read as the appointment number.
		BizResponse br = _appointmentNoticeRequestHelper.createTruckVisitAppointmentViaApi(_appointmentNoticeRequestHelper.getTruckVisitApptFcs(null));
		_appointmentNoticeRequestHelper.assertTrueResponseSuccess(br);
		// The return value is cast to Long, so a return value of any other type fails here with a
		// ClassCastException.
		_tvapptNbr = (Long) br.getReturnValue();

		// Records whether the helper finds an appointment for the container id created above.
		_isAppointmentCreated = _appointmentNoticeRequestHelper.isAppointmentCreated(_ctrId);
	}


	/**
	 * These stay false and null until createBaseAppointmentData runs.
	 */
	protected boolean _isAppointmentCreated = false;
	protected Long _tvapptNbr = null;

	protected static final String APPOINTMENTS = "Appointments";
	protected static final String VISIT_APPOINTMENTS = "Truck Visit Appointments";

	protected static final String GATE = "Gate";
	protected static final String SAVE = "Save";

	protected String _ctrId = null;
	/**
	 * This helper is named after the runtime class, so a subclass instance passes its own class
	 * name. The notice-request helper below always gets the fixed base class name.
	 */
	protected TruckVisitAppointmentSaTestSuite _appointmentHelper = new TruckVisitAppointmentSaTestSuite(getClass().getName());
	protected AppointmentNoticeRequestSaTestSuite _appointmentNoticeRequestHelper = new AppointmentNoticeRequestSaTestSuite("CapZkAppointmentBaseTestCase");



	private static final Logger LOGGER = Logger.getLogger(CapZkAppointmentBaseTestCase.class);
}

// Stand-in for the host platform's AppointmentLovFactory: the appointment lookup-list keys.
package com.talbero.road.presentation.appointment;

import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;

public class AppointmentLovFactory {

	/** The truck visit appointment fields a gate can configure. */
	public static final LovKey APPOINTMENT_TV_FIELD_IDS = LovKeyFactory.valueOf("appointmentsLov.tvFieldIds");

	private AppointmentLovFactory() {
	}
}

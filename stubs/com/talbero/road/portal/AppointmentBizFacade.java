// Stand-in for the host platform's appointment facade (bean appointmentBizFacade): an appointment may be cancelled or
// closed while it is CREATED or LATE; a selection is allowed when it is not empty and every appointment is.
package com.talbero.road.portal;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.host.HostStore;
import com.talbero.road.business.atoms.AppointmentStateEnum;
import com.talbero.road.portal.appointment.AppointmentDelegate;

public class AppointmentBizFacade implements IAppointmentBizFacade {

	public Boolean isCancelOrCloseAllowedForGateAppointment(UserContext inUserContext, MessageCollector inMessageCollector, Long[] inApptGkeys) {
		return allOpen("GateAppointment", AppointmentDelegate.GAPPT_STATE, inApptGkeys);
	}

	public Boolean isCancelOrCloseAllowedForTVAppointment(UserContext inUserContext, MessageCollector inMessageCollector, Long[] inApptGkeys) {
		return allOpen("TruckVisitAppointment", AppointmentDelegate.TVAPPT_STATE, inApptGkeys);
	}

	private static Boolean allOpen(String inEntityName, MetafieldId inStateField, Long[] inKeys) {
		if (inKeys == null || inKeys.length == 0) {
			return Boolean.FALSE;
		}
		for (Long key : inKeys) {
			ValueObject appt = HostStore.get().find(inEntityName, key);
			Object state = appt == null ? null : appt.getFieldValue(inStateField);
			if (!HostStore.same(state, AppointmentStateEnum.CREATED) && !HostStore.same(state, AppointmentStateEnum.LATE)) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}
}

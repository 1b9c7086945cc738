// Stand-in for the host platform's AppointmentHelper: which gate appointments may go on one truck visit appointment,
// and taking gate appointments off one (request rodApptDisassociateGateAppts).
package com.talbero.road.presentation;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.host.RoadApptHandlers;
import com.talbero.road.RoadApptsField;
import com.talbero.road.business.atoms.AppointmentStateEnum;
import com.talbero.road.portal.appointment.AppointmentDelegate;

import java.io.Serializable;

public class AppointmentHelper {

	private AppointmentHelper() {
	}

	/** True when there are keys and all are CREATED gate appointments of one gate that are on no truck visit appointment. */
	public static boolean isTranAllowedToAssociate(String inEntityName, Serializable[] inKeys) {
		if (inKeys == null || inKeys.length == 0) {
			return false;
		}
		Object gate = null;
		for (int i = 0; i < inKeys.length; i++) {
			ValueObject appt = HostStore.get().find(inEntityName, inKeys[i]);
			if (appt == null || !HostStore.same(appt.getFieldValue(AppointmentDelegate.GAPPT_STATE), AppointmentStateEnum.CREATED)
					|| appt.getFieldValue(RoadApptHandlers.GAPPT_TV_APPT) != null
					|| (i > 0 && !HostStore.same(gate, appt.getFieldValue(RoadApptsField.GAPPT_GATE)))) {
				return false;
			}
			gate = appt.getFieldValue(RoadApptsField.GAPPT_GATE);
		}
		return true;
	}

	public static BizResponse disassociateGateAppts(UserContext inUserContext, Serializable[] inGateApptGkeys, Serializable inTvApptGkey) {
		BizRequest request = new BizRequest(inUserContext);
		request.setParameter(RoadApptHandlers.GATE_APPT_KEYS, inGateApptGkeys);
		request.setParameter(RoadApptsField.TVAPPT_GKEY.getFieldId(), inTvApptGkey);
		return CrudDelegate.executeBizRequest(request, "rodApptDisassociateGateAppts");
	}
}

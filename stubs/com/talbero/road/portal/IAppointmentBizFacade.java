// Stand-in for the host platform's IAppointmentBizFacade: whether the selected appointments may be cancelled or closed.
package com.talbero.road.portal;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

public interface IAppointmentBizFacade {

	Boolean isCancelOrCloseAllowedForGateAppointment(UserContext inUserContext, MessageCollector inMessageCollector, Long[] inApptGkeys);

	Boolean isCancelOrCloseAllowedForTVAppointment(UserContext inUserContext, MessageCollector inMessageCollector, Long[] inApptGkeys);
}

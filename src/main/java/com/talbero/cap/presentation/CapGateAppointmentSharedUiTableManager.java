/*
 * A gate appointment table that turns the cancel and close actions on or off each time the
 * selection changes. The selected keys go to the appointment facade, which decides once for the
 * whole selection, and both actions then take that one answer.
 */
package com.talbero.cap.presentation;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.road.portal.IAppointmentBizFacade;

import java.io.Serializable;
import java.util.List;

/**
 * Gate appointment view
 *
 */
public class CapGateAppointmentSharedUiTableManager extends DefaultSharedUiTableManager {
    public CapGateAppointmentSharedUiTableManager() {
    }

    public void onSelectionChanged(List<Serializable> inSerializableList) {

        Long[] apptGkeys = new Long[inSerializableList.size()];
        for (int index = 0; index < inSerializableList.size(); index++) {
            // Each selected item must be a Long appointment key, and anything else fails here with
            // a ClassCastException. An empty selection gives an empty array, and the facade
            // decides what that means.
            apptGkeys[index] = (Long)inSerializableList.get(index);
        }
        IAppointmentBizFacade apptBizFacade = (IAppointmentBizFacade) PortalApplicationContext.getBean("appointmentBizFacade");
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // The collector is local and is never read afterwards, so messages from the check are not
        // shown.
        Boolean canEnable = apptBizFacade.isCancelOrCloseAllowedForGateAppointment(FrameworkPresentationUtils.getUserContext(), mc, apptGkeys);

        // Cancel and close are always enabled or disabled together.
        enableActionElements(ArgoUserActions.ROD_CANCEL_APPOINTMENT, canEnable);
        enableActionElements(ArgoUserActions.ROD_CLOSE_APPOINTMENT, canEnable);

    }
}

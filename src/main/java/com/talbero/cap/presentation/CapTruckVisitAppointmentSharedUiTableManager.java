/*
 * A truck visit appointment table that works out again, on every selection change, whether the
 * selected appointments may be cancelled or closed. It asks the appointment facade once for the
 * whole selection and sets both matching actions to that single answer.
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
 * Truck Visit appointment manager.
 *
 */
public class CapTruckVisitAppointmentSharedUiTableManager extends DefaultSharedUiTableManager {

    /**
     * Create a new instance of this manager.
     */
    public CapTruckVisitAppointmentSharedUiTableManager() {
    }

    /**
     * Hook up selection changed with enabling/disabling the cancel/close buttons
     *
     * @param inSerializableList
     */
    public void onSelectionChanged(List<Serializable> inSerializableList) {

        // The array keeps the selection order and has one slot per selected row. An empty
        // selection gives an empty array.
        Long[] apptGkeys = new Long[inSerializableList.size()];
        for (int index = 0; index < inSerializableList.size(); index++) {
            // Each selected row key must be a Long appointment key, and any other type throws a
            // ClassCastException.
            apptGkeys[index] = (Long) inSerializableList.get(index);
        }

        IAppointmentBizFacade apptBizFacade = (IAppointmentBizFacade) PortalApplicationContext.getBean("appointmentBizFacade");
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // The facade judges the whole selection together. The local collector is never read, so
        // its messages are dropped.
        Boolean canEnable = apptBizFacade.isCancelOrCloseAllowedForTVAppointment(FrameworkPresentationUtils.getUserContext(), mc, apptGkeys);

        // Cancel and close share one flag, so after a selection change they are never in different
        // states.
        enableActionElements(ArgoUserActions.ROD_CANCEL_TRUCK_VISIT_APPOINTMENT,
                canEnable);
        enableActionElements(ArgoUserActions.ROD_CLOSE_TRUCK_VISIT_APPOINTMENT,
                canEnable);
    }

}

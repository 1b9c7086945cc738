/*
 * Turns the table's delete action into a disassociate action for gate appointments linked to a
 * truck visit appointment. getEntityDeleteCommand builds a delete command whose submitter does not
 * delete rows but passes the selected gate appointment keys and the master truck visit appointment
 * gkey to AppointmentHelper.disassociateGateAppts. That command is wrapped in a
 * ShowDeleteFormCommand carrying disassociate prompt, title and failure messages.
 */
package com.talbero.cap.presentation;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.DeleteFormDataCommand;
import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.ui.table.ITableController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.road.RoadPropertyKeys;
import com.talbero.road.presentation.AppointmentHelper;

import java.io.Serializable;
import java.util.Map;

public class TruckVisitAssociateAppointmentUiTableManager extends DefaultSharedUiTableManager {

    protected IEntityCommand getEntityDeleteCommand(String inFormId, Map inArgs) {
        // Copied into a final local so the anonymous submitter can read the arguments when the
        // delete is submitted, after this method has returned.
        final Map attributes = inArgs;
        DeleteFormDataCommand.IDeleteSubmitter deleteSubmitter = new DeleteFormDataCommand.IDeleteSubmitter() {
            public BizResponse[] submit(String inEntityName, Serializable[] inPrimaryKeys) {
                // The controller is taken from the arguments under "controller" at submit time,
                // and the master gkey from its DELETE command's "masterRefFieldValue" attribute.
                ITableController tableController = (ITableController) attributes.get("controller");
                IBaseCommand deleteCommand = (IBaseCommand) tableController.getCommand(FrameworkUserActions.DELETE);
                Serializable truckVisitAppointmentGkey = (Serializable) deleteCommand.getAttribute("masterRefFieldValue");
                // A single response, since all selected keys go to the helper in one call.
                BizResponse[] responses = new BizResponse[1];
                responses[0] = AppointmentHelper.disassociateGateAppts(FrameworkPresentationUtils.getUserContext(), inPrimaryKeys, truckVisitAppointmentGkey);
                return responses;
            }
        };
        DeleteFormDataCommand deleteCommand = new DeleteFormDataCommand();
        deleteCommand.setSubmitter(deleteSubmitter);
        deleteCommand.setDeleteFailedMessage(RoadPropertyKeys.DISASSOCIATE_GATE_APPOINTMENT_FAILED);
        // The wrapper, not deleteCommand itself, is returned, with the prompt and title set below.
        ShowDeleteFormCommand showDeleteCommand = new ShowDeleteFormCommand(inFormId);
        showDeleteCommand.setDeleteCommand(deleteCommand);
        showDeleteCommand.setPromptMessage(RoadPropertyKeys.GATE__DISASSOCIATE_ALL_SELECTED_GATE_APPOINTMENTS);
        showDeleteCommand.setTitleMessage(RoadPropertyKeys.DISASSOCIATE_GATE_APPOINTMENT);
        return showDeleteCommand;
    }
}

/*
 * Submits the associate-appointment form as a create operation on "TruckVisitAppointment" through
 * "rodApptSubmitTruckVisitAssociatedAppt". It passes the submitted changes unchanged. The master
 * appointment key comes from the form controller and goes in as the TVAPPT_GKEY request parameter.
 */
package com.talbero.cap.presentation.command;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.road.RoadApptsField;

import java.io.Serializable;

public class TruckVisitAssociateAppointmentSubmitFormCommand extends SubmitFormCommand {

    public BizResponse submit(String inEntityName, Serializable inEntityGkey,
                              FieldChanges inOutFieldChanges) {

        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        // The key comes from the controller's "masterRefFieldValue" attribute; inEntityGkey is not
        // used.
        Serializable truckVisitApptGkey = (Serializable) getFormController().getAttribute("masterRefFieldValue");

        // Operation code 1 with no key, the same code the other appointment command uses for
        // create.
        CrudOperation crud = new CrudOperation(null, 1, "TruckVisitAppointment", inOutFieldChanges, null);
        req.addCrudOperation(crud);
        req.setParameter(RoadApptsField.TVAPPT_GKEY.getFieldId(), truckVisitApptGkey);

        return CrudDelegate.executeBizRequest(req, "rodApptSubmitTruckVisitAssociatedAppt");
    }
}

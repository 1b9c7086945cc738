/*
 * Saves gate appointment forms through the "rodApptSubmitGateAppointment" business request and
 * reports the new appointment number after a create. submit chooses insert or update from whether
 * a gkey is given. doAfterSubmit then, only for a successful insert, reads the created
 * appointment's number and shows it in an information dialog.
 */
package com.talbero.cap.presentation.command;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.road.RoadApptsField;
import com.talbero.road.RoadApptsPropertyKeys;

import java.io.Serializable;

/**
 * Implement Command SubmitFormCommand
 * <p/>
 */
public class GateAppointmentSubmitFormCommand extends SubmitFormCommand {

	public BizResponse submit(String inEntityName,
			Serializable inEntityGkey, FieldChanges inOutFieldChanges) {

		BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
	
		// 1 = insert, 2 = update
		if (inEntityGkey == null) {
			// A null gkey marks a new record: operation code 1 with no key.
			CrudOperation crud = new CrudOperation(null, 1, "GateAppointment", inOutFieldChanges, null);
			req.addCrudOperation(crud);
		} else {
			// An existing record is updated with operation code 2, keyed by its gkey, which is
			// also set as a request parameter.
			CrudOperation crud = new CrudOperation(null, 2,
					"GateAppointment", inOutFieldChanges,
					new Object[] { inEntityGkey });
			req.setParameter(RoadApptsField.GAPPT_GKEY.getFieldId(),
					inEntityGkey);

			req.addCrudOperation(crud);
		}
		// Inserts and updates go through the same named request.
		return CrudDelegate.executeBizRequest(req, "rodApptSubmitGateAppointment");
	}
	
    /**
     * After a new appointment is created successfully, shows its appointment number to the user.
     */
    @Override
    public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
        // The parent's handling runs before the number dialog.
        super.doAfterSubmit(inOutBizResponse, inEntityName, inEntityGkey, inOutFieldChanges);

        // A null gkey marks an insert, the same test submit uses; updates and failed requests show
        // no dialog.
        if (inEntityGkey == null && !inOutBizResponse.hasRequestFailed()) {
            Serializable appointmentGkey = inOutBizResponse.getCreatedPrimaryKey();
            // The number is read back by the created key, as it is not among the submitted field
            // changes.
            Object apptNbr = FrameworkPresentationUtils.getEntityFieldValue("GateAppointment", appointmentGkey, RoadApptsField.GAPPT_NBR);
            MessageTranslator translator = PresentationContextUtils.getRequestContext().getMessageTranslator();
            // String.valueOf gives the placeholder text; a missing number shows as "null".
            String message = translator.getMessage(RoadApptsPropertyKeys.INFO_APPOINTMENT_ID, new Object[]{String.valueOf(apptNbr)});
            String title = translator.getMessage(RoadApptsPropertyKeys.LABEL_APPT_CREATED);
            OptionDialog.showMessage(message, title,ButtonTypes.OK, "informationMessage", null);
        }
    }
}

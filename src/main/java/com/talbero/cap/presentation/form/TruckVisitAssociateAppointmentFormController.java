/*
 * Narrows the gate appointment choice on a truck visit association form to appointments at that
 * visit's gate. configureField wraps each field usage in an override. Only the gate appointment
 * field gets a new LOV key, built from the gate of the TruckVisitAppointment whose key is held in
 * the "masterRefFieldValue" attribute.
 */
package com.talbero.cap.presentation.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.metafields.OverriddenFieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.road.RoadApptsField;
import com.talbero.road.presentation.preadvise.GateAppointmentLovKey;
import com.talbero.road.web.RoadApptsGuiMetafield;

import java.io.Serializable;

public class TruckVisitAssociateAppointmentFormController extends FormController {

    @Override
    public FieldUsage configureField(FieldUsage inFieldUsage) {
        MetafieldId fieldId = inFieldUsage.getMetafieldId();
        // Every field is returned wrapped, even those left unchanged.
        OverriddenFieldUsage override = new OverriddenFieldUsage(inFieldUsage);
        if (RoadApptsGuiMetafield.TVAPPT_GATE_APPOINTMENT.equals(fieldId)) {
            Serializable truckVisitApptGkey = (Serializable) getAttribute("masterRefFieldValue");
            // The gate is read from the stored appointment entity, not from a widget on this form.
            Serializable gateGkey = (Serializable)
                FrameworkPresentationUtils.getEntityFieldValue("TruckVisitAppointment", truckVisitApptGkey, RoadApptsField.TVAPPT_GATE);
            GateAppointmentLovKey gateAppointmentLovKey = new GateAppointmentLovKey(gateGkey);
            override.setLovKey(gateAppointmentLovKey);
        }
        return override;
    }
}

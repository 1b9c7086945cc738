/*
 * Prepares an equipment delivery order form. initForm stores the EDO sub-type key on the request
 * context under "eqoSubType" before the superclass initializes. configure runs after the
 * superclass has built the widgets and fills the complex widget with the request context's complex
 * key.
 */
package com.talbero.cap.presentation.form;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.EquipmentOrderSubTypeEnum;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.orders.OrdersField;

public class CapEquipDeliveryOrderFormController extends FormController {
    public static final String ATTR_EQO_SUB_TYPE = "eqoSubType";

    @Override
    public boolean initForm() {
        // Without a request context the attribute is skipped, but initialization still goes ahead.
        if(PresentationContextUtils.getRequestContext() != null) {
            PresentationContextUtils.getRequestContext().setAttribute(ATTR_EQO_SUB_TYPE, EquipmentOrderSubTypeEnum.EDO.getKey());
        }
        return super.initForm();
    }

    @Override
    public void configure()
    {
        super.configure();
        final ICarinaWidget complexWidget = getFormWidget(OrdersField.EQO_COMPLEX);

        // A form that does not include the complex field is left unchanged.
        if (complexWidget != null)
        {
            complexWidget.setValue(ContextHelper.getComplexKey(PresentationContextUtils.getRequestContext()));
        }
    }
}

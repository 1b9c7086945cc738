/*
 * Extends the charges form's cancel button so that it also cancels the draft invoice. The draft
 * number is read from the value object stored on this controller under "queryUnitChargesFormVao"
 * and passed to ChargesHelper.cancelInvoice.
 */
package com.talbero.cap.presentation.form;

import com.talbero.cap.presentation.model.ChargesHelper;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;

public class ChargesFormController extends FormController {

    @Override
    protected void addCancelButtonListener(final CarinaButton inCancelButton) {
        // The superclass's cancel listener is registered before this one.
        super.addCancelButtonListener(inCancelButton);
        inCancelButton.addListener(new AbstractCarinaEventListener() {
            protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
                ValueObject vao = (ValueObject) ChargesFormController.this.getAttribute("queryUnitChargesFormVao");
                String draftNbr = vao.getFieldAsString(InventoryBizMetafield.INVOICE_DRAFT_NBR);
                ChargesHelper.cancelInvoice(draftNbr);
            }
        });
    }

}

/*
 * Cancels an invoice draft by sending its draft number to the handler registered as
 * invDeleteInvoice.
 */
package com.talbero.cap.presentation.model;

import com.talbero.framework.portal.ApiMapping;
import com.talbero.framework.portal.ApiMappings;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.inventory.InventoryBizMetafield;

public class ChargesHelper {

    public static void cancelInvoice(final String inDraftNbr) {
        FieldChanges fieldChanges = new FieldChanges();
        fieldChanges.setFieldChange(InventoryBizMetafield.INVOICE_DRAFT_NBR, inDraftNbr);

        ApiMapping mapping = ApiMappings.getApiMapping("invDeleteInvoice");
        BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
        // The update target is the handler class and method registered for that mapping, so the
        // request goes straight to the delete handler.
        request.setUpdateTarget(mapping.getHandlerClass(), mapping.getHandlerMethod());
        // The operation targets entity "Unit", and its only field change is the draft number.
        CrudOperation crudOperation = new CrudOperation(null, 2, "Unit", fieldChanges, null);
        request.addCrudOperation(crudOperation);
        // The response is not returned, so callers learn of failure only through what
        // processBizRequest itself raises.
        CrudDelegate.processBizRequest(request);
    }
}

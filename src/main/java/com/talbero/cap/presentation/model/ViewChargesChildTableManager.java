/*
 * Supplies the rows of the charges child table. The rows are the invoice items of the value object
 * that ViewChargesFormController publishes in the request context.
 */
package com.talbero.cap.presentation.model;

import com.talbero.framework.presentation.view.AbstractSharedUiTableManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ViewChargesChildTableManager extends AbstractSharedUiTableManager {

    /**
     * inArgs is ignored; the rows come only from the request context.
     */
    public List<ValueObject> createCustomModel(@Nullable Map inArgs) throws BizViolation {
        ValueObject formValuesVo = (ValueObject) getRequestContext().getAttribute("queryUnitChargesFormVao");
        List<ValueObject> voList = (List<ValueObject>) formValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_ITEMS);
        // When the inquiry returned no item list, an empty list is returned, so the table renders
        // with no rows rather than receiving null.
        if (voList == null) {
            return new ArrayList<ValueObject>();
        } else {
            return voList;
        }
    }
}

/*
 * Checks whether the unit of a selected unit facility visit can be delivered. execute sends the
 * first selected visit gkey as UFV_GKEY to the "capCheckUnitDeliveryAvailability" business request
 * and shows the whole response in a dialog titled with CHECK_UNIT_AVAILABILITY.
 */
package com.talbero.cap.presentation.command;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.Map;

public class CheckUnitDeliveryAvailabilityCommand extends AbstractBaseCommand {

    public static String BEAN_ID = "capCheckUnitDeliveryAvailabilityCommand";

    public Object execute(Map<String, Object> inAttributes) {
		// Only the first selected key is sent; other selections are ignored.
		Serializable[] primaryKeys = getSourceAsArray();
		BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
		request.setParameter(UnitField.UFV_GKEY.getFieldId(), primaryKeys[0]);
		BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitDeliveryAvailability");
		// The response goes to the dialog whether the check passed or failed, so the result is
		// seen only there.
		MessageDialog.showMessageDialog(bizResponse, null, InventoryPropertyKeys.CHECK_UNIT_AVAILABILITY);
        return null;
    }
}

// Stand-in for the host platform's reservation cancel (ordCancelReservation): the unit is released from the order it
// was reserved to (its departure order and order item are cleared).
package com.talbero.host;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.orders.presentation.OrdersDelegate;

public class ReservationHandler {

	public static final PropertyKey NOT_RESERVED = PropertyKeyFactory.valueOf("ERRKEY__CANCEL_RESERVATION_UNIT_NOT_RESERVED");

	public void cancelReservation(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		Object key = inRequest.getParameterValue(OrdersDelegate.UNIT_KEY);
		ValueObject unit = HostStore.get().find("Unit", key);
		if (unit == null || unit.getFieldValue(UnitField.UNIT_DEPARTURE_ORDER) == null) {
			throw BizViolation.create(NOT_RESERVED, null, unit == null ? key : unit.getFieldValue(InventoryField.UNIT_ID));
		}
		unit.setFieldValue(UnitField.UNIT_DEPARTURE_ORDER, null);
		unit.setFieldValue(UnitField.UNIT_DEPARTURE_ORDER_ITEM, null);
	}
}

// Stand-in for the host platform's OrdersDelegate: the orders requests (find an order and its item, preadvise, cancel).
package com.talbero.orders.presentation;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;

import java.io.Serializable;

public class OrdersDelegate {

	/** The names of the parameters the requests carry. */
	public static final String EQO_NBR = "eqoNbr";
	public static final String LINE_KEY = "lineKey";
	public static final String EQUIP_TYPE_KEY = "equipTypeKey";
	public static final String FIELD_CHANGES = "fieldChanges";
	public static final String UNIT_KEY = "unitKey";

	private OrdersDelegate() {
	}

	/** The booking with this number of this line operator, as a "Booking" value object (none when there is no such booking). */
	public static BizResponse findEquipmentOrderByNbrAndLine(UserContext inUserContext, String inEqoNbr, Long inLineKey) {
		BizRequest request = new BizRequest(inUserContext);
		request.setParameter(EQO_NBR, inEqoNbr);
		request.setParameter(LINE_KEY, inLineKey);
		return CrudDelegate.executeBizRequest(request, "ordFindEquipmentOrderByNbrAndLine");
	}

	/** The items of that booking for this equipment type, as "EquipmentOrderItem" value objects. */
	public static BizResponse findEquipmentOrderItemByEquipType(UserContext inUserContext, Long inEquipTypeKey, String inEqoNbr, Long inLineKey) {
		BizRequest request = new BizRequest(inUserContext);
		request.setParameter(EQUIP_TYPE_KEY, inEquipTypeKey);
		request.setParameter(EQO_NBR, inEqoNbr);
		request.setParameter(LINE_KEY, inLineKey);
		return CrudDelegate.executeBizRequest(request, "ordFindEquipmentOrderItemByEquipType");
	}

	/** Preadvises an export container against the booking item the field changes name; row 0 of the result is the unit. */
	public static BizResponse preadviseAgainstGateContainerForOrderItem(UserContext inUserContext, FieldChanges inFieldChanges) {
		BizRequest request = new BizRequest(inUserContext);
		request.setParameter(FIELD_CHANGES, inFieldChanges);
		return CrudDelegate.executeBizRequest(request, "ordPreadviseAgainstGateContainerForOrderItem");
	}

	/** Preadvises a storage empty against the receive order item the field changes name; row 0 of the result is the unit. */
	public static BizResponse preadviseStorageEmpty(UserContext inUserContext, FieldChanges inFieldChanges) {
		BizRequest request = new BizRequest(inUserContext);
		request.setParameter(FIELD_CHANGES, inFieldChanges);
		return CrudDelegate.executeBizRequest(request, "ordPreadviseStorageEmpty");
	}

	/** Cancels the preadvise of the unit with this key. */
	public static BizResponse cancelPreadvise(UserContext inUserContext, Serializable inUnitKey) {
		BizRequest request = new BizRequest(inUserContext);
		request.setParameter(UNIT_KEY, inUnitKey);
		return CrudDelegate.executeBizRequest(request, "ordCancelPreadvise");
	}

	/** Cancels the reservation of the unit with this key against an order of the sub type inEqoSubTypeKey. */
	public static BizResponse cancelReservation(UserContext inUserContext, Serializable inUnitKey, String inEqoSubTypeKey) {
		BizRequest request = new BizRequest(inUserContext);
		request.setParameter(UNIT_KEY, inUnitKey);
		request.setParameter("eqoSubType", inEqoSubTypeKey);
		return CrudDelegate.executeBizRequest(request, "ordCancelReservation");
	}
}

// Stand-in for the host platform's GateFormUtil: restricts an order item field to the items of one order
// ("EquipmentOrderItem" rows whose eqoiEqo is the order).
package com.talbero.road.presentation.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.orders.OrdersField;

import java.io.Serializable;

public class GateFormUtil {

	private GateFormUtil() {
	}

	public static void setEqoiLov(UserContext inUserContext, FormController inController, MetafieldId inEqoiFieldId, Serializable inEqoGkey) {
		ICarinaWidget widget = inController.getFormWidget(inEqoiFieldId);
		if (widget instanceof ICarinaLovWidget) {
			((ICarinaLovWidget) widget).setLovKey(LovKeyFactory.valueOf(QueryUtils.createDomainQuery("EquipmentOrderItem")
					.addDqField(OrdersField.EQOI_SAMPLE_EQUIP_TYPE)
					.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("eqoiEqo"), inEqoGkey))));
		}
	}
}

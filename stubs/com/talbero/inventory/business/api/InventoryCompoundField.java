// Stand-in for the host platform's InventoryCompoundField: field ids (a dotted id reads through a reference).
package com.talbero.inventory.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class InventoryCompoundField {

	public static final MetafieldId UNIT_PAID_THRU_DAY = MetafieldIdFactory.valueOf("unitPaidThruDay");
}

// Stand-in for the host platform's OrdersBizMetafield: field ids (a dotted id reads through a reference).
package com.talbero.orders;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class OrdersBizMetafield {

	public static final MetafieldId EQOI_CMDY_MAX_TEMP = MetafieldIdFactory.valueOf("eqoiCmdyMaxTemp");
	public static final MetafieldId EQOI_CMDY_MIN_TEMP = MetafieldIdFactory.valueOf("eqoiCmdyMinTemp");
	public static final MetafieldId EQOI_HAZARDS_HAZ_ITEMS_VAO = MetafieldIdFactory.valueOf("eqoiHazardsHazItemsVao");
	public static final MetafieldId EQO_CONSIGNEE_AS_STRING = MetafieldIdFactory.valueOf("eqoConsigneeAsString");
	public static final MetafieldId EQO_HAZARDS_HAZ_ITEMS_VAO = MetafieldIdFactory.valueOf("eqoHazardsHazItemsVao");
	public static final MetafieldId EQO_SHIPPER_AS_STRING = MetafieldIdFactory.valueOf("eqoShipperAsString");
	public static final MetafieldId UNIT_EQOI_QTY = MetafieldIdFactory.valueOf("unitEqoiQty");
	public static final MetafieldId UNIT_EQO_NOTES = MetafieldIdFactory.valueOf("unitEqoNotes");
	public static final MetafieldId UNIT_EQO_VESSEL_VISIT = MetafieldIdFactory.valueOf("unitEqoVesselVisit");
}

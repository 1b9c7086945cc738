// Stand-in for the host platform's OrdersField: field ids (a dotted id reads through a reference).
package com.talbero.orders;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class OrdersField {

	public static final MetafieldId EQOI_CO2_REQUIRED = MetafieldIdFactory.valueOf("eqoiCo2Required");
	public static final MetafieldId EQOI_COMMODITY = MetafieldIdFactory.valueOf("eqoiCommodity");
	public static final MetafieldId EQOI_COMMODITY_DESC = MetafieldIdFactory.valueOf("eqoiCommodityDesc");
	public static final MetafieldId EQOI_EQ_HEIGHT = MetafieldIdFactory.valueOf("eqoiEqHeight");
	public static final MetafieldId EQOI_EQ_ISO_GROUP = MetafieldIdFactory.valueOf("eqoiEqIsoGroup");
	public static final MetafieldId EQOI_EQ_SIZE = MetafieldIdFactory.valueOf("eqoiEqSize");
	public static final MetafieldId EQOI_HUMIDITY_REQUIRED = MetafieldIdFactory.valueOf("eqoiHumidityRequired");
	public static final MetafieldId EQOI_O2_REQUIRED = MetafieldIdFactory.valueOf("eqoiO2Required");
	public static final MetafieldId EQOI_QTY = MetafieldIdFactory.valueOf("eqoiQty");
	public static final MetafieldId EQOI_SAMPLE_EQUIP_TYPE = MetafieldIdFactory.valueOf("eqoiSampleEquipType");
	public static final MetafieldId EQOI_TEMP_REQUIRED = MetafieldIdFactory.valueOf("eqoiTempRequired");
	public static final MetafieldId EQOI_VENT_REQUIRED = MetafieldIdFactory.valueOf("eqoiVentRequired");
	public static final MetafieldId EQOI_VENT_UNIT = MetafieldIdFactory.valueOf("eqoiVentUnit");
	public static final MetafieldId EQO_CATEGORY = MetafieldIdFactory.valueOf("eqoCategory");
	public static final MetafieldId EQO_COMPLEX = MetafieldIdFactory.valueOf("eqoComplex");
	public static final MetafieldId EQO_CONSIGNEE = MetafieldIdFactory.valueOf("eqoConsignee");
	public static final MetafieldId EQO_DESTINATION = MetafieldIdFactory.valueOf("eqoDestination");
	public static final MetafieldId EQO_EQ_STATUS = MetafieldIdFactory.valueOf("eqoEqStatus");
	public static final MetafieldId EQO_LINE = MetafieldIdFactory.valueOf("eqoLine");
	public static final MetafieldId EQO_NBR = MetafieldIdFactory.valueOf("eqoNbr");
	public static final MetafieldId EQOI_EQO = MetafieldIdFactory.valueOf("eqoiEqo");
	public static final MetafieldId EQO_NOTES = MetafieldIdFactory.valueOf("eqoNotes");
	public static final MetafieldId EQO_ORIGIN = MetafieldIdFactory.valueOf("eqoOrigin");
	public static final MetafieldId EQO_POD1 = MetafieldIdFactory.valueOf("eqoPod1");
	public static final MetafieldId EQO_POD2 = MetafieldIdFactory.valueOf("eqoPod2");
	public static final MetafieldId EQO_POD_OPTIONAL = MetafieldIdFactory.valueOf("eqoPodOptional");
	public static final MetafieldId EQO_POL = MetafieldIdFactory.valueOf("eqoPol");
	public static final MetafieldId EQO_SHIPPER = MetafieldIdFactory.valueOf("eqoShipper");
	public static final MetafieldId EQO_VESSEL_VISIT = MetafieldIdFactory.valueOf("eqoVesselVisit");
}

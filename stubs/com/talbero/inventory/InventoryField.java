// Stand-in for the host platform's InventoryField: field ids (a dotted id reads through a reference).
package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Holds unit, unit facility visit and hazard field ids as public constants, each built once when
 * the class loads by passing its name string to MetafieldIdFactory.valueOf, so other code reads
 * and sets row fields by these ids.
 */
public class InventoryField {

	public static final MetafieldId HZRDIP_DESCRIPTION = MetafieldIdFactory.valueOf("hzrdipDescription");
	public static final MetafieldId HZRDIP_GKEY = MetafieldIdFactory.valueOf("hzrdipGkey");
	public static final MetafieldId HZRDIP_HAZARD_ITEM = MetafieldIdFactory.valueOf("hzrdipHazardItem");
	public static final MetafieldId HZRDIP_PLACARD = MetafieldIdFactory.valueOf("hzrdipPlacard");
	public static final MetafieldId HZRDI_GKEY = MetafieldIdFactory.valueOf("hzrdiGkey");
	public static final MetafieldId HZRDI_IMDG_CLASS = MetafieldIdFactory.valueOf("hzrdiImdgClass");
	public static final MetafieldId HZRDI_PROPER_NAME = MetafieldIdFactory.valueOf("hzrdiProperName");
	public static final MetafieldId HZRDI_U_NNUM = MetafieldIdFactory.valueOf("hzrdiUNnum");
	public static final MetafieldId UFV_GKEY = MetafieldIdFactory.valueOf("ufvGkey");
	public static final MetafieldId UFV_PAID_THRU_DAY = MetafieldIdFactory.valueOf("ufvPaidThruDay");
	public static final MetafieldId UFV_UNIT = MetafieldIdFactory.valueOf("ufvUnit");
	public static final MetafieldId UNIT_CATEGORY = MetafieldIdFactory.valueOf("unitCategory");
	public static final MetafieldId UNIT_DRAY_STATUS = MetafieldIdFactory.valueOf("unitDrayStatus");
	public static final MetafieldId UNIT_FREIGHT_KIND = MetafieldIdFactory.valueOf("unitFreightKind");
	public static final MetafieldId UNIT_GKEY = MetafieldIdFactory.valueOf("unitGkey");
	public static final MetafieldId UNIT_GOODS_AND_CTR_WT_KG = MetafieldIdFactory.valueOf("unitGoodsAndCtrWtKg");
	public static final MetafieldId UNIT_ID = MetafieldIdFactory.valueOf("unitId");
	public static final MetafieldId UNIT_OOG_BACK_CM = MetafieldIdFactory.valueOf("unitOogBackCm");
	public static final MetafieldId UNIT_OOG_FRONT_CM = MetafieldIdFactory.valueOf("unitOogFrontCm");
	public static final MetafieldId UNIT_OOG_LEFT_CM = MetafieldIdFactory.valueOf("unitOogLeftCm");
	public static final MetafieldId UNIT_OOG_RIGHT_CM = MetafieldIdFactory.valueOf("unitOogRightCm");
	public static final MetafieldId UNIT_OOG_TOP_CM = MetafieldIdFactory.valueOf("unitOogTopCm");
	public static final MetafieldId UNIT_SEAL_NBR1 = MetafieldIdFactory.valueOf("unitSealNbr1");
	public static final MetafieldId UNIT_SEAL_NBR2 = MetafieldIdFactory.valueOf("unitSealNbr2");
	public static final MetafieldId UNIT_SEAL_NBR3 = MetafieldIdFactory.valueOf("unitSealNbr3");
	public static final MetafieldId UNIT_SEAL_NBR4 = MetafieldIdFactory.valueOf("unitSealNbr4");
	public static final MetafieldId UNIT_VISIT_STATE = MetafieldIdFactory.valueOf("unitVisitState");
}

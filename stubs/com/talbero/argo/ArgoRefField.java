// Stand-in for the host platform's ArgoRefField: field ids (a dotted id reads through a reference).
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ArgoRefField {

	public static final MetafieldId BZU_ID = MetafieldIdFactory.valueOf("bzuId");
	public static final MetafieldId BZU_NAME = MetafieldIdFactory.valueOf("bzuName");
	public static final MetafieldId CMDY_DESCRIPTION = MetafieldIdFactory.valueOf("cmdyDescription");
	public static final MetafieldId CMDY_TEMP_MAX = MetafieldIdFactory.valueOf("cmdyTempMax");
	public static final MetafieldId CMDY_TEMP_MIN = MetafieldIdFactory.valueOf("cmdyTempMin");
	public static final MetafieldId EQTYP_ISO_GROUP = MetafieldIdFactory.valueOf("eqtypIsoGroup");
	public static final MetafieldId EQTYP_NOMINAL_HEIGHT = MetafieldIdFactory.valueOf("eqtypNominalHeight");
	public static final MetafieldId EQTYP_NOMINAL_LENGTH = MetafieldIdFactory.valueOf("eqtypNominalLength");
	public static final MetafieldId EQTYP_TARE_WEIGHT_KG = MetafieldIdFactory.valueOf("eqtypTareWeightKg");
	public static final MetafieldId EQ_CLASS = MetafieldIdFactory.valueOf("eqClass");
	public static final MetafieldId EQ_EQUIP_TYPE = MetafieldIdFactory.valueOf("eqEquipType");
	public static final MetafieldId EQ_ID_FULL = MetafieldIdFactory.valueOf("eqIdFull");
	public static final MetafieldId LINEOP_BKG_USAGE = MetafieldIdFactory.valueOf("lineopBkgUsage");
}

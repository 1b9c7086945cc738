// Stand-in for the host platform's RoadField: field ids (a dotted id reads through a reference).
package com.talbero.road;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class RoadField {

	public static final MetafieldId DOC_DATA = MetafieldIdFactory.valueOf("docData");
	public static final MetafieldId DOC_PK = MetafieldIdFactory.valueOf("docPk");
	public static final MetafieldId GATE_CONFIG_STAGES = MetafieldIdFactory.valueOf("gateConfigStages");
	public static final MetafieldId GATE_FACILITY = MetafieldIdFactory.valueOf("gateFacility");
	public static final MetafieldId GATE_ID = MetafieldIdFactory.valueOf("gateId");
	public static final MetafieldId STAGE_GATE_CONFIG = MetafieldIdFactory.valueOf("stageGateConfig");
	public static final MetafieldId STAGE_ID = MetafieldIdFactory.valueOf("stageId");
	public static final MetafieldId STAGE_MENU_ID = MetafieldIdFactory.valueOf("stageMenuId");
	public static final MetafieldId STAGE_TYPE = MetafieldIdFactory.valueOf("stageType");
	public static final MetafieldId TRAN_EQO = MetafieldIdFactory.valueOf("tranEqo");
	public static final MetafieldId TRAN_TRUCK_VISIT = MetafieldIdFactory.valueOf("tranTruckVisit");
	public static final MetafieldId TVIMG_ID = MetafieldIdFactory.valueOf("tvimgId");
	public static final MetafieldId TVIMG_URL = MetafieldIdFactory.valueOf("tvimgUrl");
}

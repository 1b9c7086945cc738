// Stand-in for the host platform's UnitField: field ids (a dotted id reads through a reference).
package com.talbero.inventory.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class UnitField {

	public static final MetafieldId UFV_ACTUAL_IB_CV = MetafieldIdFactory.valueOf("ufvActualIbCv");
	public static final MetafieldId UFV_ACTUAL_OB_CV = MetafieldIdFactory.valueOf("ufvActualObCv");
	public static final MetafieldId UFV_CATEGORY = MetafieldIdFactory.valueOf("ufvCategory");
	public static final MetafieldId UFV_FACILITY_ID = MetafieldIdFactory.valueOf("ufvFacilityId");
	public static final MetafieldId UFV_FREIGHT_KIND = MetafieldIdFactory.valueOf("ufvFreightKind");
	public static final MetafieldId UFV_GKEY = MetafieldIdFactory.valueOf("ufvGkey");
	public static final MetafieldId UFV_LAST_FREE_DAY = MetafieldIdFactory.valueOf("ufvLastFreeDay");
	public static final MetafieldId UFV_LAST_KNOWN_POSITION = MetafieldIdFactory.valueOf("ufvLastKnownPosition");
	public static final MetafieldId UFV_LINE_LAST_FREE_DAY = MetafieldIdFactory.valueOf("ufvLineLastFreeDay");
	public static final MetafieldId UFV_LINE_OPERATOR = MetafieldIdFactory.valueOf("ufvLineOperator");
	public static final MetafieldId UFV_LINE_PAID_THRU_DAY = MetafieldIdFactory.valueOf("ufvLinePaidThruDay");
	public static final MetafieldId UFV_PAID_THRU_DAY = MetafieldIdFactory.valueOf("ufvPaidThruDay");
	public static final MetafieldId UFV_POD = MetafieldIdFactory.valueOf("ufvPod");
	public static final MetafieldId UFV_POS_LOC_TYPE = MetafieldIdFactory.valueOf("ufvPosLocType");
	public static final MetafieldId UFV_POS_NAME = MetafieldIdFactory.valueOf("ufvPosName");
	public static final MetafieldId UFV_POWER_LAST_FREE_DAY = MetafieldIdFactory.valueOf("ufvPowerLastFreeDay");
	public static final MetafieldId UFV_POWER_PAID_THRU_DAY = MetafieldIdFactory.valueOf("ufvPowerPaidThruDay");
	public static final MetafieldId UFV_PRIMARY_EQTYPE = MetafieldIdFactory.valueOf("ufvPrimaryEqtype");
	public static final MetafieldId UFV_PRIMARY_EQ_ID_FULL = MetafieldIdFactory.valueOf("ufvPrimaryEqIdFull");
	public static final MetafieldId UFV_REQUIRES_POWER = MetafieldIdFactory.valueOf("ufvRequiresPower");
	public static final MetafieldId UFV_UNIT_CATEGORY = MetafieldIdFactory.valueOf("ufvUnitCategory");
	public static final MetafieldId UFV_UNIT_ID = MetafieldIdFactory.valueOf("ufvUnitId");
	public static final MetafieldId UFV_UNIT_STOP_ROAD = MetafieldIdFactory.valueOf("ufvUnitStopRoad");
	public static final MetafieldId UFV_VISIT_STATE = MetafieldIdFactory.valueOf("ufvVisitState");
	public static final MetafieldId UNIT_ACTIVE_UFV = MetafieldIdFactory.valueOf("unitActiveUfv");
	public static final MetafieldId UNIT_ARRIVAL_ORDER_NBR = MetafieldIdFactory.valueOf("unitArrivalOrderNbr");
	public static final MetafieldId UNIT_ARRIVAL_ORDER_ITEM = MetafieldIdFactory.valueOf("unitArrivalOrderItem");
	public static final MetafieldId UNIT_CATEGORY = MetafieldIdFactory.valueOf("unitCategory");
	public static final MetafieldId UNIT_CMDTY = MetafieldIdFactory.valueOf("unitCmdty");
	public static final MetafieldId UNIT_CURRENT_POS_TYPE = MetafieldIdFactory.valueOf("unitCurrentPosType");
	public static final MetafieldId UNIT_CURRENT_UFV_VISIT_STATE = MetafieldIdFactory.valueOf("unitCurrentUfvVisitState");
	public static final MetafieldId UNIT_DECLARED_IB_CV = MetafieldIdFactory.valueOf("unitDeclaredIbCv");
	public static final MetafieldId UNIT_DEPARTURE_ORDER = MetafieldIdFactory.valueOf("unitDepartureOrder");
	public static final MetafieldId UNIT_DEPARTURE_ORDER_ITEM = MetafieldIdFactory.valueOf("unitDepartureOrderItem");
	public static final MetafieldId UNIT_DEPARTURE_ORDER_NBR = MetafieldIdFactory.valueOf("unitDepartureOrderNbr");
	public static final MetafieldId UNIT_FREIGHT_KIND = MetafieldIdFactory.valueOf("unitFreightKind");
	public static final MetafieldId UNIT_GDS_DESTINATION = MetafieldIdFactory.valueOf("unitGdsDestination");
	public static final MetafieldId UNIT_GDS_ORIGIN = MetafieldIdFactory.valueOf("unitGdsOrigin");
	public static final MetafieldId UNIT_GDS_RFREQ_CO2_PCT = MetafieldIdFactory.valueOf("unitGdsRfreqCo2Pct");
	public static final MetafieldId UNIT_GDS_RFREQ_HUMIDITY_PCT = MetafieldIdFactory.valueOf("unitGdsRfreqHumidityPct");
	public static final MetafieldId UNIT_GDS_RFREQ_LATEST_ON_POWER_TIME = MetafieldIdFactory.valueOf("unitGdsRfreqLatestOnPowerTime");
	public static final MetafieldId UNIT_GDS_RFREQ_O2_PCT = MetafieldIdFactory.valueOf("unitGdsRfreqO2Pct");
	public static final MetafieldId UNIT_GDS_RFREQ_TEMP_SET_POINT_C = MetafieldIdFactory.valueOf("unitGdsRfreqTempSetPointC");
	public static final MetafieldId UNIT_GDS_RFREQ_VENT_REQUIRED = MetafieldIdFactory.valueOf("unitGdsRfreqVentRequired");
	public static final MetafieldId UNIT_GDS_RFREQ_VENT_UNIT = MetafieldIdFactory.valueOf("unitGdsRfreqVentUnit");
	public static final MetafieldId UNIT_GOODS_AND_CTR_WT_KG = MetafieldIdFactory.valueOf("unitGoodsAndCtrWtKg");
	public static final MetafieldId UNIT_LINE_OPERATOR = MetafieldIdFactory.valueOf("unitLineOperator");
	public static final MetafieldId UNIT_LINE_OPERATOR_ID = MetafieldIdFactory.valueOf("unitLineOperatorId");
	public static final MetafieldId UNIT_POD_ID = MetafieldIdFactory.valueOf("unitPodId");
	public static final MetafieldId UNIT_PRIMARY_EQTYPE = MetafieldIdFactory.valueOf("unitPrimaryEqtype");
	public static final MetafieldId UNIT_PRIMARY_EQTYPE_ID = MetafieldIdFactory.valueOf("unitPrimaryEqtypeId");
	public static final MetafieldId UNIT_PRIMARY_EQ_ID_FULL = MetafieldIdFactory.valueOf("unitPrimaryEqIdFull");
	public static final MetafieldId UNIT_RTG_CARRIER_SERVICE_ID = MetafieldIdFactory.valueOf("unitRtgCarrierServiceId");
	public static final MetafieldId UNIT_RTG_DECLARED_CV_ID = MetafieldIdFactory.valueOf("unitRtgDeclaredCvId");
	public static final MetafieldId UNIT_RTG_POD1 = MetafieldIdFactory.valueOf("unitRtgPod1");
	public static final MetafieldId UNIT_RTG_POL = MetafieldIdFactory.valueOf("unitRtgPol");
}

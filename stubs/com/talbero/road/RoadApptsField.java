// Stand-in for the host platform's RoadApptsField: field ids (a dotted id reads through a reference).
package com.talbero.road;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class RoadApptsField {

	public static final MetafieldId GAPPT_CHASSIS_EQUIP_TYPE = MetafieldIdFactory.valueOf("gapptChassisEquipType");
	public static final MetafieldId GAPPT_CHASSIS_ID = MetafieldIdFactory.valueOf("gapptChassisId");
	public static final MetafieldId GAPPT_CONSIGNEE = MetafieldIdFactory.valueOf("gapptConsignee");
	public static final MetafieldId GAPPT_CTR_EQUIP_TYPE = MetafieldIdFactory.valueOf("gapptCtrEquipType");
	public static final MetafieldId GAPPT_CTR_ID = MetafieldIdFactory.valueOf("gapptCtrId");
	public static final MetafieldId GAPPT_DESTINATION = MetafieldIdFactory.valueOf("gapptDestination");
	public static final MetafieldId GAPPT_GATE = MetafieldIdFactory.valueOf("gapptGate");
	public static final MetafieldId GAPPT_GKEY = MetafieldIdFactory.valueOf("gapptGkey");
	public static final MetafieldId GAPPT_LINE_OPERATOR = MetafieldIdFactory.valueOf("gapptLineOperator");
	public static final MetafieldId GAPPT_NBR = MetafieldIdFactory.valueOf("gapptNbr");
	public static final MetafieldId GAPPT_ORDER = MetafieldIdFactory.valueOf("gapptOrder");
	public static final MetafieldId GAPPT_ORDER_ITEM = MetafieldIdFactory.valueOf("gapptOrderItem");
	public static final MetafieldId GAPPT_ORIGIN = MetafieldIdFactory.valueOf("gapptOrigin");
	public static final MetafieldId GAPPT_POD1 = MetafieldIdFactory.valueOf("gapptPod1");
	public static final MetafieldId GAPPT_POD1_OPTIONAL = MetafieldIdFactory.valueOf("gapptPod1Optional");
	public static final MetafieldId GAPPT_POD2 = MetafieldIdFactory.valueOf("gapptPod2");
	public static final MetafieldId GAPPT_POL = MetafieldIdFactory.valueOf("gapptPol");
	public static final MetafieldId GAPPT_REQUESTED_DATE = MetafieldIdFactory.valueOf("gapptRequestedDate");
	public static final MetafieldId GAPPT_SHIPPER = MetafieldIdFactory.valueOf("gapptShipper");
	public static final MetafieldId GAPPT_TIME_SLOT = MetafieldIdFactory.valueOf("gapptTimeSlot");
	public static final MetafieldId GAPPT_TRAN_TYPE = MetafieldIdFactory.valueOf("gapptTranType");
	public static final MetafieldId GAPPT_TRUCKING_COMPANY = MetafieldIdFactory.valueOf("gapptTruckingCompany");
	public static final MetafieldId GAPPT_UNIT = MetafieldIdFactory.valueOf("gapptUnit");
	public static final MetafieldId GAPPT_VESSEL_VISIT = MetafieldIdFactory.valueOf("gapptVesselVisit");
	public static final MetafieldId TVAPPT_GATE = MetafieldIdFactory.valueOf("tvapptGate");
	public static final MetafieldId TVAPPT_GKEY = MetafieldIdFactory.valueOf("tvapptGkey");
	public static final MetafieldId TVAPPT_REQUESTED_DATE = MetafieldIdFactory.valueOf("tvapptRequestedDate");
	public static final MetafieldId TVAPPT_TIME_SLOT = MetafieldIdFactory.valueOf("tvapptTimeSlot");
	public static final MetafieldId TVAPPT_TRUCKING_COMPANY = MetafieldIdFactory.valueOf("tvapptTruckingCompany");
}

// Stand-in for the host platform's RoadApptsBizMetafield: field ids (a dotted id reads through a reference).
package com.talbero.road;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class RoadApptsBizMetafield {

	public static final MetafieldId GAPPT_RULE_GKEY = MetafieldIdFactory.valueOf("gapptRuleGkey");
	public static final MetafieldId GAPPT_SLOT_END_DATE = MetafieldIdFactory.valueOf("gapptSlotEndDate");
	public static final MetafieldId GAPPT_SLOT_START_DATE = MetafieldIdFactory.valueOf("gapptSlotStartDate");
	public static final MetafieldId GAPPT_TIME_SLOT_OPENINGS = MetafieldIdFactory.valueOf("gapptTimeSlotOpenings");
	public static final MetafieldId TVAPPT_GATE_APPOINTMENT = MetafieldIdFactory.valueOf("tvapptGateAppointment");
	public static final MetafieldId TVAPPT_GATE_APPOINTMENT_CHILD_TABLE_KEY = MetafieldIdFactory.valueOf("tvapptGateAppointmentChildTableKey");
	public static final MetafieldId TVAPPT_TIME_SLOT_OPENINGS = MetafieldIdFactory.valueOf("tvapptTimeSlotOpenings");
}

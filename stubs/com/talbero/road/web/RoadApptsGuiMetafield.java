// Stand-in for the host platform's RoadApptsGuiMetafield: field ids (a dotted id reads through a reference).
package com.talbero.road.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class RoadApptsGuiMetafield {

	public static final MetafieldId GAPPT_STATE = MetafieldIdFactory.valueOf("gapptState");
	public static final MetafieldId TVAPPT_GATE_APPOINTMENT = MetafieldIdFactory.valueOf("tvapptGateAppointment");
}

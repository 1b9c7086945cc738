// Stand-in for the host platform's VesselField: field ids (a dotted id reads through a reference).
package com.talbero.vessel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class VesselField {

	public static final MetafieldId VVD_TIME_BEGIN_RECEIVE = MetafieldIdFactory.valueOf("vvdTimeBeginReceive");
	public static final MetafieldId VVD_TIME_CARGO_CUTOFF = MetafieldIdFactory.valueOf("vvdTimeCargoCutoff");
}

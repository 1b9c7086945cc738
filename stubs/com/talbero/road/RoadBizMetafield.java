// Stand-in for the host platform's RoadBizMetafield: field ids (a dotted id reads through a reference).
package com.talbero.road;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class RoadBizMetafield {

	public static final MetafieldId DOC_FORMATTED_DATA = MetafieldIdFactory.valueOf("docFormattedData");
}

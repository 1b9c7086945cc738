// Stand-in for the host platform's ServicesBizMetafield: field ids (a dotted id reads through a reference).
package com.talbero.services;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ServicesBizMetafield {

	public static final MetafieldId CNTR_NOTICE_UNIT_ID = MetafieldIdFactory.valueOf("cntrNoticeUnitId");
}

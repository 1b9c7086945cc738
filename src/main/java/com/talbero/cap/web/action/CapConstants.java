package com.talbero.cap.web.action;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Field ids the CAP query pages share.
 */
public class CapConstants {

	/** The criteria (entity and where clause) of a saved query. */
	public static final MetafieldId QUERY_CRIETRIA_FIELD_ID = MetafieldIdFactory.valueOf("queryCriteria");
	/** The id of the results table whose columns a saved query can show. */
	public static final MetafieldId QUERY_DISPLAY_TABLE = MetafieldIdFactory.valueOf("queryDisplayTable");
}

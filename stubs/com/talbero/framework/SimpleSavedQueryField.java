// Stand-in for the host platform's SimpleSavedQueryField: field ids (a dotted id reads through a reference).
package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class SimpleSavedQueryField {

	public static final MetafieldId QUERY_CATEGORY = MetafieldIdFactory.valueOf("queryCategory");
	public static final MetafieldId QUERY_CHANGER = MetafieldIdFactory.valueOf("queryChanger");
	public static final MetafieldId QUERY_DESCRIPTION = MetafieldIdFactory.valueOf("queryDescription");
	public static final MetafieldId QUERY_DISPLAY_FIELDS = MetafieldIdFactory.valueOf("queryDisplayFields");
	public static final MetafieldId QUERY_ENTITY_NAME = MetafieldIdFactory.valueOf("queryEntityName");
	public static final MetafieldId QUERY_NAME = MetafieldIdFactory.valueOf("queryName");
	public static final MetafieldId QUERY_WHERE = MetafieldIdFactory.valueOf("queryWhere");
	public static final MetafieldId QUERY_WHERE_FORMAT = MetafieldIdFactory.valueOf("queryWhereFormat");
}

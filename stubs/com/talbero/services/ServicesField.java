// Stand-in for the host platform's ServicesField: field ids (a dotted id reads through a reference).
package com.talbero.services;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ServicesField {

	public static final MetafieldId NOTICE_APPLIED_TO_CLASS = MetafieldIdFactory.valueOf("noticeAppliedToClass");
	public static final MetafieldId NOTICE_APPLIED_TO_NATURAL_ID = MetafieldIdFactory.valueOf("noticeAppliedToNaturalId");
}

// Stand-in for the host platform's AnnouncementField: field ids (a dotted id reads through a reference).
package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class AnnouncementField {

	public static final MetafieldId ANNCMNT_APPLIED_ON = MetafieldIdFactory.valueOf("anncmntAppliedOn");
	public static final MetafieldId ANNCMNT_GKEY = MetafieldIdFactory.valueOf("anncmntGkey");
	public static final MetafieldId ANNCMNT_MAPPED_GKEY = MetafieldIdFactory.valueOf("anncmntMappedGkey");
	public static final MetafieldId ANNCMNT_SCOPE_LEVEL = MetafieldIdFactory.valueOf("anncmntScopeLevel");
	public static final MetafieldId ANNCMNT_SUBJECT = MetafieldIdFactory.valueOf("anncmntSubject");
}

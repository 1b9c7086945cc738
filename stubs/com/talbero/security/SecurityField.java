// Stand-in for the host platform's SecurityField: field ids (a dotted id reads through a reference).
package com.talbero.security;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class SecurityField {

	public static final MetafieldId BUSER_UID = MetafieldIdFactory.valueOf("buserUid");
}

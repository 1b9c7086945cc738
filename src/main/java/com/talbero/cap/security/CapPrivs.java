package com.talbero.cap.security;

import com.talbero.framework.portal.UserContext;

/**
 * The CAP module's privileges. A privilege is allowed when the signed-in user holds it.
 */
public class CapPrivs {

	/** Pay the charges of a unit by credit card. */
	public static final CapPrivs CAP_PAY_INVOICE = new CapPrivs("CAP_PAY_INVOICE");

	private final String _privilegeId;

	private CapPrivs(String inPrivilegeId) {
		_privilegeId = inPrivilegeId;
	}

	public String getPrivilegeId() {
		return _privilegeId;
	}

	/**
	 * True when the user of inUserContext holds this privilege; a missing user context holds none.
	 */
	public boolean isAllowed(UserContext inUserContext) {
		return inUserContext != null && inUserContext.hasPrivilege(_privilegeId);
	}
}

// Stand-in for the host platform's ArgoUserInfo: the web user with the scope (operator, complex, facility, yard) chosen
// at login; setting a level also scopes the user's context.
package com.talbero.argo.web.util;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.web.util.WebUserInfoBase;

public class ArgoUserInfo extends WebUserInfoBase {

	public ArgoUserInfo(UserContext inUserContext) {
		super(inUserContext);
	}

	public void setOperatorGkey(Long inGkey) {
		getUserContext().setOperatorKey(inGkey);
	}

	public void setComplexGkey(Long inGkey) {
		getUserContext().setComplexKey(inGkey);
	}

	public void setFacilityGkey(Long inGkey) {
		getUserContext().setFacilityKey(inGkey);
	}

	public void setYardGkey(Long inGkey) {
		getUserContext().setYardKey(inGkey);
	}
}

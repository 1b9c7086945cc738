// Stand-in for the host platform's ArgoPropertyKeys: message keys, each keyed by its own name.
package com.talbero.argo;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface ArgoPropertyKeys {

	/** A scope level at login names no such row, or one outside the level above: {0} the level, {1} the id. */
	PropertyKey LOGIN__INVALID_SCOPE = PropertyKeyFactory.valueOf("LOGIN__INVALID_SCOPE");
	PropertyKey EQUIPMENT_NOT_FOUND = PropertyKeyFactory.valueOf("EQUIPMENT_NOT_FOUND");
	PropertyKey NOT_A_CONTAINER = PropertyKeyFactory.valueOf("NOT_A_CONTAINER");
	PropertyKey UNIT_ID_CHECK_DIGIT_FAIL = PropertyKeyFactory.valueOf("UNIT_ID_CHECK_DIGIT_FAIL");

	// used by the stand-in's services
	PropertyKey NOTICE_REQUEST_NOT_FOUND = PropertyKeyFactory.valueOf("NOTICE_REQUEST_NOT_FOUND");
	PropertyKey NOTICE_EMAIL_REQUIRED = PropertyKeyFactory.valueOf("NOTICE_EMAIL_REQUIRED");
}

// Stand-in for the host platform's ServicesPropertyKeys: message keys, each keyed by its own name.
package com.talbero.services;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface ServicesPropertyKeys {

	PropertyKey ADDRESS_IS_NULL = PropertyKeyFactory.valueOf("ADDRESS_IS_NULL");
	PropertyKey ADDRESS_IS_OF_ZERO_LENGTH = PropertyKeyFactory.valueOf("ADDRESS_IS_OF_ZERO_LENGTH");
}

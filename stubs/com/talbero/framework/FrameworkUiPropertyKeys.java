// Stand-in for the host platform's FrameworkUiPropertyKeys: message keys, each keyed by its own name.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface FrameworkUiPropertyKeys {

	PropertyKey FAILURE__REQUEST_WITH_CAUSE = PropertyKeyFactory.valueOf("FAILURE__REQUEST_WITH_CAUSE");
}

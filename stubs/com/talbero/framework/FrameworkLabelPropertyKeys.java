// Stand-in for the host platform's FrameworkLabelPropertyKeys: message keys, each keyed by its own name.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface FrameworkLabelPropertyKeys {

	PropertyKey LABEL_FRAME_ERROR = PropertyKeyFactory.valueOf("LABEL_FRAME_ERROR");
}

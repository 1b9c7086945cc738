// Stand-in for the host platform's FrameworkPropertyKeys: message keys, each keyed by its own name.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface FrameworkPropertyKeys {

	PropertyKey CRUD__INVALID_TASK_CODE = PropertyKeyFactory.valueOf("CRUD__INVALID_TASK_CODE");
	PropertyKey LABEL_ACTION_CLOSE = PropertyKeyFactory.valueOf("LABEL_ACTION_CLOSE");
	PropertyKey LABEL_ACTION_OK = PropertyKeyFactory.valueOf("LABEL_ACTION_OK");
	PropertyKey LABEL_DUPLICATE_ENTITY_NAME = PropertyKeyFactory.valueOf("LABEL_DUPLICATE_ENTITY_NAME");
}

// Stand-in for the host platform's OrdersUlcPropertyKeys: message keys, each keyed by its own name.
package com.talbero.orders;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface OrdersUlcPropertyKeys {

	PropertyKey CONFIRM_CANCEL_PREADVISE = PropertyKeyFactory.valueOf("CONFIRM_CANCEL_PREADVISE");
	PropertyKey CONFIRM_CANCEL_RESERVATION = PropertyKeyFactory.valueOf("CONFIRM_CANCEL_RESERVATION");
	PropertyKey LABEL_CANCEL_CANCEL_PREADVISE = PropertyKeyFactory.valueOf("LABEL_CANCEL_CANCEL_PREADVISE");
	PropertyKey LABEL_CANCEL_CANCEL_RESERVATION = PropertyKeyFactory.valueOf("LABEL_CANCEL_CANCEL_RESERVATION");
	PropertyKey LABEL_CONFIRM_CANCEL_PREADVISE = PropertyKeyFactory.valueOf("LABEL_CONFIRM_CANCEL_PREADVISE");
	PropertyKey LABEL_CONFIRM_CANCEL_RESERVATION = PropertyKeyFactory.valueOf("LABEL_CONFIRM_CANCEL_RESERVATION");
}

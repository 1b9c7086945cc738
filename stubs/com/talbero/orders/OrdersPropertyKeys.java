// Stand-in for the host platform's OrdersPropertyKeys: message keys, each keyed by its own name.
package com.talbero.orders;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface OrdersPropertyKeys {

	PropertyKey ERRKEY__PREADVISE_ENTER_EQO_NBR = PropertyKeyFactory.valueOf("ERRKEY__PREADVISE_ENTER_EQO_NBR");
	PropertyKey ERRKEY__PREADVISE_NO_AD_HOC_BOOKING_CREATION_ALLOWED = PropertyKeyFactory.valueOf("ERRKEY__PREADVISE_NO_AD_HOC_BOOKING_CREATION_ALLOWED");
	PropertyKey ERRKEY__PREADVISE_NO_AD_HOC_BOOKING_ITEM_CREATION_ALLOWED = PropertyKeyFactory.valueOf("ERRKEY__PREADVISE_NO_AD_HOC_BOOKING_ITEM_CREATION_ALLOWED");
	PropertyKey UNIT_PREADVISED_TO_FACILITY = PropertyKeyFactory.valueOf("UNIT_PREADVISED_TO_FACILITY");

	// used by the stand-in's preadvise handler
	PropertyKey ERRKEY__PREADVISE_FIELD_REQUIRED = PropertyKeyFactory.valueOf("ERRKEY__PREADVISE_FIELD_REQUIRED");
	PropertyKey ERRKEY__PREADVISE_UNIT_ALREADY_LIVE = PropertyKeyFactory.valueOf("ERRKEY__PREADVISE_UNIT_ALREADY_LIVE");
	PropertyKey ERRKEY__PREADVISE_NO_RECEIVE_ORDER_ITEM = PropertyKeyFactory.valueOf("ERRKEY__PREADVISE_NO_RECEIVE_ORDER_ITEM");
	PropertyKey ERRKEY__CANCEL_PREADVISE_UNIT_NOT_FOUND = PropertyKeyFactory.valueOf("ERRKEY__CANCEL_PREADVISE_UNIT_NOT_FOUND");
	PropertyKey ERRKEY__CANCEL_PREADVISE_UNIT_NOT_ADVISED = PropertyKeyFactory.valueOf("ERRKEY__CANCEL_PREADVISE_UNIT_NOT_ADVISED");
}

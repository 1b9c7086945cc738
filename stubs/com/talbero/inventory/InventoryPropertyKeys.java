// Stand-in for the host platform's InventoryPropertyKeys: message keys, each keyed by its own name.
package com.talbero.inventory;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface InventoryPropertyKeys {

	PropertyKey BILLING_WEBSERVICE_ERROR = PropertyKeyFactory.valueOf("BILLING_WEBSERVICE_ERROR");
	PropertyKey BILLING_WEBSERVICE_XML_ERROR = PropertyKeyFactory.valueOf("BILLING_WEBSERVICE_XML_ERROR");
	PropertyKey CHECK_UNIT_AVAILABILITY = PropertyKeyFactory.valueOf("CHECK_UNIT_AVAILABILITY");
	PropertyKey LABEL_UNIT_CHARGES_PAID = PropertyKeyFactory.valueOf("LABEL_UNIT_CHARGES_PAID");
	PropertyKey QUERY_CHARGES_NOT_ALLOWED_FOR_CATEGORY = PropertyKeyFactory.valueOf("QUERY_CHARGES_NOT_ALLOWED_FOR_CATEGORY");
	PropertyKey VIEW_PAYMENT_RECEIPT = PropertyKeyFactory.valueOf("VIEW_PAYMENT_RECEIPT");

	// the reasons of the stand-in's delivery check
	PropertyKey UNIT_NOT_IN_YARD = PropertyKeyFactory.valueOf("UNIT_NOT_IN_YARD");
	PropertyKey UNIT_HAS_ACTIVE_HOLD = PropertyKeyFactory.valueOf("UNIT_HAS_ACTIVE_HOLD");
	PropertyKey UNIT_CHARGES_NOT_PAID = PropertyKeyFactory.valueOf("UNIT_CHARGES_NOT_PAID");
}

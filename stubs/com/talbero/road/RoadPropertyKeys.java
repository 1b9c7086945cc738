// Stand-in for the host platform's RoadPropertyKeys: message keys, each keyed by its own name.
package com.talbero.road;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface RoadPropertyKeys {

	PropertyKey DISASSOCIATE_GATE_APPOINTMENT = PropertyKeyFactory.valueOf("DISASSOCIATE_GATE_APPOINTMENT");
	PropertyKey DISASSOCIATE_GATE_APPOINTMENT_FAILED = PropertyKeyFactory.valueOf("DISASSOCIATE_GATE_APPOINTMENT_FAILED");
	PropertyKey GATE__DISASSOCIATE_ALL_SELECTED_GATE_APPOINTMENTS = PropertyKeyFactory.valueOf("GATE__DISASSOCIATE_ALL_SELECTED_GATE_APPOINTMENTS");
	PropertyKey GATE__ERROR_OBTAINING_MENU_IDS = PropertyKeyFactory.valueOf("GATE__ERROR_OBTAINING_MENU_IDS");
	PropertyKey GATE__IMAGE_VIEWER = PropertyKeyFactory.valueOf("GATE__IMAGE_VIEWER");
	PropertyKey GATE__NO_IMAGES = PropertyKeyFactory.valueOf("GATE__NO_IMAGES");
	PropertyKey GATE__NO_MENU_IDS = PropertyKeyFactory.valueOf("GATE__NO_MENU_IDS");

	// used by the stand-in's documents
	PropertyKey DOCUMENT_NOT_FOUND = PropertyKeyFactory.valueOf("DOCUMENT_NOT_FOUND");
}

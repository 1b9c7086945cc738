// Stand-in for the host platform's RoadApptsPropertyKeys: message keys, each keyed by its own name.
package com.talbero.road;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public interface RoadApptsPropertyKeys {

	PropertyKey ERROR_NO_SLOTS_FOR_DATE = PropertyKeyFactory.valueOf("ERROR_NO_SLOTS_FOR_DATE");
	PropertyKey INFO_APPOINTMENT_ID = PropertyKeyFactory.valueOf("INFO_APPOINTMENT_ID");
	PropertyKey INFO_TV_APPOINTMENT_ID = PropertyKeyFactory.valueOf("INFO_TV_APPOINTMENT_ID");
	PropertyKey LABEL_APPT_CREATED = PropertyKeyFactory.valueOf("LABEL_APPT_CREATED");
	PropertyKey LABEL_TVAPPT_CREATED = PropertyKeyFactory.valueOf("LABEL_TVAPPT_CREATED");
	PropertyKey WARNING_NO_SLOTS_FOR_DATE_MESSAGE = PropertyKeyFactory.valueOf("WARNING_NO_SLOTS_FOR_DATE_MESSAGE");
}

package com.talbero.cap.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * The CAP module's own page field ids: search criteria, display fields and affected event types.
 */
public class CapGuiMetafield {

	/** Start of a date range in search criteria; as a request parameter it names the date field the range applies to. */
	public static final MetafieldId WHERE_START_DATE = MetafieldIdFactory.valueOf("whereStartDate");
	/** End of a date range in search criteria; as a request parameter it names the date field the range applies to. */
	public static final MetafieldId WHERE_END_DATE = MetafieldIdFactory.valueOf("whereEndDate");
	/** The fields a query shows, as a String[] of qualified field ids. */
	public static final MetafieldId DEFAULT_DISPLAY_FIELDS = MetafieldIdFactory.valueOf("defaultDisplayFields");
	/** Start of the vessel schedule period. */
	public static final MetafieldId WHERE_VESSEL_SCHEDULE_START_DATE = MetafieldIdFactory.valueOf("whereVesselScheduleStartDate");
	/** End of the vessel schedule period. */
	public static final MetafieldId WHERE_VESSEL_SCHEDULE_END_DATE = MetafieldIdFactory.valueOf("whereVesselScheduleEndDate");
	/** The affected event types of a hold or permission. */
	public static final MetafieldId CAP_AFFECTED_EVENT_TYPES = MetafieldIdFactory.valueOf("capAffectedEventTypes");
}

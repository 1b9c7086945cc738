// Stand-in for the host platform's ArgoBizMetafield: field ids (a dotted id reads through a reference).
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ArgoBizMetafield {

	public static final MetafieldId CV_CARRIER_ID_VEHICLE_NAME_AND_FACILITY = MetafieldIdFactory.valueOf("cvCarrierIdVehicleNameAndFacility");
	public static final MetafieldId DOUBLE_BLIND_IS_ID_VALID = MetafieldIdFactory.valueOf("doubleBlindIsIdValid");
	public static final MetafieldId EVENT_APPLIED_BY = MetafieldIdFactory.valueOf("eventAppliedBy");
	public static final MetafieldId EVENT_FIELD_CHANGES = MetafieldIdFactory.valueOf("eventFieldChanges");
	public static final MetafieldId EVENT_FIELD_CHANGE_METAFIELD_ID = MetafieldIdFactory.valueOf("eventFieldChangeMetafieldId");
	public static final MetafieldId EVENT_FIELD_CHANGE_NEW_VALUE = MetafieldIdFactory.valueOf("eventFieldChangeNewValue");
	public static final MetafieldId EVENT_FIELD_CHANGE_PREV_VALUE = MetafieldIdFactory.valueOf("eventFieldChangePrevValue");
	public static final MetafieldId EVENT_RESPONSIBLE_PARTY = MetafieldIdFactory.valueOf("eventResponsibleParty");
	public static final MetafieldId FLAG_NOTE = MetafieldIdFactory.valueOf("flagNote");
	public static final MetafieldId IMPEDIMENT_APPLIED_BY = MetafieldIdFactory.valueOf("impedimentAppliedBy");
	public static final MetafieldId IMPEDIMENT_DATE = MetafieldIdFactory.valueOf("impedimentDate");
	public static final MetafieldId IMPEDIMENT_GUARDIAN_CLASS = MetafieldIdFactory.valueOf("impedimentGuardianClass");
	public static final MetafieldId IMPEDIMENT_GUARDIAN_ID = MetafieldIdFactory.valueOf("impedimentGuardianId");
	public static final MetafieldId IMPEDIMENT_REFERENCE_ID = MetafieldIdFactory.valueOf("impedimentReferenceId");
	public static final MetafieldId IMPEDIMENT_STATUS = MetafieldIdFactory.valueOf("impedimentStatus");
	public static final MetafieldId NOTC_APPLIED_TO_NATURAL_ID = MetafieldIdFactory.valueOf("notcAppliedToNaturalId");
	public static final MetafieldId NOTC_CREATED = MetafieldIdFactory.valueOf("notcCreated");
	public static final MetafieldId NOTC_EMAIL_ADDRESS = MetafieldIdFactory.valueOf("notcEmailAddress");
	public static final MetafieldId NOTC_EVENT_TYPE_ID = MetafieldIdFactory.valueOf("notcEventTypeId");
	public static final MetafieldId NOTC_SENT_COUNT = MetafieldIdFactory.valueOf("notcSentCount");
	public static final MetafieldId VETO_ACTION = MetafieldIdFactory.valueOf("vetoAction");
	public static final MetafieldId VETO_CANCEL_ENTITY_CLASS = MetafieldIdFactory.valueOf("vetoCancelEntityClass");

	// the event fields of the stand-in's event rows
	public static final MetafieldId EVENT_TYPE_ID = MetafieldIdFactory.valueOf("eventTypeId");
	public static final MetafieldId EVENT_APPLIED_DATE = MetafieldIdFactory.valueOf("eventAppliedDate");
	public static final MetafieldId EVENT_NOTE = MetafieldIdFactory.valueOf("eventNote");
}

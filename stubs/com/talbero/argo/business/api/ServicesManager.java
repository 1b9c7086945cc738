// Stand-in for the host platform's ServicesManager (bean servicesManager): events, impediments and notice requests
// held in the store ("Event" rows with eventAppliedTo, "Flag" rows with flagAppliedTo, "NoticeRequest" rows).
package com.talbero.argo.business.api;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitDeliveryAvailabilityCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ServicesManager {

	public static final MetafieldId EVENT_APPLIED_TO = MetafieldIdFactory.valueOf("eventAppliedTo");

	/** The unit's events, oldest first. */
	public List getEventHistory(Unit inUnit) {
		List<ValueObject> events = HostStore.get().findBy("Event", EVENT_APPLIED_TO, inUnit.getRow());
		events.sort((a, b) -> HostStore.compare(a.getFieldValue(ArgoBizMetafield.EVENT_APPLIED_DATE), b.getFieldValue(ArgoBizMetafield.EVENT_APPLIED_DATE)));
		return events;
	}

	/** The holds and permissions applied to the unit. */
	public Collection getImpedimentsForEntity(Unit inUnit) {
		return HostStore.get().findBy("Flag", UnitDeliveryAvailabilityCheck.FLAG_APPLIED_TO, inUnit.getRow());
	}

	/** The notice requests the current user owns. */
	public Collection findContainerNoticeRequestsForUser() {
		List<NoticeRequest> list = new ArrayList<NoticeRequest>();
		for (ValueObject row : HostStore.get().findBy("NoticeRequest", NoticeRequest.NOTC_OWNER, ContextHelper.getThreadUserId())) {
			list.add(new NoticeRequest(row));
		}
		return list;
	}

	public INoticeRequest createContainerNoticeRequest(String inEventTypeId, String inCtrId, String inEmail) throws BizViolation {
		ValueObject row = new ValueObject("NoticeRequest");
		row.setFieldValue(NoticeRequest.NOTC_OWNER, ContextHelper.getThreadUserId());
		row.setFieldValue(ArgoBizMetafield.NOTC_CREATED, new Date());
		fill(row, inEventTypeId, inCtrId, inEmail);
		return new NoticeRequest(HostStore.get().put(row));
	}

	public void updateNoticeRequest(Serializable inGkey, String inEventTypeId, String inCtrId, String inEmail) throws BizViolation {
		fill(findOwn(inGkey).getRow(), inEventTypeId, inCtrId, inEmail);
	}

	public void deleteNoticeRequest(Serializable inGkey) throws BizViolation {
		HostStore.get().remove("NoticeRequest", findOwn(inGkey).getPrimaryKey());
	}

	public INoticeRequest loadNoticeRequest(Serializable inGkey) throws BizViolation {
		return findOwn(inGkey);
	}

	private static void fill(ValueObject inOutRow, String inEventTypeId, String inCtrId, String inEmail) throws BizViolation {
		if (inEmail == null || inEmail.trim().isEmpty()) {
			throw BizViolation.createFieldViolation(ArgoPropertyKeys.NOTICE_EMAIL_REQUIRED, null, ArgoBizMetafield.NOTC_EMAIL_ADDRESS, null);
		}
		inOutRow.setFieldValue(ArgoBizMetafield.NOTC_EVENT_TYPE_ID, inEventTypeId);
		inOutRow.setFieldValue(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID, inCtrId);
		inOutRow.setFieldValue(ArgoBizMetafield.NOTC_EMAIL_ADDRESS, inEmail);
	}

	/** The current user's notice request with this key; another user's is not found. */
	private static NoticeRequest findOwn(Serializable inGkey) throws BizViolation {
		ValueObject row = HostStore.get().find("NoticeRequest", inGkey);
		if (row == null || !HostStore.same(row.getFieldValue(NoticeRequest.NOTC_OWNER), ContextHelper.getThreadUserId())) {
			throw BizViolation.create(ArgoPropertyKeys.NOTICE_REQUEST_NOT_FOUND, null, inGkey);
		}
		return new NoticeRequest(row);
	}
}

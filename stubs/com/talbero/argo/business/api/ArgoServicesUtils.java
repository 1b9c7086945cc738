// Stand-in for the host platform's ArgoServicesUtils: value objects for events, impediments and notice requests.
package com.talbero.argo.business.api;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ArgoServicesUtils {

	private ArgoServicesUtils() {
	}

	/** A copy of the row's own fields; references to other rows are left out. */
	private static ValueObject copy(String inEntityName, ValueObject inRow) {
		ValueObject vao = new ValueObject(inEntityName, inRow.getEntityPrimaryKey());
		for (Iterator it = inRow.getFieldIterator(); it.hasNext();) {
			MetafieldId id = (MetafieldId) it.next();
			Object value = inRow.getFieldValue(id);
			if (!(value instanceof ValueHolder)) {
				vao.setFieldValue(id, value);
			}
		}
		return vao;
	}

	public static List createVosForEvents(List inEvents) {
		List<ValueObject> list = new ArrayList<ValueObject>();
		for (Object row : inEvents) {
			list.add(copy("Event", (ValueObject) row));
		}
		return list;
	}

	public static List createVosForImpediments(Collection inImpediments) {
		List<ValueObject> list = new ArrayList<ValueObject>();
		for (Object row : inImpediments) {
			list.add(copy("Impediment", (ValueObject) row));
		}
		return list;
	}

	public static List createVosForNoticeRequests(Collection inNoticeRequests) {
		List<ValueHolder> list = new ArrayList<ValueHolder>();
		for (Object nr : inNoticeRequests) {
			list.add(createVoForNoticeRequest((INoticeRequest) nr));
		}
		return list;
	}

	/** The notice request's fields, or an empty value object for none. */
	public static ValueHolder createVoForNoticeRequest(INoticeRequest inNoticeRequest) {
		if (inNoticeRequest == null) {
			return new ValueObject("NoticeRequest");
		}
		ValueObject vao = new ValueObject("NoticeRequest", inNoticeRequest.getNoticeGKey());
		vao.setFieldValue(ArgoBizMetafield.NOTC_EVENT_TYPE_ID, inNoticeRequest.getEventTypeId());
		vao.setFieldValue(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID, inNoticeRequest.getAppliedToNaturalId());
		vao.setFieldValue(ArgoBizMetafield.NOTC_EMAIL_ADDRESS, inNoticeRequest.getEmailAddress());
		if (inNoticeRequest instanceof NoticeRequest) {
			vao.setFieldValue(ArgoBizMetafield.NOTC_CREATED, ((NoticeRequest) inNoticeRequest).getFieldValue(ArgoBizMetafield.NOTC_CREATED));
			vao.setFieldValue(ArgoBizMetafield.NOTC_SENT_COUNT, ((NoticeRequest) inNoticeRequest).getFieldValue(ArgoBizMetafield.NOTC_SENT_COUNT));
		}
		return vao;
	}
}

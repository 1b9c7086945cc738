// Stand-in for the host platform's notice request entity: a view over a "NoticeRequest" row
// (notcEventTypeId, notcAppliedToNaturalId, notcEmailAddress, notcOwner, notcCreated).
package com.talbero.argo.business.api;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.RowView;

import java.io.Serializable;

public class NoticeRequest extends RowView implements INoticeRequest {

	public static final MetafieldId NOTC_OWNER = MetafieldIdFactory.valueOf("notcOwner");

	public NoticeRequest(ValueObject inRow) {
		super(inRow);
	}

	public Serializable getNoticeGKey() {
		return getPrimaryKey();
	}

	public String getEventTypeId() {
		return text(ArgoBizMetafield.NOTC_EVENT_TYPE_ID);
	}

	public String getAppliedToNaturalId() {
		return text(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID);
	}

	public String getEmailAddress() {
		return text(ArgoBizMetafield.NOTC_EMAIL_ADDRESS);
	}

	public String getOwner() {
		return text(NOTC_OWNER);
	}
}

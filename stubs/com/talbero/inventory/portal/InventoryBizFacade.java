// Stand-in for the host platform's inventory facade: a unit notice request is a "NoticeRequest" row applied to the
// class UNIT and to the unit id (upper-cased), holding the submitted fields and its owner.
package com.talbero.inventory.portal;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.services.ServicesBizMetafield;
import com.talbero.services.ServicesField;
import com.talbero.services.ServicesPropertyKeys;

import java.util.Date;
import java.util.Iterator;

public class InventoryBizFacade implements IInventoryBizFacade {

	public static final MetafieldId NOTICE_OWNER = MetafieldIdFactory.valueOf("noticeOwner");
	public static final MetafieldId NOTICE_CREATED = MetafieldIdFactory.valueOf("noticeCreated");

	public void createUnitNoticeRequest(UserContext inUserContext, BizResponse inOutResponse, FieldChanges inFieldChanges) throws BizViolation {
		FieldChange unitIdChange = inFieldChanges.getFieldChange(ServicesBizMetafield.CNTR_NOTICE_UNIT_ID);
		Object unitId = unitIdChange == null ? null : unitIdChange.getNewValue();
		if (unitId == null || unitId.toString().trim().isEmpty()) {
			throw BizViolation.createFieldViolation(ServicesPropertyKeys.ADDRESS_IS_NULL, null, ServicesBizMetafield.CNTR_NOTICE_UNIT_ID, unitId);
		}
		ValueObject row = new ValueObject("NoticeRequest");
		for (Iterator it = inFieldChanges.getIterator(); it.hasNext(); ) {
			FieldChange fc = (FieldChange) it.next();
			row.setFieldValue(fc.getMetafieldId(), fc.getNewValue());
		}
		row.setFieldValue(ServicesField.NOTICE_APPLIED_TO_CLASS, LogicalEntityEnum.UNIT);
		row.setFieldValue(ServicesField.NOTICE_APPLIED_TO_NATURAL_ID, unitId.toString().trim().toUpperCase());
		row.setFieldValue(NOTICE_OWNER, inUserContext == null ? null : inUserContext.getUserId());
		row.setFieldValue(NOTICE_CREATED, new Date());
		HostStore.get().put(row);
		CrudResult result = new CrudResult("createUnitNoticeRequest");
		result.setNewInstanceKey(row.getEntityPrimaryKey());
		inOutResponse.addCrudResult(result);
	}
}

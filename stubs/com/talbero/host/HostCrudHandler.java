// Stand-in for the host platform's plain create/update/delete of a form's entity (request HOST_CRUD): tasks 1, 2, 3 on
// the store; a create answers the new row's key.
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueObject;

import java.util.Iterator;

public class HostCrudHandler {

	public void crud(BizRequest inRequest, BizResponse inOutResponse) {
		for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext();) {
			CrudOperation op = (CrudOperation) it.next();
			CrudResult result = new CrudResult(op.getKey());
			if (op.getTask() == 3) {
				for (Object key : op.getPrimaryKeys()) {
					HostStore.get().remove(op.getEntityName(), key);
				}
			} else {
				ValueObject row = op.getTask() == 1 ? new ValueObject(op.getEntityName()) : HostStore.get().find(op.getEntityName(), op.getPrimaryKeys()[0]);
				if (row == null) {
					throw BizFailure.create("no " + op.getEntityName() + " " + op.getPrimaryKeys()[0]);
				}
				for (Iterator c = op.getFieldChanges().getIterator(); c.hasNext();) {
					FieldChange change = (FieldChange) c.next();
					row.setFieldValue(change.getMetafieldId(), change.getNewValue());
				}
				if (op.getTask() == 1) {
					HostStore.get().put(row);
					result.setNewInstanceKey(row.getEntityPrimaryKey());
				}
			}
			inOutResponse.addCrudResult(result);
		}
	}
}

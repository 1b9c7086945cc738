// Stand-in for the host platform's generic crud request (BASE_CRUD): creates, updates and deletes rows of the store from
// crud operations (tasks 1, 2, 3). A saved query (SimpleSavedQuery) also gets its criteria ("queryCriteria": the entity
// and the where clause read from queryWhere) whenever it is written; a unit's shipper and consignee go to its departure
// order (OrdersHandler.keepOnOrder).
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.query.common.WhereClausePersister;
import com.talbero.framework.query.common.impl.EntityQueryCriteriaImpl;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;

import java.io.Serializable;
import java.util.Iterator;

public class CrudHandler {

	/** The criteria a saved query row carries. */
	public static final MetafieldId QUERY_CRITERIA = MetafieldIdFactory.valueOf("queryCriteria");
	private static final MetafieldId QUERY_WHERE = MetafieldIdFactory.valueOf("queryWhere");
	private static final MetafieldId QUERY_ENTITY_NAME = MetafieldIdFactory.valueOf("queryEntityName");

	public void crud(BizRequest inRequest, BizResponse inOutResponse) {
		HostStore store = HostStore.get();
		for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext();) {
			CrudOperation op = (CrudOperation) it.next();
			String entity = op.getEntityName();
			Object[] pks = op.getPrimaryKeys();
			if (op.getTask() == 1) {
				Serializable key = pks == null || pks.length == 0 ? null : (Serializable) pks[0];
				if (key != null && store.find(entity, key) != null) {
					inOutResponse.appendMessage(MessageLevel.SEVERE, null, entity + " " + key + " exists already", null);
					continue;
				}
				ValueObject row = write(new ValueObject(entity, key), op);
				store.put(row);
				CrudResult result = new CrudResult(op.getKey());
				result.setNewInstanceKey(row.getEntityPrimaryKey());
				inOutResponse.addCrudResult(result);
			} else if (op.getTask() == 2 || op.getTask() == 3) {
				for (Object pk : pks) {
					ValueObject row = store.find(entity, pk);
					if (row == null) {
						inOutResponse.appendMessage(MessageLevel.SEVERE, null, "no " + entity + " " + pk, null);
					} else if (op.getTask() == 2) {
						write(row, op);
					} else {
						store.remove(entity, pk);
					}
					inOutResponse.addCrudResult(new CrudResult(op.getKey()));
				}
			} else {
				inOutResponse.appendMessage(MessageLevel.SEVERE, null, "task " + op.getTask() + " is not a crud task here", null);
			}
		}
	}

	private static ValueObject write(ValueObject inOutRow, CrudOperation inOp) {
		if (inOp.getFieldChanges() != null) {
			for (Iterator it = inOp.getFieldChanges().getIterator(); it.hasNext();) {
				FieldChange fc = (FieldChange) it.next();
				inOutRow.setFieldValue(fc.getMetafieldId(), fc.getNewValue());
			}
		}
		if ("Unit".equals(inOutRow.getEntityName())) {
			OrdersHandler.keepOnOrder(inOutRow, inOp.getFieldChanges());
		}
		if ("SimpleSavedQuery".equals(inOutRow.getEntityName())) {
			inOutRow.setFieldValue(QUERY_CRITERIA, new EntityQueryCriteriaImpl((String) inOutRow.getFieldValue(QUERY_ENTITY_NAME),
					new WhereClausePersister().readFromString((String) inOutRow.getFieldValue(QUERY_WHERE))));
		}
		return inOutRow;
	}
}

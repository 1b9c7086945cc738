// Stand-in for the host platform's event history table: the events of a unit (masterRefFieldValue) with their field
// changes ("EventFieldChange" rows: efcEvent, eventFieldChangeMetafieldId, eventFieldChangePrevValue, eventFieldChangeNewValue).
package com.talbero.host;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventHistoryTableManager extends DefaultSharedUiTableManager {

	public static final MetafieldId EFC_EVENT = MetafieldIdFactory.valueOf("efcEvent");

	public List<ValueObject> createCustomModel(Map inArgs) {
		List<ValueObject> rows = new ArrayList<ValueObject>();
		Object unitKey = inArgs == null ? null : inArgs.get("masterRefFieldValue");
		for (ValueObject event : HostStore.get().findBy("Event", ServicesManager.EVENT_APPLIED_TO, unitKey)) {
			ValueObject row = new ValueObject("Event", event.getEntityPrimaryKey());
			for (Iterator it = event.getFieldIterator(); it.hasNext(); ) {
				MetafieldId id = (MetafieldId) it.next();
				Object v = event.getFieldValue(id);
				row.setFieldValue(id, v instanceof ValueObject ? ((ValueObject) v).getEntityPrimaryKey() : v);
			}
			List<ValueObject> changes = new ArrayList<ValueObject>();
			for (ValueObject efc : HostStore.get().findBy("EventFieldChange", EFC_EVENT, event)) {
				ValueObject change = new ValueObject("EventFieldChange", efc.getEntityPrimaryKey());
				change.setFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_METAFIELD_ID,
						MetafieldIdFactory.valueOf(String.valueOf(efc.getFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_METAFIELD_ID))));
				change.setFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_PREV_VALUE, efc.getFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_PREV_VALUE));
				change.setFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_NEW_VALUE, efc.getFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_NEW_VALUE));
				changes.add(change);
			}
			row.setFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGES, new QueryResultImpl(changes));
			rows.add(row);
		}
		return rows;
	}
}

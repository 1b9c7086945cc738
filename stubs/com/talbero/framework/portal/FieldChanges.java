// Stand-in for the host platform's FieldChanges: the changed fields of one operation, in order.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys changes by field id in insertion order; resetting a field replaces its change in place, and
 * null sources to copy or merge are skipped.
 */
public class FieldChanges implements Serializable {

	private final Map<MetafieldId, FieldChange> _changes = new LinkedHashMap<MetafieldId, FieldChange>();

	public FieldChanges() {
	}

	public FieldChanges(FieldChanges inOther) {
		if (inOther != null) {
			_changes.putAll(inOther._changes);
		}
	}

	public void setFieldChange(MetafieldId inFieldId, Object inNewValue) {
		_changes.put(inFieldId, new FieldChange(inFieldId, inNewValue));
	}

	public void setFieldChange(MetafieldId inFieldId, Object inPriorValue, Object inNewValue) {
		_changes.put(inFieldId, new FieldChange(inFieldId, inPriorValue, inNewValue));
	}

	public void setFieldChange(FieldChange inChange) {
		_changes.put(inChange.getMetafieldId(), inChange);
	}

	public void addFieldChanges(FieldChanges inOther) {
		if (inOther != null) {
			_changes.putAll(inOther._changes);
		}
	}

	public FieldChange getFieldChange(MetafieldId inFieldId) {
		return _changes.get(inFieldId);
	}

	public boolean hasFieldChange(MetafieldId inFieldId) {
		return _changes.containsKey(inFieldId);
	}

	public void removeFieldChange(MetafieldId inFieldId) {
		_changes.remove(inFieldId);
	}

	public Iterator getIterator() {
		return _changes.values().iterator();
	}

	public int getFieldChangeCount() {
		return _changes.size();
	}

	public String toString() {
		return _changes.values().toString();
	}
}

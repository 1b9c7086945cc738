// Stand-in for the host platform's persistent entities: a domain object is a thin view over one row of the store.
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

public abstract class RowView implements Serializable {

	private final ValueObject _row;

	protected RowView(ValueObject inRow) {
		_row = inRow;
	}

	public ValueObject getRow() {
		return _row;
	}

	public Serializable getPrimaryKey() {
		return _row.getEntityPrimaryKey();
	}

	public Long getGkey() {
		return (Long) _row.getEntityPrimaryKey();
	}

	public Object getFieldValue(MetafieldId inFieldId) {
		Object value = _row.getFieldValue(inFieldId);
		return value instanceof ValueObject ? ((ValueObject) value).getEntityPrimaryKey() : value;
	}

	public void setFieldValue(MetafieldId inFieldId, Object inValue) {
		_row.setFieldValue(inFieldId, inValue);
	}

	/** The row that field inFieldId refers to, or null. */
	protected ValueObject ref(MetafieldId inFieldId) {
		Object value = _row.getFieldValue(inFieldId);
		return value instanceof ValueObject ? (ValueObject) value : null;
	}

	protected String text(MetafieldId inFieldId) {
		Object value = _row.getFieldValue(inFieldId);
		return value == null ? null : value.toString();
	}

	public boolean equals(Object inOther) {
		return inOther instanceof RowView && ((RowView) inOther)._row == _row;
	}

	public int hashCode() {
		return System.identityHashCode(_row);
	}

	public String toString() {
		return _row.toString();
	}
}

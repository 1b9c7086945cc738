// Stand-in for the host platform's ValueObject: an entity name, a primary key and a map of MetafieldId to value.
// A value that is itself a ValueHolder is a reference: a compound id ("a.b") is read through it.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ValueObject implements ValueHolder {

	private String _entityName;
	private Serializable _primaryKey;
	private final Map<MetafieldId, Object> _fields = new LinkedHashMap<MetafieldId, Object>();

	public ValueObject() {
		this("");
	}

	public ValueObject(String inEntityName) {
		_entityName = inEntityName;
	}

	public ValueObject(String inEntityName, Serializable inPrimaryKey) {
		_entityName = inEntityName;
		_primaryKey = inPrimaryKey;
	}

	public String getEntityName() {
		return _entityName;
	}

	public String getEntityClassName() {
		return _entityName;
	}

	public Serializable getEntityPrimaryKey() {
		return _primaryKey;
	}

	public Serializable getPrimaryKey() {
		return _primaryKey;
	}

	public void setEntityPrimaryKey(Serializable inPrimaryKey) {
		_primaryKey = inPrimaryKey;
	}

	public Object getFieldValue(MetafieldId inFieldId) {
		if (inFieldId == null) {
			return null;
		}
		if (_fields.containsKey(inFieldId)) {
			return _fields.get(inFieldId);
		}
		String id = inFieldId.getFieldId();
		int dot = id.indexOf('.');
		if (dot > 0) {
			Object ref = _fields.get(MetafieldIdFactory.valueOf(id.substring(0, dot)));
			if (ref instanceof ValueHolder) {
				return ((ValueHolder) ref).getFieldValue(MetafieldIdFactory.valueOf(id.substring(dot + 1)));
			}
		}
		return null;
	}

	public Object getFieldValue(String inFieldId) {
		return getFieldValue(MetafieldIdFactory.valueOf(inFieldId));
	}

	public void setFieldValue(MetafieldId inFieldId, Object inValue) {
		_fields.put(inFieldId, inValue);
	}

	public void setFieldIfNotPresentOrNull(MetafieldId inFieldId, Object inValue) {
		if (_fields.get(inFieldId) == null) {
			_fields.put(inFieldId, inValue);
		}
	}

	public void unsetFieldValue(MetafieldId inFieldId) {
		_fields.remove(inFieldId);
	}

	public boolean isFieldPresent(MetafieldId inFieldId) {
		return _fields.containsKey(inFieldId);
	}

	public String getFieldString(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value == null ? null : value.toString();
	}

	public String getFieldAsString(MetafieldId inFieldId) {
		return getFieldString(inFieldId);
	}

	public Date getFieldDate(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value instanceof Date ? (Date) value : null;
	}

	public Long getFieldLong(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : null;
	}

	public Iterator getFieldIterator() {
		return _fields.keySet().iterator();
	}

	public Iterator getMetafieldIdIterator() {
		return _fields.keySet().iterator();
	}

	public Map getMetafieldIdValueMapCopy() {
		return new LinkedHashMap<MetafieldId, Object>(_fields);
	}

	public int getFieldCount() {
		return _fields.size();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(_entityName).append('[').append(_primaryKey).append(']').append('{');
		String sep = "";
		for (Map.Entry<MetafieldId, Object> e : _fields.entrySet()) {
			Object v = e.getValue();
			sb.append(sep).append(e.getKey()).append('=');
			sb.append(v instanceof ValueObject ? ((ValueObject) v).getEntityName() + ":" + ((ValueObject) v).getEntityPrimaryKey() : v);
			sep = ", ";
		}
		return sb.append('}').toString();
	}
}

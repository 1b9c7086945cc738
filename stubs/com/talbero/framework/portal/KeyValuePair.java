// Stand-in for the host platform's KeyValuePair: a query field and the value it is set to.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

public class KeyValuePair implements Serializable {

	private final MetafieldId _metafieldId;
	private final Object _value;

	public KeyValuePair(MetafieldId inMetafieldId, Object inValue) {
		_metafieldId = inMetafieldId;
		_value = inValue;
	}

	public KeyValuePair(String inFieldId, Object inValue) {
		this(com.talbero.framework.metafields.MetafieldIdFactory.valueOf(inFieldId), inValue);
	}

	public MetafieldId getMetafieldId() {
		return _metafieldId;
	}

	public Object getValue() {
		return _value;
	}
}

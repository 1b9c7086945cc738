// Stand-in for the host platform's KeyValuesWhere: a where clause of field = value pairs.
package com.talbero.framework.query.common.impl;

import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.query.common.api.WhereClause;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.List;

public class KeyValuesWhere implements WhereClause {

	private final List<KeyValuePair> _pairs = new ArrayList<KeyValuePair>();

	public void add(KeyValuePair inPair) {
		_pairs.add(inPair);
	}

	public List<KeyValuePair> getPairs() {
		return _pairs;
	}

	/** The pairs as the fields of one value object. */
	public ValueObject getPairsAsValueObject() {
		ValueObject vao = new ValueObject("KeyValuesWhere");
		for (KeyValuePair p : _pairs) {
			vao.setFieldValue(p.getMetafieldId(), p.getValue());
		}
		return vao;
	}
}

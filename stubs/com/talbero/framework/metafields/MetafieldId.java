// Stand-in for the host platform's MetafieldId: a field id, one instance per id (MetafieldIdFactory).
package com.talbero.framework.metafields;

import java.io.Serializable;

public class MetafieldId implements Serializable {

	private final String _fieldId;

	MetafieldId(String inFieldId) {
		_fieldId = inFieldId;
	}

	public String getFieldId() {
		return _fieldId;
	}

	public String getQualifiedId() {
		return _fieldId;
	}

	/** The last dotted segment of the id. */
	public String getMfidRightMostNode() {
		return _fieldId.substring(_fieldId.lastIndexOf('.') + 1);
	}

	/** The first dotted segment of the id. */
	public String getMfidLeftMostNode() {
		int dot = _fieldId.indexOf('.');
		return dot < 0 ? _fieldId : _fieldId.substring(0, dot);
	}

	public boolean isCompound() {
		return _fieldId.indexOf('.') >= 0;
	}

	public String toString() {
		return _fieldId;
	}
}

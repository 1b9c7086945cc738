// Stand-in for the host platform's ValueHolder: an entity name, a primary key and field values.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;
import java.util.Iterator;

public interface ValueHolder extends Serializable {

	String getEntityName();

	Serializable getEntityPrimaryKey();

	Object getFieldValue(MetafieldId inFieldId);

	void setFieldValue(MetafieldId inFieldId, Object inValue);

	boolean isFieldPresent(MetafieldId inFieldId);

	Iterator getFieldIterator();

	int getFieldCount();

	/** The ids of the fields held. */
	default java.util.List getFields() {
		java.util.List list = new java.util.ArrayList();
		for (Iterator it = getFieldIterator(); it.hasNext(); ) {
			list.add(it.next());
		}
		return list;
	}
}

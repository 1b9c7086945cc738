// Stand-in for the host platform's QueryResult: the rows a query gave.
package com.talbero.framework.query.common.api;

import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.List;

public interface QueryResult extends Serializable {

	List getRetrievedResults();

	int getTotalResultCount();

	int getCurrentResultCount();

	ValueHolder getValueHolder(int inIndex);

	java.util.Iterator getIterator();

	/** The index of the last row, -1 when there is none. */
	int getLastResult();

	/** The value of field inFieldId in row inIndex. */
	Object getValue(int inIndex, com.talbero.framework.metafields.MetafieldId inFieldId);

	/** The index of the first row given (the stand-in gives every row of a query). */
	default int getFirstResult() {
		return 0;
	}
}

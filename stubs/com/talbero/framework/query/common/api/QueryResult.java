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
}

// Stand-in for the host platform's QueryResultImpl: a list of rows.
package com.talbero.framework.query.common.impl;

import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;

import java.util.ArrayList;
import java.util.List;

public class QueryResultImpl implements QueryResult {

	private final List _results;

	public QueryResultImpl(List inResults) {
		_results = inResults == null ? new ArrayList() : inResults;
	}

	public List getRetrievedResults() {
		return _results;
	}

	public int getTotalResultCount() {
		return _results.size();
	}

	public int getCurrentResultCount() {
		return _results.size();
	}

	public java.util.Iterator getIterator() {
		return _results.iterator();
	}

	public int getLastResult() {
		return _results.size() - 1;
	}

	public ValueHolder getValueHolder(int inIndex) {
		return inIndex >= 0 && inIndex < _results.size() ? (ValueHolder) _results.get(inIndex) : null;
	}

	public Object getValue(int inIndex, com.talbero.framework.metafields.MetafieldId inFieldId) {
		return getValueHolder(inIndex).getFieldValue(inFieldId);
	}

	public String toString() {
		return _results.toString();
	}
}

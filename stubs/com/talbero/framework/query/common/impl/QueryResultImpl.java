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

	public ValueHolder getValueHolder(int inIndex) {
		return (ValueHolder) _results.get(inIndex);
	}

	public String toString() {
		return _results.toString();
	}
}

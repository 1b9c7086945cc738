// Stand-in for the host platform's Bounded: the first row and the number of rows of a page of results (0: all rows).
package com.talbero.framework.query.common.api;

import java.io.Serializable;

public class Bounded implements Serializable {

	private final int _firstResult;
	private final int _maxResults;

	public Bounded(int inFirstResult, int inMaxResults) {
		_firstResult = inFirstResult;
		_maxResults = inMaxResults;
	}

	public int getFirstResult() {
		return _firstResult;
	}

	public int getMaxResults() {
		return _maxResults;
	}
}

// Stand-in for the host platform's FinderQuery: a data query answered by a named finder request instead of the store.
package com.talbero.framework.portal.query;

public class FinderQuery extends DataQuery {

	private String _finderApiName;

	public FinderQuery() {
	}

	public String getFinderApiName() {
		return _finderApiName;
	}

	public void setFinderApiName(String inFinderApiName) {
		_finderApiName = inFinderApiName;
	}
}

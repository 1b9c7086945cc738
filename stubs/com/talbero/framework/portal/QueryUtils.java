// Stand-in for the host platform's QueryUtils.
package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DomainQuery;

public class QueryUtils {

	private QueryUtils() {
	}

	public static DomainQuery createDomainQuery(String inEntityName) {
		return new DomainQuery(inEntityName);
	}

	/** Turns the user's wild cards * and ? into the query's % and _. */
	public static String convertToAnsiWildCards(String inValue) {
		return inValue == null ? null : inValue.replace('*', '%').replace('?', '_');
	}
}

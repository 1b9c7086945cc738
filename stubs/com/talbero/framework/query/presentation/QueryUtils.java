// Stand-in for the host platform's query QueryUtils: the user's wild cards as the query's.
package com.talbero.framework.query.presentation;

public class QueryUtils {

	private QueryUtils() {
	}

	/** Turns the user's wild cards * and ? into the query's % and _. */
	public static String convertToAnsiWildCards(String inValue) {
		return com.talbero.framework.portal.QueryUtils.convertToAnsiWildCards(inValue);
	}
}

// Stand-in for the host platform's QueryActionUtils: a query's fields, orderings and bounds for a list page.
package com.talbero.framework.web.util;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.query.common.api.Bounded;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class QueryActionUtils {

	private QueryActionUtils() {
	}

	/** Gives the query the fields and orderings when given, and the page bounds of the request. */
	public static void setUpQuery(HttpServletRequest inRequest, DataQuery inQuery, int inPageSize, String[] inFields, Ordering[] inOrderings) {
		if (inFields != null && inFields.length > 0) {
			inQuery.setMetafieldIds(new MetafieldIdList(inFields));
		}
		if (inOrderings != null && inOrderings.length > 0) {
			inQuery.setOrderings(Arrays.asList(inOrderings));
		}
		setQueryBounds(inQuery, getQueryBounds(inRequest, inPageSize));
	}

	/** The first row from the request parameter "firstResult" (0 without it) and the page size. */
	public static Bounded getQueryBounds(HttpServletRequest inRequest, int inPageSize) {
		String first = inRequest.getParameter("firstResult");
		return new Bounded(StringUtils.isNumeric(first) && first.length() > 0 ? Integer.parseInt(first) : 0, inPageSize);
	}

	/**
	 * Pages are not cut in the stand-in: the host's query gives every row of a query, so the bounds set nothing (the
	 * list pages here use a page size of 0, all rows).
	 */
	public static void setQueryBounds(DataQuery inQuery, Bounded inBounds) {
	}
}

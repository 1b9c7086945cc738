// Stand-in for the host platform's UserCache: what a session keeps for its user (id, recent queries).
package com.talbero.security.presentation;

import com.talbero.framework.portal.query.DataQuery;

public interface UserCache {

	String getUserId();

	/** Keeps the query and gives back the key it is kept under. */
	String addToRecentQueries(DataQuery inQuery);

	DataQuery getQuery(String inQueryKey);
}

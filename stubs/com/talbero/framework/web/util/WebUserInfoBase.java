// Stand-in for the host platform's WebUserInfoBase: the signed-in user of a web session (kept in the session), its
// privileges and its recent queries.
package com.talbero.framework.web.util;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.presentation.util.UserInfoBase;
import com.talbero.security.presentation.UserCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class WebUserInfoBase extends UserInfoBase implements UserCache {

	/** The session attribute the user info is kept under. */
	public static final String SESSION_KEY = "userInfo";

	private final UserContext _userContext;
	private final Map<String, DataQuery> _recentQueries = new LinkedHashMap<String, DataQuery>();
	private int _nextQueryKey;

	public WebUserInfoBase(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	public static WebUserInfoBase lookupSessionUserInfo(HttpSession inSession) {
		return inSession == null ? null : (WebUserInfoBase) inSession.getAttribute(SESSION_KEY);
	}

	public static void storeSessionUserInfo(HttpSession inSession, WebUserInfoBase inUserInfo) {
		inSession.setAttribute(SESSION_KEY, inUserInfo);
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	public String getUserId() {
		return _userContext == null ? null : _userContext.getUserId();
	}

	public boolean isLoggedIn() {
		return _userContext != null;
	}

	/** The privilege ids granted to the user. */
	public Collection getAllPermissionsForUser() {
		return _userContext == null ? new ArrayList<String>() : new ArrayList<String>(_userContext.getPrivileges());
	}

	public synchronized String addToRecentQueries(DataQuery inQuery) {
		String key = "query" + (++_nextQueryKey);
		_recentQueries.put(key, inQuery);
		return key;
	}

	public synchronized DataQuery getQuery(String inQueryKey) {
		return _recentQueries.get(inQueryKey);
	}
}

// Stand-in for the host platform's UserContext: the signed-in user, the scope chosen and the user's privileges.
package com.talbero.framework.portal;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Keeps the user id, four settable scope keys and the JVM default time zone; privileges go into
 * the live set getPrivileges returns.
 */
public class UserContext implements Serializable {

	private final String _userId;
	private final Set<String> _privileges = new HashSet<String>();
	private Serializable _operatorKey;
	private Serializable _complexKey;
	private Serializable _facilityKey;
	private Serializable _yardKey;
	private TimeZone _timeZone = TimeZone.getDefault();

	public UserContext(String inUserId) {
		_userId = inUserId;
	}

	public String getUserId() {
		return _userId;
	}

	public Set<String> getPrivileges() {
		return _privileges;
	}

	public boolean hasPrivilege(String inPrivilegeId) {
		return _privileges.contains(inPrivilegeId);
	}

	public Serializable getOperatorKey() {
		return _operatorKey;
	}

	public void setOperatorKey(Serializable inKey) {
		_operatorKey = inKey;
	}

	public Serializable getComplexKey() {
		return _complexKey;
	}

	public void setComplexKey(Serializable inKey) {
		_complexKey = inKey;
	}

	public Serializable getFacilityKey() {
		return _facilityKey;
	}

	public void setFacilityKey(Serializable inKey) {
		_facilityKey = inKey;
	}

	public Serializable getYardKey() {
		return _yardKey;
	}

	public void setYardKey(Serializable inKey) {
		_yardKey = inKey;
	}

	public TimeZone getTimeZone() {
		return _timeZone;
	}

	public String toString() {
		return "user " + _userId;
	}
}

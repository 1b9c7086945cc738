// Stand-in for the host platform's NavigationId: the id of a navigation node, equal by its string.
package com.talbero.framework.ulc.server.application.navigation;

import java.io.Serializable;

public final class NavigationId implements Serializable {

	private final String _id;

	private NavigationId(String inId) {
		_id = inId;
	}

	public static NavigationId getInstance(String inId) {
		if (inId == null) {
			throw new IllegalArgumentException("a navigation id needs a string");
		}
		return new NavigationId(inId);
	}

	public String getId() {
		return _id;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof NavigationId && _id.equals(((NavigationId) inOther)._id);
	}

	public int hashCode() {
		return _id.hashCode();
	}

	public String toString() {
		return _id;
	}
}

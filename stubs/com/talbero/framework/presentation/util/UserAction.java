// Stand-in for the host platform's UserAction: a named action of a form or table (create, delete, execute, ...).
package com.talbero.framework.presentation.util;

import java.io.Serializable;

public class UserAction implements Serializable {

	private final String _id;

	public UserAction(String inId) {
		_id = inId;
	}

	public String getId() {
		return _id;
	}

	public String toString() {
		return _id;
	}
}

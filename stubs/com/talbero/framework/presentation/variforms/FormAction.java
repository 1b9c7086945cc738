// Stand-in for the host platform's FormAction: the action a variform is shown for (create, update, query, ...).
package com.talbero.framework.presentation.variforms;

import java.io.Serializable;

public class FormAction implements Serializable {

	public static final FormAction CREATE = new FormAction("create");
	public static final FormAction UPDATE = new FormAction("update");
	public static final FormAction DELETE = new FormAction("delete");
	public static final FormAction VIEW = new FormAction("view");
	public static final FormAction QUERY = new FormAction("query");
	public static final FormAction DUPLICATE = new FormAction("duplicate");

	private static final FormAction[] ALL = {CREATE, UPDATE, DELETE, VIEW, QUERY, DUPLICATE};

	private final String _id;

	private FormAction(String inId) {
		_id = inId;
	}

	public String getId() {
		return _id;
	}

	public String getName() {
		return _id;
	}

	/** The action of this id ("edit" is update), or null. */
	public static FormAction forId(String inId) {
		String id = "edit".equals(inId) ? "update" : inId;
		for (FormAction a : ALL) {
			if (a._id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	public String toString() {
		return _id;
	}
}

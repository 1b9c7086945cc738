// Stand-in for the host platform's GenericActionPurpose: what a crud page is asked to do.
package com.talbero.framework.web.actions;

public enum GenericActionPurpose {

	CREATE("create"), UPDATE("update"), DELETE("delete"), VIEW("view"), QUERY("query"), DUPLICATE("duplicate");

	private final String _name;

	GenericActionPurpose(String inName) {
		_name = inName;
	}

	public String getName() {
		return _name;
	}

	/** The purpose of this name ("edit" is update), or null. */
	public static GenericActionPurpose forName(String inName) {
		if ("edit".equals(inName)) {
			return UPDATE;
		}
		for (GenericActionPurpose p : values()) {
			if (p._name.equals(inName)) {
				return p;
			}
		}
		return null;
	}
}

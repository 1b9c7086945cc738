// Stand-in for the host platform's FrameworkUserActions: the common actions of forms and tables.
package com.talbero.framework.presentation.util;

public class FrameworkUserActions {

	public static final UserAction CREATE = new UserAction("CREATE");
	public static final UserAction UPDATE = new UserAction("UPDATE");
	public static final UserAction DELETE = new UserAction("DELETE");
	public static final UserAction VIEW = new UserAction("VIEW");
	public static final UserAction EXECUTE = new UserAction("EXECUTE");
	public static final UserAction CANCEL = new UserAction("CANCEL");

	private FrameworkUserActions() {
	}
}

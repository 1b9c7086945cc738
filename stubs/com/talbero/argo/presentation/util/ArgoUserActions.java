// Stand-in for the host platform's ArgoUserActions: the terminal's own table and form actions.
package com.talbero.argo.presentation.util;

import com.talbero.framework.presentation.util.UserAction;

public class ArgoUserActions {

	public static final UserAction ROD_CANCEL_APPOINTMENT = new UserAction("ROD_CANCEL_APPOINTMENT");
	public static final UserAction ROD_CLOSE_APPOINTMENT = new UserAction("ROD_CLOSE_APPOINTMENT");
	public static final UserAction ROD_CANCEL_TRUCK_VISIT_APPOINTMENT = new UserAction("ROD_CANCEL_TRUCK_VISIT_APPOINTMENT");
	public static final UserAction ROD_CLOSE_TRUCK_VISIT_APPOINTMENT = new UserAction("ROD_CLOSE_TRUCK_VISIT_APPOINTMENT");
	public static final UserAction INV_MY_LIST_ADD_SELECTED = new UserAction("INV_MY_LIST_ADD_SELECTED");

	private ArgoUserActions() {
	}
}

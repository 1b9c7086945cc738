// Stand-in for the host platform's ArgoIcons: the names of the terminal's icon images.
package com.talbero.argo.ulc.server.application.view;

public class ArgoIcons {

	public static final ArgoIcons STOP_48x48_NORMAL = new ArgoIcons("/images/icons/stop_48x48.png");
	public static final ArgoIcons CHECK_48x48_NORMAL = new ArgoIcons("/images/icons/check_48x48.png");

	private final String _name;

	private ArgoIcons(String inName) {
		_name = inName;
	}

	public String getName() {
		return _name;
	}
}

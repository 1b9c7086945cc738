// Stand-in for the host platform's NavigationLevel: the level of a navigation node (the XML names it by this name).
package com.talbero.framework.ulc.server.application.navigation;

public enum NavigationLevel {
	APPLICATION, MODULE, FUNCTIONAL_SUB_MODULE, SEPARATOR
}

// Stand-in for the host platform's INavigationTreeProvider: gives the root of a navigation tree.
package com.talbero.framework.ulc.server.application.navigation;

public interface INavigationTreeProvider {
	INavigation getRoot();
}

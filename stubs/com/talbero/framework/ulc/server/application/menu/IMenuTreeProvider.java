// Stand-in for the host platform's IMenuTreeProvider: the menus of the menu bar, in order, each the id of a navigation
// node whose children are the menu's items.
package com.talbero.framework.ulc.server.application.menu;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

import java.util.List;

public interface IMenuTreeProvider {
	List<NavigationId> getMenuIds();
}

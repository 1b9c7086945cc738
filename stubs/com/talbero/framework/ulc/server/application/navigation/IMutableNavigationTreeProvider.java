// Stand-in for the host platform's IMutableNavigationTreeProvider: a tree that takes dynamic nodes.
package com.talbero.framework.ulc.server.application.navigation;

public interface IMutableNavigationTreeProvider extends INavigationTreeProvider {

	/** Adds inNode under the node inParentId, right after its child inAnchorId (last when the parent has no such child). */
	void addNavigation(IDynamicNavigationTemplate inNode, NavigationId inParentId, AnchorEnum inAnchor, NavigationId inAnchorId);

	/** As above; inRefresh asks a shown tree to redraw (the stand-in shows none). */
	void addNavigation(IDynamicNavigationTemplate inNode, NavigationId inParentId, AnchorEnum inAnchor, NavigationId inAnchorId, boolean inRefresh);
}

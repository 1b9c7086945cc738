// Stand-in for the host platform's INavigation: one node of the navigation tree.
package com.talbero.framework.ulc.server.application.navigation;

import com.talbero.framework.presentation.command.ICommand;

import java.util.List;

public interface INavigation {

	NavigationId getId();

	String getPresentation();

	NavigationLevel getLevel();

	List<INavigation> getChildren();

	/** This node or the first node below it with inId, or null. */
	INavigation find(NavigationId inId);

	/** The command the node runs when clicked, or null when it names none. */
	ICommand createCommand();
}

// Stand-in for the host platform's navigation node: id, text, level, children in order, and the factory of the
// command it runs when clicked.
package com.talbero.framework.ulc.server.application.navigation;

import com.talbero.framework.presentation.command.ICommand;

import java.util.ArrayList;
import java.util.List;

public class Navigation implements INavigation {

	private final NavigationId _id;
	private final String _presentation;
	private final NavigationLevel _level;
	private final ICommandFactory _commandFactory;
	private final List<INavigation> _children = new ArrayList<INavigation>();

	public Navigation(NavigationId inId, String inPresentation, NavigationLevel inLevel, ICommandFactory inCommandFactory) {
		_id = inId;
		_presentation = inPresentation;
		_level = inLevel;
		_commandFactory = inCommandFactory;
	}

	public NavigationId getId() {
		return _id;
	}

	public String getPresentation() {
		return _presentation;
	}

	public NavigationLevel getLevel() {
		return _level;
	}

	public List<INavigation> getChildren() {
		return _children;
	}

	public INavigation find(NavigationId inId) {
		if (_id.equals(inId)) {
			return this;
		}
		for (INavigation child : _children) {
			INavigation found = child.find(inId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public ICommand createCommand() {
		return _commandFactory == null ? null : _commandFactory.createCommand();
	}

	public String toString() {
		return _id + " " + _level + " \"" + _presentation + "\"";
	}
}

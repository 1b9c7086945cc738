// Stand-in for the host platform's ICommandFactory: makes the command a navigation node runs when it is clicked.
package com.talbero.framework.ulc.server.application.navigation;

import com.talbero.framework.presentation.command.ICommand;

public interface ICommandFactory {
	ICommand createCommand();
}

// Stand-in for the host platform's ITableController: a table view and the commands of its actions.
package com.talbero.framework.presentation.ui.table;

import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.util.UserAction;

public interface ITableController {

	ICommand getCommand(UserAction inAction);
}

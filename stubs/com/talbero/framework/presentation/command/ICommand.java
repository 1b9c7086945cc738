// Stand-in for the host platform's ICommand: a command run with named arguments.
package com.talbero.framework.presentation.command;

import java.util.Map;

public interface ICommand {

	Object execute(Map<String, Object> inArguments);
}

// Stand-in for the host platform's AbstractNoUiCommand: a command whose work is createComponents.
package com.talbero.framework.presentation.command;

import java.util.Map;

public abstract class AbstractNoUiCommand extends AbstractBaseCommand {

	public Object execute(Map<String, Object> inArguments) {
		return createComponents(inArguments);
	}

	public abstract Object createComponents(Map<String, Object> inAttributes);
}

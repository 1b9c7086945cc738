// Stand-in for the host platform's IBaseCommand: a command with attributes and the keys it works on (its source).
package com.talbero.framework.presentation.command;

import java.io.Serializable;

public interface IBaseCommand extends ICommand {

	Object getAttribute(String inName);

	void setAttribute(String inName, Object inValue);

	void setSource(Serializable[] inSource);

	Serializable[] getSourceAsArray();
}

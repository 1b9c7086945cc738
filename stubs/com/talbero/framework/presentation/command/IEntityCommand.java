// Stand-in for the host platform's IEntityCommand: a command on rows of one entity.
package com.talbero.framework.presentation.command;

public interface IEntityCommand extends IBaseCommand {

	String getEntityName();

	void setEntityName(String inEntityName);
}

// Stand-in for the host platform's ShowDeleteFormCommand: asks the user to confirm (title and prompt) and then runs its
// delete command on the same source keys.
package com.talbero.framework.presentation.command;

import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.host.Dialogs;

import java.util.Map;

public class ShowDeleteFormCommand extends AbstractBaseCommand {

	private final String _formId;
	private IEntityCommand _deleteCommand;
	private PropertyKey _promptMessage;
	private PropertyKey _titleMessage;
	private PropertyKey _cancelMessage;

	public ShowDeleteFormCommand(String inFormId) {
		_formId = inFormId;
	}

	public void setDeleteCommand(IEntityCommand inCommand) {
		_deleteCommand = inCommand;
	}

	public void setPromptMessage(PropertyKey inKey) {
		_promptMessage = inKey;
	}

	/** The label of the button that refuses the delete. */
	public void setCancelMessage(PropertyKey inKey) {
		_cancelMessage = inKey;
	}

	public void setTitleMessage(PropertyKey inKey) {
		_titleMessage = inKey;
	}

	public Object execute(Map<String, Object> inArguments) {
		MessageTranslator translator = new MessageTranslator();
		if (!Dialogs.confirm(translator.getMessage(_titleMessage) + ": " + translator.getMessage(_promptMessage) + " " + java.util.Arrays.toString(getSourceAsArray()))) {
			if (_cancelMessage != null) {
				Dialogs.record("refused: " + translator.getMessage(_cancelMessage));
			}
			return null;
		}
		_deleteCommand.setEntityName(getEntityName());
		_deleteCommand.setSource(getSourceAsArray());
		return _deleteCommand.execute(inArguments);
	}
}

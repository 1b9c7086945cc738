// Stand-in for the host platform's DeleteFormDataCommand: deletes the source rows through its submitter; a failure shows
// its failure message with the responses' messages.
package com.talbero.framework.presentation.command;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;
import java.util.Map;

public class DeleteFormDataCommand extends AbstractBaseCommand {

	/** Does the deleting of the selected keys. */
	public interface IDeleteSubmitter {
		BizResponse[] submit(String inEntityName, Serializable[] inPrimaryKeys);
	}

	private IDeleteSubmitter _submitter;
	private PropertyKey _deleteFailedMessage;

	public void setSubmitter(IDeleteSubmitter inSubmitter) {
		_submitter = inSubmitter;
	}

	public void setDeleteFailedMessage(PropertyKey inKey) {
		_deleteFailedMessage = inKey;
	}

	public Object execute(Map<String, Object> inArguments) {
		BizResponse[] responses = _submitter.submit(getEntityName(), getSourceAsArray());
		for (BizResponse response : responses) {
			if (response != null && response.hasError()) {
				MessageDialog.showMessageDialog(response, null, _deleteFailedMessage);
			}
		}
		return responses;
	}
}

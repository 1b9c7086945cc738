// Stand-in for the host platform's MessageDialog: shows a response's messages; it is recorded.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.UserMessage;
import com.talbero.host.Dialogs;

public class MessageDialog {

	private MessageDialog() {
	}

	public static void showMessageDialog(BizResponse inResponse, Object inParent, PropertyKey inTitleKey) {
		MessageTranslator translator = new MessageTranslator();
		StringBuilder text = new StringBuilder("messages " + (inTitleKey == null ? "" : translator.getMessage(inTitleKey)) + ":");
		for (UserMessage m : inResponse.getMessages()) {
			text.append("\n  ").append(m.getSeverity()).append(' ').append(translator.getMessage(m));
		}
		Dialogs.record(text.toString());
	}
}

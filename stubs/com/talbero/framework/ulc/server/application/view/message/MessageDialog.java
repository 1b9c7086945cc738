// Stand-in for the host platform's MessageDialog of the navigation shell: shows one message under a title; it is recorded.
package com.talbero.framework.ulc.server.application.view.message;

import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.UserMessage;
import com.talbero.host.Dialogs;

public class MessageDialog {

	private MessageDialog() {
	}

	/** inHeaderKey is the dialog's heading (the stand-in records its text after the title). */
	public static void showMessageDialog(UserMessage inMessage, PropertyKey inTitleKey, PropertyKey inHeaderKey) {
		MessageTranslator translator = new MessageTranslator();
		Dialogs.record("message " + (inTitleKey == null ? "" : translator.getMessage(inTitleKey)) + " / " + (inHeaderKey == null ? "" : translator.getMessage(inHeaderKey))
				+ ": " + inMessage.getSeverity() + " " + translator.getMessage(inMessage));
	}
}

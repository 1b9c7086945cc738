// Stand-in for the host platform's OptionDialog: a message box; it is recorded (see com.talbero.host.Dialogs).
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.host.Dialogs;

public class OptionDialog {

	private OptionDialog() {
	}

	public static void showWarning(PropertyKey inMessageKey, PropertyKey inTitleKey) {
		MessageTranslator translator = new MessageTranslator();
		Dialogs.record("warning " + translator.getMessage(inTitleKey) + ": " + translator.getMessage(inMessageKey));
	}

	public static void showMessage(String inMessage, String inTitle, ButtonTypes inButtons, String inStyle, Object inListener) {
		Dialogs.record("message " + inTitle + ": " + inMessage + " [" + inButtons + "]");
	}
}

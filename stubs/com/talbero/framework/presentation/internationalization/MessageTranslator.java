// Stand-in for the host platform's MessageTranslator: the text of a message key from the module's bundle
// (cap-messages) or the host's (host-messages); a key without a text shows as the key and its parameters.
package com.talbero.framework.presentation.internationalization;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.UserMessage;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageTranslator {

	private static final String[] BUNDLES = {"cap-messages", "host-messages"};

	public String getMessage(PropertyKey inKey) {
		return getMessage(inKey, null);
	}

	public String getMessage(PropertyKey inKey, Object[] inParms) {
		if (inKey == null) {
			return "";
		}
		for (String name : BUNDLES) {
			try {
				String text = ResourceBundle.getBundle(name).getString(inKey.getKey());
				return inParms == null ? text : MessageFormat.format(text, inParms);
			} catch (MissingResourceException e) {
				// try the next bundle
			}
		}
		return inKey.getKey() + (inParms == null || inParms.length == 0 ? "" : " " + Arrays.toString(inParms));
	}

	/** A message's text, or its own default text where it has no key. */
	public String getMessage(UserMessage inMessage) {
		return inMessage.getMessageKey() == null ? inMessage.getDefaultMessage() : getMessage(inMessage.getMessageKey(), inMessage.getParms());
	}
}

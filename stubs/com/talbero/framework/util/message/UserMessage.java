// Stand-in for the host platform's UserMessage: one message with its level, key and parameters.
package com.talbero.framework.util.message;

import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;
import java.util.Arrays;

public class UserMessage implements Serializable {

	private MessageLevel _severity;
	private final PropertyKey _messageKey;
	private final String _defaultMessage;
	private final Object[] _parms;

	public UserMessage(MessageLevel inSeverity, PropertyKey inMessageKey, String inDefaultMessage, Object[] inParms) {
		_severity = inSeverity;
		_messageKey = inMessageKey;
		_defaultMessage = inDefaultMessage;
		_parms = inParms;
	}

	public void setSeverity(MessageLevel inSeverity) {
		_severity = inSeverity;
	}

	public MessageLevel getSeverity() {
		return _severity;
	}

	public PropertyKey getMessageKey() {
		return _messageKey;
	}

	public String getDefaultMessage() {
		return _defaultMessage;
	}

	public Object[] getParms() {
		return _parms;
	}

	public String toString() {
		return _severity + " " + _messageKey + (_parms == null || _parms.length == 0 ? "" : " " + Arrays.toString(_parms))
				+ (_defaultMessage == null ? "" : " (" + _defaultMessage + ")");
	}
}

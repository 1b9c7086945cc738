// Stand-in for the host platform's MessageCollectorWrapperException: carries a failed request's messages as an exception.
package com.talbero.framework.util;

import com.talbero.framework.util.message.MessageCollector;

public class MessageCollectorWrapperException extends RuntimeException {

	private final MessageCollector _messageCollector;

	public MessageCollectorWrapperException(MessageCollector inMessageCollector) {
		super(String.valueOf(inMessageCollector.getMessages()));
		_messageCollector = inMessageCollector;
	}

	public MessageCollector getMessageCollector() {
		return _messageCollector;
	}
}

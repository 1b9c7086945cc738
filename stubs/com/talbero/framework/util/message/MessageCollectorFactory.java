// Stand-in for the host platform's MessageCollectorFactory.
package com.talbero.framework.util.message;

public class MessageCollectorFactory {

	private MessageCollectorFactory() {
	}

	public static MessageCollector createMessageCollector() {
		return new MessageCollector();
	}
}

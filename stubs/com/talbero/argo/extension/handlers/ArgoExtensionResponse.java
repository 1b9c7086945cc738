// Stand-in for the host platform's ArgoExtensionResponse: an extension call's status and messages.
package com.talbero.argo.extension.handlers;

import com.talbero.extension.handler.ExtensionResponseStatus;
import com.talbero.framework.util.message.MessageCollector;

public class ArgoExtensionResponse {

	private final ExtensionResponseStatus _status;
	private final MessageCollector _messageCollector = new MessageCollector();

	public ArgoExtensionResponse(ExtensionResponseStatus inStatus) {
		_status = inStatus;
	}

	public ExtensionResponseStatus getStatus() {
		return _status;
	}

	public MessageCollector getMessageCollector() {
		return _messageCollector;
	}
}

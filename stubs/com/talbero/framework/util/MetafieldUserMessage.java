// Stand-in for the host platform's MetafieldUserMessage: a user message that may name the field it is about.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.message.UserMessage;

public class MetafieldUserMessage extends UserMessage {

	private final MetafieldId _metafieldId;

	public MetafieldUserMessage(MessageLevel inSeverity, PropertyKey inMessageKey, String inDefaultMessage, Object[] inParms,
			MetafieldId inMetafieldId) {
		super(inSeverity, inMessageKey, inDefaultMessage, inParms);
		_metafieldId = inMetafieldId;
	}

	public MetafieldId getMetafieldId() {
		return _metafieldId;
	}
}

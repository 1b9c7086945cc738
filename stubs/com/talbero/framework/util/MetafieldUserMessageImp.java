// Stand-in for the host platform's MetafieldUserMessageImp: a user message of a key, made at INFO level.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;

public class MetafieldUserMessageImp extends MetafieldUserMessage {

	public MetafieldUserMessageImp(PropertyKey inMessageKey, MetafieldId inMetafieldId, Object[] inParms) {
		super(MessageLevel.INFO, inMessageKey, null, inParms, inMetafieldId);
	}
}

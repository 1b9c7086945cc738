// Stand-in for the host platform's MetafieldIdFactory: one MetafieldId instance per id.
package com.talbero.framework.metafields;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MetafieldIdFactory {

	private static final ConcurrentMap<String, MetafieldId> IDS = new ConcurrentHashMap<String, MetafieldId>();

	private MetafieldIdFactory() {
	}

	/** The id's MetafieldId; null for no id. */
	public static MetafieldId valueOf(String inFieldId) {
		if (inFieldId == null) {
			return null;
		}
		return IDS.computeIfAbsent(inFieldId, MetafieldId::new);
	}

	public static MetafieldId getCompoundMetafieldId(MetafieldId inFirst, MetafieldId inSecond) {
		return valueOf(inFirst.getFieldId() + "." + inSecond.getFieldId());
	}
}

// Stand-in for the host platform's DynamicLovKey: a lookup list given as a map of label to value.
package com.talbero.framework.presentation.lovs.key;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicLovKey implements LovKey {

	private final String _key;
	private final Map _entries;

	public DynamicLovKey(String inKey, Map inLabelToValue) {
		_key = inKey;
		_entries = inLabelToValue == null ? new LinkedHashMap() : inLabelToValue;
	}

	public String getKey() {
		return _key;
	}

	/** Label to value, in the caller's order. */
	public Map getEntries() {
		return _entries;
	}

	public String toString() {
		return _key + _entries;
	}
}

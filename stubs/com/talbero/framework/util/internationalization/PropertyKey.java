// Stand-in for the host platform's PropertyKey: a message key, equal by its key text.
package com.talbero.framework.util.internationalization;

import java.io.Serializable;

public class PropertyKey implements Serializable {

	private final String _key;

	PropertyKey(String inKey) {
		_key = inKey;
	}

	public String getKey() {
		return _key;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof PropertyKey && _key.equals(((PropertyKey) inOther)._key);
	}

	public int hashCode() {
		return _key.hashCode();
	}

	public String toString() {
		return _key;
	}
}

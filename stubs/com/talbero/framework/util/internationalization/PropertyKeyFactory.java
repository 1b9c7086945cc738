// Stand-in for the host platform's PropertyKeyFactory.
package com.talbero.framework.util.internationalization;

public class PropertyKeyFactory {

	private PropertyKeyFactory() {
	}

	public static PropertyKey valueOf(String inKey) {
		return new PropertyKey(inKey);
	}
}

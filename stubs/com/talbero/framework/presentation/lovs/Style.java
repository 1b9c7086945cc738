// Stand-in for the host platform's lookup-list Style: how an entry is shown.
package com.talbero.framework.presentation.lovs;

public class Style {

	public static final Style LABEL_ONLY = new Style("LABEL_ONLY");
	public static final Style VALUE_AND_LABEL = new Style("VALUE_AND_LABEL");

	private final String _name;

	private Style(String inName) {
		_name = inName;
	}

	public String toString() {
		return _name;
	}
}

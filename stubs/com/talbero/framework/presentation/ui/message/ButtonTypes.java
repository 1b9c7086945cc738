// Stand-in for the host platform's ButtonTypes: the buttons a message box offers.
package com.talbero.framework.presentation.ui.message;

public class ButtonTypes {

	public static final ButtonTypes OK = new ButtonTypes("OK");
	public static final ButtonTypes YES_NO = new ButtonTypes("YES_NO");

	private final String _name;

	private ButtonTypes(String inName) {
		_name = inName;
	}

	public String toString() {
		return _name;
	}
}

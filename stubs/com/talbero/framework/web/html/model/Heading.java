// Stand-in for the host platform's Heading: the title of a results table and its buttons.
package com.talbero.framework.web.html.model;

import java.io.Serializable;
import java.util.List;

public class Heading implements Serializable {

	private final String _nameResourceKey;
	private final List _buttons;

	public Heading(String inNameResourceKey, List inButtons) {
		_nameResourceKey = inNameResourceKey;
		_buttons = inButtons;
	}

	public String getNameResourceKey() {
		return _nameResourceKey;
	}

	public List getButtons() {
		return _buttons;
	}
}

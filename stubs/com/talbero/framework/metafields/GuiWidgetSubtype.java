// Stand-in for the host platform's GuiWidgetSubtype: the variant of a widget (date formats, multi-choice lists).
package com.talbero.framework.metafields;

import java.io.Serializable;

public class GuiWidgetSubtype implements Serializable {

	public static final GuiWidgetSubtype NONE = new GuiWidgetSubtype("NONE");
	public static final GuiWidgetSubtype DATE = new GuiWidgetSubtype("DATE");
	public static final GuiWidgetSubtype DATE_TIME = new GuiWidgetSubtype("DATE_TIME");
	public static final GuiWidgetSubtype LOV_MULTI_ASSIGNMENT = new GuiWidgetSubtype("LOV_MULTI_ASSIGNMENT");

	private final String _name;

	private GuiWidgetSubtype(String inName) {
		_name = inName;
	}

	public static GuiWidgetSubtype valueOf(String inName) {
		for (GuiWidgetSubtype t : new GuiWidgetSubtype[]{NONE, DATE, DATE_TIME, LOV_MULTI_ASSIGNMENT}) {
			if (t._name.equals(inName)) {
				return t;
			}
		}
		return NONE;
	}

	public String toString() {
		return _name;
	}
}

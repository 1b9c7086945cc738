// Stand-in for the host platform's GuiWidgetType: the kind of widget a field is edited with.
package com.talbero.framework.metafields;

import java.io.Serializable;

public class GuiWidgetType implements Serializable {

	public static final GuiWidgetType TEXT = new GuiWidgetType("TEXT");
	public static final GuiWidgetType DATE = new GuiWidgetType("DATE");
	public static final GuiWidgetType DATE_TIME = new GuiWidgetType("DATE_TIME");
	public static final GuiWidgetType LOV = new GuiWidgetType("LOV");

	private final String _name;

	private GuiWidgetType(String inName) {
		_name = inName;
	}

	public static GuiWidgetType valueOf(String inName) {
		for (GuiWidgetType t : new GuiWidgetType[]{TEXT, DATE, DATE_TIME, LOV}) {
			if (t._name.equals(inName)) {
				return t;
			}
		}
		return TEXT;
	}

	public String toString() {
		return _name;
	}
}

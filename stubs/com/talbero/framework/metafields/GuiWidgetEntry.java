// Stand-in for the host platform's GuiWidgetEntry: a field's widget type and subtype.
package com.talbero.framework.metafields;

import java.io.Serializable;

public class GuiWidgetEntry implements Serializable {

	private final GuiWidgetType _type;
	private final GuiWidgetSubtype _subType;

	public GuiWidgetEntry(GuiWidgetType inType, GuiWidgetSubtype inSubType) {
		_type = inType;
		_subType = inSubType;
	}

	public GuiWidgetType getType() {
		return _type;
	}

	public GuiWidgetSubtype getSubType() {
		return _subType;
	}
}

// Stand-in for the host platform's Metafield: a field's long name, widget and the field it is an alias of.
package com.talbero.framework.metafields;

import java.io.Serializable;

public class Metafield implements Serializable {

	private final MetafieldId _metafieldId;
	private final String _longName;
	private final GuiWidgetEntry _guiWidget;
	private final MetafieldId _aliases;

	public Metafield(MetafieldId inMetafieldId, String inLongName, GuiWidgetEntry inGuiWidget, MetafieldId inAliases) {
		_metafieldId = inMetafieldId;
		_longName = inLongName;
		_guiWidget = inGuiWidget;
		_aliases = inAliases;
	}

	public String getLongName() {
		return _longName;
	}

	public GuiWidgetEntry getGuiWidget() {
		return _guiWidget;
	}

	/** The class of the field's values (a Long key, a number, an atom), or null for text. */
	private Class _valueClass;

	public Class getValueClass() {
		return _valueClass;
	}

	public void setValueClass(Class inValueClass) {
		_valueClass = inValueClass;
	}

	/** The field whose value this field stands for, or null. */
	public MetafieldId getAliases() {
		return _aliases;
	}
}

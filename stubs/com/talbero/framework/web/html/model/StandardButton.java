// Stand-in for the host platform's StandardButton: the common buttons (label and image).
package com.talbero.framework.web.html.model;

public class StandardButton {

	public static final StandardButton EXCEL_BUTTON = new StandardButton("excel");
	public static final StandardButton PDF_BUTTON = new StandardButton("pdf");
	public static final StandardButton NEW_SEARCH_BUTTON = new StandardButton("newSearch");

	private final String _name;

	private StandardButton(String inName) {
		_name = inName;
	}

	public static void setToStandardButton(ClickElement inOutElement, StandardButton inButton) {
		resetFromStandardButton(inOutElement, inButton._name);
	}

	/** Labels the element with the button name and its image. */
	public static void resetFromStandardButton(ClickElement inOutElement, String inName) {
		inOutElement.setLabelResourceKey(inName);
		inOutElement.setImageContextRelativePath("/images/" + inName + ".gif");
	}
}

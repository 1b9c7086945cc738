// Stand-in for the host platform's ClickElement: a link or button of a page (label, image, destination).
package com.talbero.framework.web.html.model;

import java.io.Serializable;

public class ClickElement implements Serializable {

	private final ClickElementAppearance _appearance;
	private String _labelResourceKey;
	private String _imageContextRelativePath;
	private String _destinationPage;
	private String _target;
	private boolean _submit;

	public ClickElement(ClickElementAppearance inAppearance) {
		_appearance = inAppearance;
	}

	public ClickElementAppearance getAppearance() {
		return _appearance;
	}

	public String getLabelResourceKey() {
		return _labelResourceKey;
	}

	public void setLabelResourceKey(String inKey) {
		_labelResourceKey = inKey;
	}

	public String getImageContextRelativePath() {
		return _imageContextRelativePath;
	}

	public void setImageContextRelativePath(String inPath) {
		_imageContextRelativePath = inPath;
	}

	public String getDestinationPage() {
		return _destinationPage;
	}

	public void setDestinationPage(String inPage) {
		_destinationPage = inPage;
	}

	public String getTarget() {
		return _target;
	}

	public void setTarget(String inTarget) {
		_target = inTarget;
	}

	/** Whether the element submits the page's form (to the request's "formAction"). */
	public boolean isSubmit() {
		return _submit;
	}

	public void setSubmit(boolean inSubmit) {
		_submit = inSubmit;
	}
}

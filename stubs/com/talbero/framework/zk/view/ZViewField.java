// Stand-in for the host platform's ZViewField: a read-only field of a form, a label that knows its field id.
package com.talbero.framework.zk.view;

import org.zkoss.zul.Label;

public class ZViewField extends Label {

	private String _metafieldId;

	public String getMetafieldId() {
		return _metafieldId;
	}

	public void setMetafieldId(String inMetafieldId) {
		_metafieldId = inMetafieldId;
	}
}

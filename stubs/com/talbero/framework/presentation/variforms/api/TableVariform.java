// Stand-in for the host platform's TableVariform: the columns of a results table and which of them show by default.
package com.talbero.framework.presentation.variforms.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.Serializable;

public class TableVariform implements Serializable {

	private final String _id;
	private final MetafieldIdList _columns = new MetafieldIdList();
	private final MetafieldIdList _visible = new MetafieldIdList();

	public TableVariform(String inId) {
		_id = inId;
	}

	public void addColumn(MetafieldId inFieldId, boolean inVisible) {
		_columns.add(inFieldId);
		if (inVisible) {
			_visible.add(inFieldId);
		}
	}

	public String getId() {
		return _id;
	}

	/** Every column of the table (the action does not change them). */
	public MetafieldIdList getMetafieldIdList(FormAction inAction) {
		return new MetafieldIdList(_columns);
	}

	public MetafieldIdList getVisibleFields(WebRequestContext inContext) {
		return new MetafieldIdList(_visible);
	}
}

// Stand-in for the host platform's TableColumn: a column of a results table (field, title, link, sortable).
package com.talbero.framework.web.html.model;

import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.util.DisplayMode;

import java.io.Serializable;

public class TableColumn implements Serializable {

	private final String _fieldId;
	private final String _title;
	private final DisplayMode _displayMode;
	private final String _link;
	private final boolean _sortable;

	public TableColumn(String inFieldId, IMetafieldDictionary inDictionary, DisplayMode inDisplayMode, String inLink, boolean inSortable) {
		_fieldId = inFieldId;
		Metafield field = inDictionary == null ? null : inDictionary.findMetafield(MetafieldIdFactory.valueOf(inFieldId));
		_title = field == null || field.getLongName() == null ? inFieldId : field.getLongName();
		_displayMode = inDisplayMode;
		_link = inLink;
		_sortable = inSortable;
	}

	public String getFieldId() {
		return _fieldId;
	}

	public String getTitle() {
		return _title;
	}

	public DisplayMode getDisplayMode() {
		return _displayMode;
	}

	/** The page a cell links to ($pk stands for the row's key), or null. */
	public String getLink() {
		return _link;
	}

	public boolean isSortable() {
		return _sortable;
	}
}

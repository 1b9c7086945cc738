// Stand-in for the host platform's variform: an entity, its primary key field, its fields (each shown in some actions)
// and the site-map page it belongs to.
package com.talbero.framework.presentation.variforms;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.metafields.entity.EntityIdFactory;
import com.talbero.framework.presentation.metafields.FieldUsage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Form implements Serializable {

	private final String _variformId;
	private final String _entityName;
	private final String _primaryKeyFieldId;
	private final String _pageId;
	private final List<FieldUsage> _fields = new ArrayList<FieldUsage>();

	public Form(String inVariformId, String inEntityName, String inPrimaryKeyFieldId, String inPageId) {
		_variformId = inVariformId;
		_entityName = inEntityName;
		_primaryKeyFieldId = inPrimaryKeyFieldId;
		_pageId = inPageId;
	}

	public void addField(FieldUsage inField) {
		_fields.add(inField);
	}

	public String getVariformId() {
		return _variformId;
	}

	public EntityId getEntityId() {
		return EntityIdFactory.valueOf(_entityName);
	}

	public String getPrimaryKeyFieldId() {
		return _primaryKeyFieldId;
	}

	/** The page of the site map this form is shown on (the same for every action). */
	public String getPageId(FormAction inAction) {
		return _pageId;
	}

	/** The fields shown for the action (every field for null), in their order; a new list each call. */
	public MetafieldIdList getMetafieldIdList(FormAction inAction) {
		MetafieldIdList ids = new MetafieldIdList();
		for (FieldUsage f : getFields(inAction)) {
			ids.add(f.getMetafieldId());
		}
		return ids;
	}

	public List<FieldUsage> getFields(FormAction inAction) {
		List<FieldUsage> list = new ArrayList<FieldUsage>();
		for (FieldUsage f : _fields) {
			if (f.isUsedIn(inAction)) {
				list.add(f);
			}
		}
		return list;
	}

	public Content getFormContent(FormAction inAction) {
		return new Content(getFields(inAction));
	}

	public String toString() {
		return _variformId;
	}

	/** The items of a form for one action. */
	public static class Content {

		private final List<FieldUsage> _items;

		Content(List<FieldUsage> inItems) {
			_items = inItems;
		}

		/** The items of class inClass (the nested ones too: a form here has no nesting). */
		public Collection getItems(Class inClass, boolean inNested) {
			List list = new ArrayList();
			for (Object o : _items) {
				if (inClass.isInstance(o)) {
					list.add(o);
				}
			}
			return list;
		}
	}
}

// Stand-in for the host platform's form definitions (variforms): a "Variform" row of the store, keyed by form id:
// varEntity=ENTITY varController=CLASS|BEAN varCommand=CLASS|BEAN varFields="field[@lovKey],..."; "field#FORMID" holds a child form
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;

import java.util.ArrayList;
import java.util.List;

public class Variform {

	private final String _id;
	private final String _entityName;
	private final String _controller;
	private final String _command;
	private final List<FieldUsage> _fieldUsages = new ArrayList<FieldUsage>();
	/** Fields that hold a child form ("field#FORMID"): field -> the child's form id. */
	private final java.util.Map<MetafieldId, String> _childForms = new java.util.LinkedHashMap<MetafieldId, String>();

	public Variform(String inId, String inEntityName, String inController, String inCommand, String inFields) {
		_id = inId;
		_entityName = inEntityName;
		_controller = inController;
		_command = inCommand;
		if (inFields != null) {
			for (String spec : inFields.split("\\s*,\\s*")) {
				if (!spec.isEmpty()) {
					String[] child = spec.split("#", 2);
					if (child.length > 1) {
						_childForms.put(MetafieldIdFactory.valueOf(child[0]), child[1]);
						spec = child[0];
					}
					String[] parts = spec.split("@", 2);
					_fieldUsages.add(new FieldUsage(MetafieldIdFactory.valueOf(parts[0]), parts.length > 1 ? LovKeyFactory.valueOf(parts[1]) : null));
				}
			}
		}
	}

	/** The definition stored under inId; a form with no definition has no fields. */
	public static Variform find(String inId) {
		ValueObject row = HostStore.get().find("Variform", inId);
		if (row == null) {
			return new Variform(inId, null, null, null, null);
		}
		return new Variform(inId, text(row, "varEntity"), text(row, "varController"), text(row, "varCommand"), text(row, "varFields"));
	}

	private static String text(ValueObject inRow, String inField) {
		Object value = inRow.getFieldValue(MetafieldIdFactory.valueOf(inField));
		return value == null ? null : value.toString();
	}

	public String getId() {
		return _id;
	}

	public String getEntityName() {
		return _entityName;
	}

	public String getController() {
		return _controller;
	}

	public String getCommand() {
		return _command;
	}

	/** The form id of the child form field inFieldId holds, or null. */
	public String getChildFormId(MetafieldId inFieldId) {
		return _childForms.get(inFieldId);
	}

	public List<FieldUsage> getFieldUsages() {
		return _fieldUsages;
	}

	/** The form's field ids (a new list the caller may change). */
	public MetafieldIdList getMetafieldIdList(FormAction inFormAction) {
		MetafieldIdList list = new MetafieldIdList();
		for (FieldUsage usage : _fieldUsages) {
			list.add(usage.getMetafieldId());
		}
		return list;
	}

	public boolean hasField(MetafieldId inFieldId) {
		return getMetafieldIdList(null).contains(inFieldId);
	}
}

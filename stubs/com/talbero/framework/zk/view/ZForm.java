// Stand-in for the host platform's ZForm: the ZK window of a variform's form. compose() runs doPreCompose, lays the form
// controller's widgets out in a grid (Row > Cell with the label, Cell > ZViewField whose id is the field id) and runs
// doPostCompose; updateModels takes a submit's keys and shows its field changes.
package com.talbero.framework.zk.view;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.Iterator;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;
import org.zkoss.zul.Window;

public class ZForm extends Window {

	private FormController _formController;

	public FormController getFormController() {
		return _formController;
	}

	public void setFormController(FormController inFormController) {
		_formController = inFormController;
	}

	/** Builds the form's components from its controller's widgets. */
	public void compose() throws BizViolation {
		doPreCompose();
		// a controller the view was given unopened opens now, after the view's pre-compose step
		if (_formController.getValues() == null && !_formController.initForm()) {
			return;
		}
		Grid grid = new Grid();
		Rows rows = new Rows();
		rows.setParent(grid);
		for (ICarinaWidget widget : _formController.getFormWidgets()) {
			String fieldId = widget.getMetafieldId().getFieldId();
			Row row = new Row();
			Cell label = new Cell();
			new Label(fieldId).setParent(label);
			label.setParent(row);
			Cell value = new Cell();
			ZViewField field = new ZViewField();
			field.setMetafieldId(fieldId);
			field.setId(fieldId);
			field.setValue(widget.getUiValue());
			field.setVisible(widget.isVisible());
			field.setParent(value);
			value.setParent(row);
			row.setParent(rows);
		}
		grid.setParent(this);
		doPostCompose();
	}

	protected void doPreCompose() throws BizViolation {
	}

	protected void doPostCompose() throws BizViolation {
	}

	/** After a submit: the form's keys become inPrimaryKeys (when given) and each changed field shows its new value. */
	public void updateModels(BizResponse inBizResponse, String inEntityName, Serializable[] inPrimaryKeys, FieldChanges inOutFieldChanges) {
		if (inPrimaryKeys != null && _formController != null) {
			_formController.setPrimaryKeys(inPrimaryKeys);
		}
		if (inOutFieldChanges != null) {
			Iterator it = inOutFieldChanges.getIterator();
			while (it.hasNext()) {
				FieldChange change = (FieldChange) it.next();
				Component field = getFellowIfAny(change.getFieldId().getFieldId());
				if (field instanceof ZViewField) {
					((ZViewField) field).setValue(change.getNewValue() == null ? "" : String.valueOf(change.getNewValue()));
				}
			}
		}
	}
}

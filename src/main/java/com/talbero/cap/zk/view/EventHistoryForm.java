/*
 * Extends the CAP form so that, once composition is done, it fills the panel named FieldChanges
 * with one line for each field change recorded on the selected row. When there are no changes it
 * removes that panel instead. doPostCompose runs the parent's composition and then
 * addFieldChangesFormIfNeeded. That method reads the changes from the selected row's value object
 * and builds a grid of bold fields through getZViewField.
 */
package com.talbero.cap.zk.view;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.zk.util.ZFrameworkUtils;
import com.talbero.framework.zk.view.ZViewField;

import java.util.Iterator;

import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;

public class EventHistoryForm extends ZCapForm {
	private static final String FONT_STYLE = "font-weight:bold;";
	private static final String ARROW = String.valueOf('\u2192');
	private static final String FIELD_CHANGES_PANLE="FieldChanges";
	
	@Override
	protected void doPostCompose() throws BizViolation {
		super.doPostCompose();
		addFieldChangesFormIfNeeded();

	}

	private ZViewField getZViewField(String inMetafieldId, String inValue) {
		ZViewField zViewField = new ZViewField();
		zViewField.setMetafieldId(inMetafieldId);
		// The metafield id doubles as the component id.
		zViewField.setId(inMetafieldId);
		zViewField.setValue(inValue);
		zViewField.setStyle(FONT_STYLE);
		return zViewField;
	}

	/*
	 * Only if qrFieldChanges has resultCount >= 1 will the Grid be rendered; otherwise the panel is removed.
	 */
	private void addFieldChangesFormIfNeeded() {
		QueryResult qrFieldChanges = null;
		// With no selected row, qrFieldChanges stays null, which leads to the panel being removed.
		ValueObject tableVao = getVaoForSelectedRow();
		if (tableVao != null) {
			qrFieldChanges = (QueryResult) tableVao.getFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGES);
		}
		// The panel must exist under the parent and its first child must be a Groupbox, since
		// neither is checked before use.
		HtmlBasedComponent fcsComponent = ZFrameworkUtils.getFirstChildByName((HtmlBasedComponent) getParent(), FIELD_CHANGES_PANLE);
		if (qrFieldChanges != null && qrFieldChanges.getTotalResultCount() > 0) {
			Groupbox groupBox = (Groupbox) fcsComponent.getChildren().get(0);
			Grid grid = new Grid();
			Rows rows = new Rows();

			Iterator itrFieldChanges = qrFieldChanges.getIterator();

			while (itrFieldChanges.hasNext()) {
				Row row = new Row();
				ValueHolder vaoFieldChange = (ValueHolder) itrFieldChanges.next();
				MetafieldId metafieldId = (MetafieldId) vaoFieldChange.getFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_METAFIELD_ID);
				Object prevValue = vaoFieldChange.getFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_PREV_VALUE);
				Object newValue = vaoFieldChange.getFieldValue(ArgoBizMetafield.EVENT_FIELD_CHANGE_NEW_VALUE);
				String prev = FrameworkPresentationUtils.getFieldValueAsString(metafieldId, prevValue);
				String post = FrameworkPresentationUtils.getFieldValueAsString(metafieldId, newValue);
				// Each line reads previous value, arrow, new value: values rendered as X and Y
				// show as X→Y.
				String changeString = prev + ARROW + post;
				row.appendChild(getZViewField(metafieldId.getQualifiedId(), changeString));
				row.setSpans("2,5");
				rows.appendChild(row);
				grid.appendChild(rows);
			}
			groupBox.appendChild(grid);
		} else {
			// Detaching the panel takes it out of the component tree when there is nothing to
			// show.
			fcsComponent.setParent(null);
		}
	}
}

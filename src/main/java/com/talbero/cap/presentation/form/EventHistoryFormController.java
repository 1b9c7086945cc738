/*
 * Shows one event-history row in a form, with both methods reading that row's value object from
 * the "vaoFromTableModel" attribute. includeField limits the fields to the variform's list for the
 * current action, minus field changes. Responsible party is also dropped when the row has none.
 * fetchCurrentValues fills applied-by and responsible party from the row when the loaded values
 * lack them.
 */
package com.talbero.cap.presentation.form;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

public class EventHistoryFormController extends FormController
{
	/**
	 * Built on the first includeField call and reused for every later field, so changes to the row
	 * attribute after that point are not picked up.
	 */
	MetafieldIdList _metafieldsToDisplay;

	protected boolean includeField(FieldUsage inFieldUsage)
	{
		if (_metafieldsToDisplay == null)
			_metafieldsToDisplay = getMetafieldsToDisplay();

		// Only fields in the display list are shown, even if the variform configures more.
		if (!_metafieldsToDisplay.contains(inFieldUsage.getMetafieldId()))
			return false;

		return super.includeField(inFieldUsage);
	}

	private MetafieldIdList getMetafieldsToDisplay() {
		MetafieldIdList metafieldList = getVariform().getMetafieldIdList(getFormAction());
		ValueObject vao = (ValueObject)getAttribute("vaoFromTableModel");

		metafieldList.remove(ArgoBizMetafield.EVENT_FIELD_CHANGES);
		// Without a row value object, responsible party stays in the list; only field changes is
		// always removed.
		if(vao!=null && vao.getFieldValue(ArgoBizMetafield.EVENT_RESPONSIBLE_PARTY) == null) {
			metafieldList.remove(ArgoBizMetafield.EVENT_RESPONSIBLE_PARTY);
		}

		return metafieldList;
	}

        /*
         * Fills applied-by and responsible party from the table row's value object when they are missing.
         */
        @Override
        public ValueHolder fetchCurrentValues(Serializable inEntityGkey) throws BizViolation {
            ValueObject vao = (ValueObject) super.fetchCurrentValues(inEntityGkey);
            // When the superclass returns null, the row attribute is never read and null is
            // returned.
            ValueObject vo = null;
            if(null != vao) {
                vo = (ValueObject) getAttribute("vaoFromTableModel");
            }
            if(null != vo) {
                vao.setFieldIfNotPresentOrNull(ArgoBizMetafield.EVENT_APPLIED_BY, vo.getFieldValue(ArgoBizMetafield.EVENT_APPLIED_BY));
                vao.setFieldIfNotPresentOrNull(ArgoBizMetafield.EVENT_RESPONSIBLE_PARTY, vo.getFieldValue(ArgoBizMetafield.EVENT_RESPONSIBLE_PARTY));
            }
            return vao;
        }
}

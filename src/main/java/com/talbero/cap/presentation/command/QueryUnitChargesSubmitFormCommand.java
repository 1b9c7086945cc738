/*
 * Handles submission of the unit charges query form. It builds a value object from the submitted
 * field changes plus the form's non-null initial values. It then accepts only units whose category
 * is IMPORT or EXPORT. Only then does it open variform "CAP008" as a dialog, passing the value
 * object under "queryUnitChargesFormVao", the key PayInvoiceDoSubmitCommand reads. Any exception
 * in these steps is logged and turned into a severe failure message on the returned response.
 */
package com.talbero.cap.presentation.command;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.DestinationEnum;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class QueryUnitChargesSubmitFormCommand extends SubmitFormCommand {

	@Override
	public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
		BizResponse response = new BizResponse();
		try {
			// The dialog command is built before validation but executed only when validation
			// passes.
			VariformUiCommand command = new VariformUiCommand("CAP008");
			command.setDestination(DestinationEnum.DIALOG);
			final ValueObject queryUnitChargesVao = getNewValueObjectFromFieldChanges(inEntityName, inEntityGkey, inOutFieldChanges);
			// "entityname" is fixed to "UnitFacilityVisit", while the entity key is stored under
			// whatever entity name was submitted.
			Map args = new HashMap();
			args.put("entityname", "UnitFacilityVisit");
			args.put(inEntityName, inEntityGkey);
			args.put("queryUnitChargesFormVao", queryUnitChargesVao);
			// validateContainerType appends to and returns the same response, so the next line
			// checks whether it added its message.
			response = validateContainerType(response, queryUnitChargesVao);
			if (response.containsMessage(InventoryPropertyKeys.QUERY_CHARGES_NOT_ALLOWED_FOR_CATEGORY)) {
				// Returns with the error and without opening the dialog.
				return response;
			}
			command.execute(args);
		}
		catch (Exception e) {
			// Reached for BizViolation from validateContainerType and for failures while building
			// or executing the dialog; the exception text becomes the message parameter.
			LOGGER.error("QueryUnitChargesController:doAfterSave(): Exception " + e);
			response.appendMessage(MessageLevel.SEVERE, FrameworkUiPropertyKeys.FAILURE__REQUEST_WITH_CAUSE, null, new String[]{e.toString()});
		}
		return response;
	}

	/**
	 * Any category other than IMPORT or EXPORT adds a severe
	 * QUERY_CHARGES_NOT_ALLOWED_FOR_CATEGORY message with the category key as its parameter, and
	 * the same response is returned.
	 */
	private BizResponse validateContainerType(final BizResponse inBizResponse, final ValueObject inQueryUnitChargesVao) throws BizViolation {
		LOGGER.debug("Inside QueryUnitChargesSubmitFormCommand:validateContainerType");
		final UnitCategoryEnum category = (UnitCategoryEnum) inQueryUnitChargesVao.getFieldValue(UnitField.UFV_CATEGORY);
		// A null category fails both checks and is reported with an empty category.
		if (!UnitCategoryEnum.IMPORT.equals(category) && !UnitCategoryEnum.EXPORT.equals(category)) {
			LOGGER.debug("Invalid Container Type to show Unit Charges");
			LOGGER.debug("Error Message :" + InventoryPropertyKeys.QUERY_CHARGES_NOT_ALLOWED_FOR_CATEGORY);
			inBizResponse.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.QUERY_CHARGES_NOT_ALLOWED_FOR_CATEGORY, null, new String[]{category == null ? "" : category.getKey()});
		}
		return inBizResponse;
	}

	/**
	 * Submitted changes take precedence: they are written first, then initial form values fill
	 * only fields that are still absent, and only when not null. For example, initial A=1, B=2
	 * with a change B=5 gives A=1, B=5.
	 */
	private ValueObject getNewValueObjectFromFieldChanges(String inEntityName, Serializable inEntityGkey, FieldChanges inFieldChanges) {
		final ValueHolder initialValueHolder = getFormController().getValues();
		ValueObject vao = new ValueObject(inEntityName);
		vao.setEntityPrimaryKey(inEntityGkey);
		// With no field changes, the value object holds only the key and the initial values.
		if (inFieldChanges != null) {
			for (Iterator<FieldChange> fieldChangeIterator = inFieldChanges.getIterator(); fieldChangeIterator.hasNext(); ) {
				FieldChange fieldChange = fieldChangeIterator.next();
				vao.setFieldValue(fieldChange.getMetafieldId(), fieldChange.getNewValue());
			}
		}
		for (Object fieldObj : initialValueHolder.getFields()) {
			MetafieldId metafieldId = (MetafieldId) fieldObj;
			if (initialValueHolder.getFieldValue(metafieldId) != null && !vao.isFieldPresent(metafieldId)) {
				vao.setFieldValue(metafieldId, initialValueHolder.getFieldValue(metafieldId));
			}
		}
		return vao;
	}


	private static final Logger LOGGER = Logger.getLogger(QueryUnitChargesSubmitFormCommand.class);
}

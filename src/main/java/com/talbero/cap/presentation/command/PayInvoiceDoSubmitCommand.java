/*
 * Submits a credit-card payment for queried unit charges. execute stores the charges form's value
 * object and the card child form from the attribute map in two fields, and submitPayment reads
 * them, so execute must run first. submitPayment copies every form value into a FieldChanges,
 * merges in the card form's changes and sets the payment amount from the invoice total. It then
 * sends one CRUD operation on "Unit" to the handler mapped under "invPayUnitChargesByCreditCard".
 * Errors, whether thrown as BizViolation or returned in the response, get a severe billing message
 * in a finally block.
 */
package com.talbero.cap.presentation.command;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.ApiMapping;
import com.talbero.framework.portal.ApiMappings;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.IDoSubmitCommand;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryPropertyKeys;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PayInvoiceDoSubmitCommand implements IDoSubmitCommand {

	/**
	 * Charges form values for the current submit, overwritten on each execute; they become the
	 * payment's field changes, and its invoice total becomes the payment amount.
	 */
	private ValueObject _invoiceFormVo;
	/**
	 * Child form holding the credit card details, whose field changes are merged into the payment.
	 */
	private FormController _childCreditCardForm;

	public BizResponse execute(final Map<String, Object> inAttrs, final String inEntityName, final Serializable inEntityGkey,
	                           final FieldChanges inOutFieldChanges) {
		// The key is the one QueryUnitChargesSubmitFormCommand uses to pass its value object to
		// the dialog.
		_invoiceFormVo = (ValueObject) inAttrs.get("queryUnitChargesFormVao");
		_childCreditCardForm = (FormController) inAttrs.get("childCreditCardMetafieldForm");

		return submitPayment();
	}

	private BizResponse submitPayment() {
		BizResponse response = new BizResponse();
		try {
			FieldChanges  fieldChanges = new FieldChanges();
			// Every field of the charges form is copied, so the handler receives the query values
			// along with the card data.
			for (final Object entryObj : _invoiceFormVo.getMetafieldIdValueMapCopy().entrySet()) {
				final Map.Entry entry = (Map.Entry) entryObj;
				fieldChanges.setFieldChange((MetafieldId) entry.getKey(), entry.getValue());
			}
			addCreditCardDetails(fieldChanges);
			// Written after the copied values and card details.
			fieldChanges.setFieldChange(InventoryBizMetafield.PAYMENT_AMOUNT, _invoiceFormVo.getFieldValue(InventoryBizMetafield.INVOICE_TOTAL));
			final ApiMapping mapping = ApiMappings.getApiMapping("invPayUnitChargesByCreditCard");
			BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
			// The request's update target is the handler class and method registered for the
			// payment mapping.
			request.setUpdateTarget(mapping.getHandlerClass(), mapping.getHandlerMethod());
			final CrudOperation crudOperation = new CrudOperation(null, 2, "Unit", fieldChanges, null);
			request.addCrudOperation(crudOperation);
			// If this or the steps above throw BizViolation, response is still the empty one
			// created above, and the catch appends the violation to it.
			response = CrudDelegate.processBizRequest(request);
		} catch (BizViolation inBizViolation) {
			response.appendMessage(inBizViolation);
		} finally {
			// The finally block runs after both a normal return and the catch, but it changes only
			// responses that carry an error.
			if (response.hasError()) {
				// An existing billing web service error, or otherwise an XML error, gets a severe
				// message under the same key appended.
				if (response.containsMessage(InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR)) {
					response.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR, null, null);
				}
				else if (response.containsMessage(InventoryPropertyKeys.BILLING_WEBSERVICE_XML_ERROR)) {
					response.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.BILLING_WEBSERVICE_XML_ERROR, null, null);
				}
				else if (response.getMessageCount() > 1) {
					List messageList = response.getMessageCollector().getMessages();
					LOGGER.warn("Error from WS @Method submitPayment   " + messageList.get(0).toString());
					// For example, a 350-character first message is passed as its first 200
					// characters, and a 50-character one is passed whole.
					final String firstMessage = messageList.get(0).toString();
					// Truncate the message shown to the user to at most 200 characters
					final String userMessage = firstMessage.substring(0, Math.min(200, firstMessage.length()));
					response.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR, userMessage, null);
				}
			}
		}
		return response;
	}

	private void addCreditCardDetails(FieldChanges inOutFieldChanges) throws BizViolation {
		// A BizViolation raised by the card form propagates to the catch in submitPayment.
		inOutFieldChanges.addFieldChanges(_childCreditCardForm.getFieldChanges(true));
	}


	/**
	 * Nothing to release, because both fields are replaced on the next execute.
	 */
	public void dispose() {
	}

	private static final Logger LOGGER = Logger.getLogger(PayInvoiceDoSubmitCommand.class);
}

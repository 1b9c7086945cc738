// Stand-in for the host platform's billing service: a unit's draft invoice from its charge rows ("UnitCharge" rows with
// chgUnit, chgDescription, chgAmount, chgTax, chgPaid), card payments (answered unpaid unless a test sets an
// authorizer), draft deletion and the payment receipt's address (a setting pointing at this machine).
package com.talbero.host;

import com.talbero.framework.configuration.StringConfig;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BillingHandler {

	public static final MetafieldId CHG_UNIT = MetafieldIdFactory.valueOf("chgUnit");
	public static final MetafieldId CHG_DESCRIPTION = MetafieldIdFactory.valueOf("chgDescription");
	public static final MetafieldId CHG_AMOUNT = MetafieldIdFactory.valueOf("chgAmount");
	public static final MetafieldId CHG_TAX = MetafieldIdFactory.valueOf("chgTax");
	public static final MetafieldId CHG_PAID = MetafieldIdFactory.valueOf("chgPaid");
	public static final MetafieldId INVOICE_STATUS = MetafieldIdFactory.valueOf("invoiceStatus");
	public static final MetafieldId INVOICE_UFV = MetafieldIdFactory.valueOf("invoiceUfv");
	public static final MetafieldId PAYMENT_INVOICE = MetafieldIdFactory.valueOf("paymentInvoice");
	public static final MetafieldId PAYMENT_DATE = MetafieldIdFactory.valueOf("paymentDate");

	/** Where billing shows a payment's receipt; %paymentGkey% is replaced. */
	public static final StringConfig RECEIPT_URL = new StringConfig("RL", "BILLING", "RECEIPT_URL", "BILLING_RECEIPT_URL",
			"http://localhost:18080/billing/receipt/%paymentGkey%", 255, false, 0, 0, null, "1", null, null, null);

	/** Decides a card payment: gives the authorization code, or null when the payment is refused. */
	public interface CardAuthorizer {
		String authorize(ValueObject inInvoice, FieldChanges inPayment);
	}

	private static final CardAuthorizer UNPAID = (inInvoice, inPayment) -> null;
	private static volatile CardAuthorizer _authorizer = UNPAID;

	/** Sets who decides card payments; null puts back the default, which answers unpaid. */
	public static void setCardAuthorizer(CardAuthorizer inAuthorizer) {
		_authorizer = inAuthorizer == null ? UNPAID : inAuthorizer;
	}

	/** invQueryUnitCharges: a new draft invoice of the unit visit's unpaid charges, as a "Unit" value object. */
	public void queryUnitCharges(BizRequest inRequest, BizResponse inOutResponse) {
		FieldChanges changes = changes(inRequest);
		ValueObject ufv = HostStore.get().find("UnitFacilityVisit", value(changes, InventoryField.UFV_GKEY));
		Object unit = ufv == null ? null : ufv.getFieldValue(InventoryField.UFV_UNIT);
		if (!(unit instanceof ValueObject)) {
			inOutResponse.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR, null,
					new Object[]{"no unit visit " + value(changes, InventoryField.UFV_GKEY)});
			return;
		}
		BigDecimal charges = BigDecimal.ZERO;
		BigDecimal taxes = BigDecimal.ZERO;
		List<ValueObject> items = new ArrayList<ValueObject>();
		List<Object> chargeKeys = new ArrayList<Object>();
		for (ValueObject charge : HostStore.get().findBy("UnitCharge", CHG_UNIT, unit)) {
			if (Boolean.TRUE.equals(charge.getFieldValue(CHG_PAID))) {
				continue;
			}
			BigDecimal amount = money(charge.getFieldValue(CHG_AMOUNT));
			BigDecimal tax = money(charge.getFieldValue(CHG_TAX));
			charges = charges.add(amount);
			taxes = taxes.add(tax);
			ValueObject item = new ValueObject("InvoiceItem", charge.getEntityPrimaryKey());
			item.setFieldValue(CHG_DESCRIPTION, charge.getFieldValue(CHG_DESCRIPTION));
			item.setFieldValue(CHG_AMOUNT, amount.doubleValue());
			item.setFieldValue(CHG_TAX, tax.doubleValue());
			items.add(item);
			chargeKeys.add(charge.getEntityPrimaryKey());
		}
		ValueObject invoice = new ValueObject("Invoice");
		HostStore.get().put(invoice);
		String draftNbr = "D" + invoice.getEntityPrimaryKey();
		invoice.setFieldValue(InventoryBizMetafield.INVOICE_DRAFT_NBR, draftNbr);
		invoice.setFieldValue(INVOICE_STATUS, "DRAFT");
		invoice.setFieldValue(INVOICE_UFV, ufv);
		invoice.setFieldValue(InventoryBizMetafield.INVOICE_CHARGES, charges.doubleValue());
		invoice.setFieldValue(InventoryBizMetafield.INVOICE_TAXES, taxes.doubleValue());
		invoice.setFieldValue(InventoryBizMetafield.INVOICE_TOTAL, charges.add(taxes).doubleValue());
		invoice.setFieldValue(InventoryBizMetafield.INVOICE_ITEMS, chargeKeys);

		// the service answers amounts as text
		ValueObject answer = new ValueObject("Unit", ((ValueObject) unit).getEntityPrimaryKey());
		answer.setFieldValue(InventoryBizMetafield.INVOICE_GKEY, invoice.getEntityPrimaryKey());
		answer.setFieldValue(InventoryBizMetafield.INVOICE_DRAFT_NBR, draftNbr);
		answer.setFieldValue(InventoryBizMetafield.INVOICE_CHARGES, charges.toPlainString());
		answer.setFieldValue(InventoryBizMetafield.INVOICE_TAXES, taxes.toPlainString());
		answer.setFieldValue(InventoryBizMetafield.INVOICE_TOTAL, charges.add(taxes).toPlainString());
		answer.setFieldValue(InventoryBizMetafield.INVOICE_ITEMS, items);
		Object payee = value(changes, InventoryBizMetafield.INVOICE_PAYEE);
		ValueObject payeeRow = payee == null ? null : HostStore.get().find("ScopedBizUnit", payee);
		if (payeeRow != null) {
			answer.setFieldValue(InventoryBizMetafield.INVOICE_PAYEE_ID, payeeRow.getFieldValue(MetafieldIdFactory.valueOf("bzuId")));
		}
		inOutResponse.setResult(answer);
	}

	/** invPayUnitChargesByCreditCard: pays the draft invoice when the authorizer gives a code; else answers unpaid. */
	public void payUnitChargesByCreditCard(BizRequest inRequest, BizResponse inOutResponse) {
		FieldChanges changes = changes(inRequest);
		ValueObject invoice = findDraft(value(changes, InventoryBizMetafield.INVOICE_DRAFT_NBR));
		if (invoice == null) {
			inOutResponse.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR, null,
					new Object[]{"no draft invoice " + value(changes, InventoryBizMetafield.INVOICE_DRAFT_NBR)});
			return;
		}
		Object amount = value(changes, InventoryBizMetafield.PAYMENT_AMOUNT);
		String authCode = _authorizer.authorize(invoice, changes);
		if (authCode == null) {
			inOutResponse.appendMessage(MessageLevel.SEVERE, null, "Billing refused the card payment of " + amount + " for invoice "
					+ invoice.getFieldValue(InventoryBizMetafield.INVOICE_DRAFT_NBR) + ": the charges stay unpaid.", null);
			return;
		}
		ValueObject payment = new ValueObject("Payment");
		payment.setFieldValue(PAYMENT_INVOICE, invoice);
		payment.setFieldValue(InventoryBizMetafield.PAYMENT_AMOUNT, amount);
		payment.setFieldValue(InventoryBizMetafield.CREDIT_CARD_AUTH_CODE, authCode);
		payment.setFieldValue(PAYMENT_DATE, new Date());
		HostStore.get().put(payment);
		invoice.setFieldValue(INVOICE_STATUS, "FINAL");
		for (Object chargeKey : (List) invoice.getFieldValue(InventoryBizMetafield.INVOICE_ITEMS)) {
			ValueObject charge = HostStore.get().find("UnitCharge", chargeKey);
			if (charge != null) {
				charge.setFieldValue(CHG_PAID, Boolean.TRUE);
			}
		}
		ValueObject answer = new ValueObject("Unit");
		answer.setFieldValue(InventoryBizMetafield.PAYMENT_AMOUNT, amount == null ? null : Double.valueOf(amount.toString()));
		answer.setFieldValue(InventoryBizMetafield.CREDIT_CARD_AUTH_CODE, authCode);
		answer.setFieldValue(InventoryBizMetafield.PAYMENT_GKEY, payment.getEntityPrimaryKey());
		answer.setFieldValue(InventoryBizMetafield.INVOICE_GKEY, invoice.getEntityPrimaryKey());
		inOutResponse.setResult(answer);
	}

	/** invDeleteInvoice: drops the draft invoice with this draft number. */
	public void deleteInvoice(BizRequest inRequest, BizResponse inOutResponse) {
		Object draftNbr = value(changes(inRequest), InventoryBizMetafield.INVOICE_DRAFT_NBR);
		ValueObject invoice = findDraft(draftNbr);
		if (invoice == null) {
			inOutResponse.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR, null, new Object[]{"no draft invoice " + draftNbr});
			return;
		}
		HostStore.get().remove("Invoice", invoice.getEntityPrimaryKey());
	}

	/** invViewPaymentReceipt: the address of the payment's receipt, as the return value. */
	public void viewPaymentReceipt(BizRequest inRequest, BizResponse inOutResponse) {
		Object paymentGkey = value(changes(inRequest), InventoryBizMetafield.PAYMENT_GKEY);
		if (HostStore.get().find("Payment", paymentGkey) == null) {
			inOutResponse.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR, null, new Object[]{"no payment " + paymentGkey});
			return;
		}
		inOutResponse.setReturnValue(RECEIPT_URL.getSetting(inRequest.getUserContext()).replace("%paymentGkey%", String.valueOf(paymentGkey)));
	}

	private static ValueObject findDraft(Object inDraftNbr) {
		for (ValueObject invoice : HostStore.get().findBy("Invoice", InventoryBizMetafield.INVOICE_DRAFT_NBR, inDraftNbr)) {
			if ("DRAFT".equals(invoice.getFieldValue(INVOICE_STATUS))) {
				return invoice;
			}
		}
		return null;
	}

	private static FieldChanges changes(BizRequest inRequest) {
		FieldChanges all = new FieldChanges();
		for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext(); ) {
			FieldChanges fcs = ((CrudOperation) it.next()).getFieldChanges();
			if (fcs != null) {
				all.addFieldChanges(fcs);
			}
		}
		return all;
	}

	private static Object value(FieldChanges inChanges, MetafieldId inFieldId) {
		FieldChange fc = inChanges.getFieldChange(inFieldId);
		return fc == null ? null : fc.getNewValue();
	}

	private static BigDecimal money(Object inValue) {
		return inValue == null ? BigDecimal.ZERO.setScale(2) : new BigDecimal(inValue.toString()).setScale(2, RoundingMode.HALF_UP);
	}
}

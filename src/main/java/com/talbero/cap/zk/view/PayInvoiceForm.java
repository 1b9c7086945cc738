/*
 * Shows a confirmation dialog after an invoice payment is applied. Before composing, the form
 * keeps the value object that seeded it, because the invoice total is read from there. The payment
 * amount, authorization code and keys are read from the "Unit" value object of the response. The
 * dialog shows the remaining balance, which is the invoice total minus the payment amount.
 */
package com.talbero.cap.zk.view;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.zk.view.ZForm;
import com.talbero.inventory.InventoryBizMetafield;

import java.io.Serializable;

public class PayInvoiceForm extends ZForm {

  private ValueObject _formValuesVo;

  protected void doPreCompose() throws BizViolation {
    super.doPreCompose();
    //Returns the value object state that was used as the initial values for this form
    _formValuesVo = (ValueObject) getFormController().getAttribute("queryUnitChargesFormVao");
  }

  public void updateModels(BizResponse inBizResponse, String inEntityName, Serializable[] inPrimaryKeys, FieldChanges inOutFieldChanges) {
    super.updateModels(inBizResponse, inEntityName, inPrimaryKeys, inOutFieldChanges);
    // The dialog opens only after the base class has applied the response to the models.
    showUnitChargesPaidDialog(inBizResponse.getValueObject("Unit"));
  }

  private void showUnitChargesPaidDialog(ValueObject inPaymentResponseVo) {

    Double paymentAmount = (Double) inPaymentResponseVo.getFieldValue(InventoryBizMetafield.PAYMENT_AMOUNT);
    // The invoice total comes from the value object stored in doPreCompose, not from the response,
    // so the pre-compose step must already have run.
    Double invoiceAmount = (Double) _formValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_TOTAL);
    String authNbr = (String) inPaymentResponseVo.getFieldValue(InventoryBizMetafield.CREDIT_CARD_AUTH_CODE);
    Long paymentGkey = (Long) inPaymentResponseVo.getFieldValue(InventoryBizMetafield.PAYMENT_GKEY);
    Long invoiceGkey = (Long) inPaymentResponseVo.getFieldValue(InventoryBizMetafield.INVOICE_GKEY);

    assert invoiceAmount != null && paymentAmount != null;

    // The Double values are unboxed for the subtraction. For example, an invoice total of 150.0
    // and a payment of 100.0 give a balance of 50.0.
    Double balance = invoiceAmount - paymentAmount;

    UnitInvoicePaidDialog dialog = new UnitInvoicePaidDialog();
    dialog.setInvoiceGkey(invoiceGkey);
    dialog.setPaymentGkey(paymentGkey);
    dialog.setPaidAmount(paymentAmount);
    dialog.setBalanceAmount(balance);
    dialog.setCcAuthCode(authNbr);

    dialog.display();

  }
}

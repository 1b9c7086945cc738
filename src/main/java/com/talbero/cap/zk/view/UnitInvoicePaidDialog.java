/*
 * Shows the outcome of a captured credit card payment and can open its receipt. A caller fills the
 * fields through the setters, then calls display. This shows a translated message box with the
 * authorization code, the paid amount and the balance, plus Ok and receipt buttons. Choosing the
 * receipt button sends a request for the "Unit" entity through the "invViewPaymentReceipt" API
 * mapping, carrying the payment and invoice keys. The document at the URL returned by that request
 * is then opened.
 */
package com.talbero.cap.zk.view;

import com.talbero.cap.CapPropertyKeys;
import com.talbero.framework.portal.ApiMapping;
import com.talbero.framework.portal.ApiMappings;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.zk.server.context.ZkRequestContextFactory;
import com.talbero.framework.zk.util.ZFrameworkUtils;
import com.talbero.framework.zk.view.ZMessageBox;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryPropertyKeys;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.zkoss.zul.Messagebox;

/**
 * Post-capture of credit card, a popup displays payment response.
 */
public class UnitInvoicePaidDialog {

  private Serializable _paymentGkey;

  private Serializable _invoiceGkey;

  private Double _paidAmount;

  private Double _balanceAmount;

  private String _ccAuthCode;

  public void display() {

    MessageTranslator translator = ZkRequestContextFactory.currentZkRequestContext().getMessageTranslator();

    // These CSS classes give the message box its information icon.
    String style = "z-messagebox-icon z-messagebox-information";
    String title = translator.getMessage(InventoryPropertyKeys.LABEL_UNIT_CHARGES_PAID);

    // LinkedHashMap keeps insertion order, so Ok is placed before the receipt button.
    Map<Integer, String> buttons = new LinkedHashMap<Integer, String>();
    buttons.put(Messagebox.OK,"Ok");
    // The keys are the values that ZMessageBox.show returns: the receipt button takes the YES
    // button's key, which handleUserResponse tests for, so the two must stay in step.
    buttons.put(Messagebox.YES,translator.getMessage(InventoryPropertyKeys.VIEW_PAYMENT_RECEIPT));

    try {
      // show waits for the user's choice and returns the key of the chosen button. If the wait is
      // interrupted, the exception is swallowed and no receipt is fetched.
      int response = ZMessageBox.show(getMessage(), title, buttons, style);
      handleUserResponse(response);
    } catch (InterruptedException e) {
      // Do nothing
    }
  }

  private void handleUserResponse(int inResponse) {

    // Only the receipt button's key opens a receipt; Ok does nothing.
    if (Messagebox.YES == inResponse) {
      displayReceipt();
    }
  }

  private void displayReceipt() {
    String receiptUrl = fetchReceiptUrl();
    // A null return value means billing produced no receipt, and a BizFailure is raised instead.
    if (receiptUrl != null) {
      ZFrameworkUtils.showDocument(receiptUrl);
    } else {
      throw BizFailure.create("Could not obtain receipt from Billing. Check Billing log file");
    }
  }

  private String fetchReceiptUrl() {
    FieldChanges fieldChanges = new FieldChanges();
    // The payment and invoice keys set on this dialog identify which receipt the handler returns.
    fieldChanges.setFieldChange(InventoryBizMetafield.PAYMENT_GKEY, _paymentGkey);
    fieldChanges.setFieldChange(InventoryBizMetafield.INVOICE_GKEY, _invoiceGkey);

    BizRequest request = new BizRequest(ZkRequestContextFactory.currentZkRequestContext().getUserContext());
    ApiMapping mapping = ApiMappings.getApiMapping("invViewPaymentReceipt");

    // The request is routed to the handler class and method registered under the mapping name.
    request.setUpdateTarget(mapping.getHandlerClass(), mapping.getHandlerMethod());
    CrudOperation crudOperation = new CrudOperation(null, 2 ,"Unit", fieldChanges, null);

    request.addCrudOperation(crudOperation);
    BizResponse response = CrudDelegate.processBizRequest(request);
    // The handler's return value is the receipt URL.
    return (String) response.getReturnValue();
  }

  @Nullable
  private String getMessage(){
    MessageTranslator translator = ZkRequestContextFactory.currentZkRequestContext().getMessageTranslator();
    // The message placeholders are filled in order: authorization code, paid amount, then balance.
    return translator.getMessage(
            CapPropertyKeys.UNIT_CHARGES_PAID_RESPONSE,
            new Object[]{_ccAuthCode,_paidAmount, _balanceAmount});
  }

  public void setPaymentGkey(Serializable inPaymentGkey) {
    _paymentGkey = inPaymentGkey;
  }

  public void setInvoiceGkey(Serializable inInvoiceGkey) {
    _invoiceGkey = inInvoiceGkey;
  }

  public void setPaidAmount(Double inPaidAmount) {
    _paidAmount = inPaidAmount;
  }

  public void setBalanceAmount(Double inBalanceAmount) {
    _balanceAmount = inBalanceAmount;
  }

  public void setCcAuthCode(String inCcAuthCode) {
    _ccAuthCode = inCcAuthCode;
  }
}

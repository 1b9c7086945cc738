/*
 * Fills a pay-invoice form from values stored earlier under the "queryUnitChargesFormVao"
 * attribute. It copies the paid-thru day, payee, invoice class and money amounts into the form's
 * widgets, and fixes the payment type to credit. configure first copies a credit-card child form
 * from the request context into this form's attributes. After values are assigned, setFieldValue
 * can then use that child form for fields this form lacks. Editing and the OK button depend on the
 * CAP_PAY_INVOICE privilege, and submitting sends only the payment type.
 */
package com.talbero.cap.presentation.form;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.BillingSupportedPaymentTypeEnum;
import com.talbero.cap.CapBizMetafield;
import com.talbero.cap.security.CapPrivs;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;

public class PayInvoiceFormController extends ChargesFormController{

    @Override
    public void configure() {
        ICarinaWidget childWidget = getFormWidget(CapBizMetafield.CREDIT_CARD_CHILD_FORM);
        childWidget.getValue();
        // The child form is copied into this form's attributes because setFieldValue reads it from
        // there; when the request carries none, fields absent from this form are silently skipped.
        FormController childCreditCardMetafieldForm = (FormController) PresentationContextUtils.getRequestContext().getAttribute("childCreditCardMetafieldForm");
        setAttribute("childCreditCardMetafieldForm", childCreditCardMetafieldForm);
        super.configure();
    }

    @Override
    protected void configureButtonPane() {
        // Opening the form for editing before the inherited pane is built lets the buttons reflect
        // an editable form; users without the privilege keep the inherited read-only state.
        if (CapPrivs.CAP_PAY_INVOICE.isAllowed(FrameworkPresentationUtils.getUserContext())) {
            setReadOnly(false);
        }
        super.configureButtonPane();
        CarinaButton saveButton = getButton(FrameworkUserActions.EXECUTE);
        if (saveButton != null) {
            saveButton.setLabelPropertyKey(FrameworkPropertyKeys.LABEL_ACTION_OK);
            // Without the privilege the OK button is still shown, relabelled, but cannot be used.
            if (!CapPrivs.CAP_PAY_INVOICE.isAllowed(FrameworkPresentationUtils.getUserContext())) {
                saveButton.setInoperable(Boolean.TRUE);
            }
        }
        CarinaButton cancelButton = getButton(FrameworkUserActions.CANCEL);
        if (cancelButton != null) {
            cancelButton.setLabelPropertyKey(FrameworkPropertyKeys.LABEL_ACTION_CLOSE);
        }
    }

    @Override
    public void afterValuesAssigned() {
        super.afterValuesAssigned();
        setCustomFieldValues();
    }

    private void setCustomFieldValues() {
        // Precondition: the attribute must hold a ValueObject, otherwise the first getFieldValue
        // call throws a NullPointerException.
        ValueObject formValuesVo = (ValueObject) getAttribute("queryUnitChargesFormVao");
        setFieldValue(InventoryField.UFV_PAID_THRU_DAY, formValuesVo.getFieldValue(InventoryField.UFV_PAID_THRU_DAY));
        setFieldValue(InventoryBizMetafield.INVOICE_PAYEE_ID, formValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_PAYEE_ID));
        setFieldValue(InventoryBizMetafield.INVOICE_CLASS, formValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_CLASS));
        // Payment type is always shown as credit, the same value getFieldChanges submits.
        setFieldValue(InventoryBizMetafield.PAYMENT_TYPE, BillingSupportedPaymentTypeEnum.CREDIT.getKey());
        // Raw invoice amounts are converted through ArgoUtils.getMoneyValue before being shown.
        Object taxes = ArgoUtils.getMoneyValue(formValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_TAXES));
        Object total = ArgoUtils.getMoneyValue(formValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_TOTAL));
        Object charges = ArgoUtils.getMoneyValue(formValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_CHARGES));
        setFieldValue(InventoryBizMetafield.INVOICE_TOTAL, total);
        setFieldValue(InventoryBizMetafield.INVOICE_CHARGES, charges);
        setFieldValue(InventoryBizMetafield.INVOICE_TAXES, taxes);
    }

    @Override
    public FieldChanges getFieldChanges(boolean inValidate) throws BizViolation {
        // Ignores inValidate and every widget value: the submitted changes always hold just one
        // field, the payment type set to CREDIT.
        FieldChange fieldChange = new FieldChange(InventoryBizMetafield.PAYMENT_TYPE, BillingSupportedPaymentTypeEnum.CREDIT.getKey());
        FieldChanges fcs = new FieldChanges();
        fcs.setFieldChange(fieldChange);
        return fcs;
    }

    /**
     * Looks the field up on this form first, then on the credit-card child form; if neither has a
     * widget for it, the value is dropped without error.
     */
    private void setFieldValue(MetafieldId inFieldId, Object inValue) {

        ICarinaWidget widget = getFormWidget(inFieldId);
        if (widget == null) {
            FormController childCreditCardMetafieldForm = (FormController) getAttribute("childCreditCardMetafieldForm");
            if (childCreditCardMetafieldForm != null) {
                widget = childCreditCardMetafieldForm.getFormWidget(inFieldId);
            }
        }

        if (widget != null) {
            widget.setValue(inValue);
        }
    }

}

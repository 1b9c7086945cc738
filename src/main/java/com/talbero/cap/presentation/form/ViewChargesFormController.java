/*
 * Shows the charges for a unit facility visit and lets users holding the pay-invoice privilege
 * open a payment dialog. A value object stored under "queryUnitChargesFormVao" is the shared
 * state. configure copies it into the request context, where ViewChargesChildTableManager reads
 * it. fetchCurrentValues fills it in place with the results of the invQueryUnitCharges request.
 * The save button listener passes the same object on to the CAP016 dialog. If no such object is
 * stored, loading falls back to the parent controller's behaviour.
 */
package com.talbero.cap.presentation.form;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.cap.security.CapPrivs;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.DestinationEnum;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.InventoryCompoundField;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ViewChargesFormController extends ChargesFormController {


    @Override
    public void configure() {
        // Parent setup runs first; the value object is then published under the same key so the
        // child table manager can read the invoice items during this request.
        super.configure();

        //Copying View Charges ValueObject to request context if available
        ValueObject vao = (ValueObject) getAttribute("queryUnitChargesFormVao");
        if (vao != null) {
            PresentationContextUtils.getRequestContext().setAttribute("queryUnitChargesFormVao", vao);
        }
    }

    @Override
    protected void configureButtonPane() {

        // Read-only is cleared before the parent builds the button pane, so privileged users get
        // an editable form; otherwise the earlier read-only setting is left untouched.
        if (CapPrivs.CAP_PAY_INVOICE.isAllowed(FrameworkPresentationUtils.getUserContext())) {
            setReadOnly(Boolean.FALSE);
        }

        super.configureButtonPane();

        // The parent's EXECUTE button is reused as the pay action; only its label changes.
        CarinaButton saveButton = getButton(FrameworkUserActions.EXECUTE);
        saveButton.setLabel("Pay Invoice");

        // Users without the privilege still see the button, but it cannot be used.
        if (!CapPrivs.CAP_PAY_INVOICE.isAllowed(FrameworkPresentationUtils.getUserContext())) {
            saveButton.setInoperable(Boolean.TRUE);
        }
    }

    /**
     * On click, opens dialog CAP016 with the entity name, the visit's primary key and the form's
     * value object, then hides this form.
     */
    protected void addSaveButtonListener(CarinaButton inSaveButton) {
        inSaveButton.addListener(new AbstractCarinaEventListener() {

            protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
                ValueObject vao = (ValueObject) ViewChargesFormController.this.getAttribute("queryUnitChargesFormVao");
                VariformUiCommand command = new VariformUiCommand("CAP016");
                command.setDestination(DestinationEnum.DIALOG);
                Map args = new HashMap();
                args.put("entityname", "UnitFacilityVisit");
                // The key is the value object's entity class name, not a fixed string, so the
                // dialog looks up the primary key by that class name.
                args.put(vao.getEntityClassName(), vao.getEntityPrimaryKey());
                args.put("queryUnitChargesFormVao", vao);
                try {
                    // Any exception is rethrown wrapped as a BizFailure, so the form stays open
                    // when the dialog fails to launch.
                    command.execute(args);
                } catch (Exception e) {
                    throw BizFailure.wrap(e);
                }
                ViewChargesFormController.this.getFormUiProcessor().hideWindow(ViewChargesFormController.this);
            }

        });
    }

    /**
     * Runs a "DRAFT" inquiry for the stored unit and merges the result into the stored value
     * object, turning error responses into a BizViolation.
     */
    @Override
    public ValueHolder fetchCurrentValues(Serializable inEntityGkey) throws BizViolation {

        ValueObject currentValuesVo = (ValueObject) getAttribute("queryUnitChargesFormVao");
        if (currentValuesVo == null) {
            return super.fetchCurrentValues(inEntityGkey);
        } else {
            // The request fields come from the stored object, sometimes under different ids:
            // UFV_PAID_THRU_DAY is sent as UNIT_PAID_THRU_DAY and UFV_UNIT_CATEGORY as
            // UNIT_CATEGORY.
            FieldChanges fieldChanges = new FieldChanges();

            fieldChanges.setFieldChange(InventoryField.UFV_GKEY, currentValuesVo.getEntityPrimaryKey());
            fieldChanges.setFieldChange(InventoryBizMetafield.INVOICE_PAYEE, currentValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_PAYEE));
            fieldChanges.setFieldChange(InventoryCompoundField.UNIT_PAID_THRU_DAY, currentValuesVo.getFieldValue(InventoryField.UFV_PAID_THRU_DAY));
            fieldChanges.setFieldChange(InventoryField.UNIT_CATEGORY, currentValuesVo.getFieldValue(UnitField.UFV_UNIT_CATEGORY));
            fieldChanges.setFieldChange(InventoryBizMetafield.INVOICE_CONTRACT_CUSTOMER, currentValuesVo.getFieldValue(InventoryBizMetafield.INVOICE_CONTRACT_CUSTOMER));
            fieldChanges.setFieldChange(InventoryBizMetafield.INVOICE_QUERY_ACTION, INVOICE_ACTION_INQUIRE);

            CrudOperation crudOperation = new CrudOperation();
            crudOperation.setFieldChanges(fieldChanges);

            BizRequest bizRequest = new BizRequest(FrameworkPresentationUtils.getUserContext());
            bizRequest.addCrudOperation(crudOperation);

            BizResponse bizResponse = CrudDelegate.executeBizRequest(bizRequest, "invQueryUnitCharges");
            // Errors are tested in a fixed order: billing web service error, then XML error, then
            // the first raw message, then a generic web service error when there are no messages.
            if (bizResponse.hasError()) {
                if (bizResponse.containsMessage(InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR)) {
                    throw BizViolation.create(InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR, null);
                } else if (bizResponse.containsMessage(InventoryPropertyKeys.BILLING_WEBSERVICE_XML_ERROR)) {
                    throw BizViolation.create(InventoryPropertyKeys.BILLING_WEBSERVICE_XML_ERROR, null);

                } else if (bizResponse.getMessageCount() > 0) {
                    List messageList = bizResponse.getMessageCollector().getMessages();
                    LOGGER.warn("Error from WS @Method fetchCurrentValues   " + messageList.get(0).toString());
                    String fullMessage = messageList.get(0).toString();
                    // The user only sees up to 200 characters: a 350-character message is cut to
                    // its first 200, a 50-character one is kept whole; the full text goes to the
                    // log.
                    String userMessage = fullMessage.substring(0, Math.min(200, fullMessage.length()));
                    throw BizViolation.create(BizFailure.create(userMessage));
                } else {
                    throw BizViolation.create(InventoryPropertyKeys.BILLING_WEBSERVICE_ERROR, null);
                }
            }
            // Results are written into the stored object itself, so the child table and the pay
            // dialog later see the updated values.
            ValueObject responseVo = bizResponse.getValueObject("Unit");
            if (responseVo != null) {
                Map map = responseVo.getMetafieldIdValueMapCopy();
                for (Object entryObj : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) entryObj;
                    MetafieldId mfId = (MetafieldId) entry.getKey();
                    if (InventoryBizMetafield.INVOICE_CHARGES.equals(mfId) || InventoryBizMetafield.INVOICE_TAXES.equals(mfId) || InventoryBizMetafield.INVOICE_TOTAL.equals(mfId)) {
                        // Charges, taxes and total are converted with getMoneyValue, cast to
                        // String and parsed, so a value such as "12.50" is stored as the Double
                        // 12.5.
                        currentValuesVo.setFieldValue(mfId, Double.valueOf((String) ArgoUtils.getMoneyValue(entry.getValue())));
                    } else {
                        currentValuesVo.setFieldValue(mfId, entry.getValue());
                    }
                }
            }

            return currentValuesVo;

        }
    }


    /**
     * Sent as the query action, so the inquiry asks for a draft invoice.
     */
    private static final String INVOICE_ACTION_INQUIRE = "DRAFT";

    private static final Logger LOGGER = Logger.getLogger(ViewChargesFormController.class);
}

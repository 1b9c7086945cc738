package com.talbero.cap.presentation.command;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.portal.IInventoryBizFacade;
import com.talbero.inventory.presentation.command.AbstractNoticeRequestSubmitFormCommand;
import com.talbero.services.ServicesBizMetafield;
import com.talbero.services.ServicesPropertyKeys;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Submits unit notice requests.
 * Validates the unit id before submit.
 * <p/>
 */
public class CapNoticeRequestSubmitFormCommand extends AbstractNoticeRequestSubmitFormCommand {
	
	/**
     * Submits a unit notice request through the inventory business facade.
     *
     * @param inEntityName     name of entity being submitted.
     * @param inEntityGkey     gkey of entity being submitted.
     * @param inOutFieldChanges field changes
     * @return the response from the business layer.
     */
    @NotNull
    public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
    	// The facade bean is looked up again on every submit.
    	IInventoryBizFacade inventoryFacade = (IInventoryBizFacade)PortalApplicationContext.getBean("inventoryBizFacade");
        BizResponse response = new BizResponse();
        // Failures are not thrown to the caller. They are registered on the response so they are
        // reported like any other business error.
        try {
        	inventoryFacade.createUnitNoticeRequest(FrameworkPresentationUtils.getUserContext(), response, inOutFieldChanges);
        } catch (Exception inException) {
            // Register exception.
            response.registerExceptions(inException);
        }
        return response;
    }
    
    /**
     * Delegates to the parent's after-submit handling.
     *
     * @param inOutBizResponse response from the business layer.
     * @param inEntityName name of entity that was submitted.
     * @param inEntityGkey gkey of entity that was submitted.
     * @param inOutFieldChanges field values.
     */
    @Override
    public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey,  FieldChanges inOutFieldChanges) {
        super.doAfterSubmit(inOutBizResponse, inEntityName, inEntityGkey, inOutFieldChanges);
    	}
    /**
     * We need to check for the validation of unit id.
     * @param inEntityName name of entity that was submitted.
     * @param inEntityGkey gkey of entity that was submitted.
     * @param inOutFieldChanges field values.
     * @return the response with any unit id violations appended.
     */
    @Override
    public BizResponse doBeforeSubmit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
        // Unit id violations are appended to the parent's response. The parent's checks therefore
        // run first, and all messages are reported together.
        BizResponse bizResponse = super.doBeforeSubmit(inEntityName, inEntityGkey, inOutFieldChanges);
        String unitId = (String)inOutFieldChanges.getFieldChange(ServicesBizMetafield.CNTR_NOTICE_UNIT_ID).getNewValue();
        // There are three outcomes: a null id gives ADDRESS_IS_NULL, an empty id gives
        // ADDRESS_IS_OF_ZERO_LENGTH, and any other id goes to the check-digit validation. Only
        // that last case calls the server.
        if (unitId == null) {
        	bizResponse.appendMessage(BizViolation.createFieldViolation(ServicesPropertyKeys.ADDRESS_IS_NULL, null, ServicesBizMetafield.CNTR_NOTICE_UNIT_ID, unitId));
        } else {
            if (unitId.length() == 0) {
                bizResponse.appendMessage(BizViolation.createFieldViolation(ServicesPropertyKeys.ADDRESS_IS_OF_ZERO_LENGTH,null, ServicesBizMetafield.CNTR_NOTICE_UNIT_ID, unitId));
            } else {
                // A failed check-digit validation adds UNIT_ID_CHECK_DIGIT_FAIL on the unit id
                // field.
                if(!isUnitIdInRequiredFormat(unitId)){
                    bizResponse.appendMessage(BizViolation.createFieldViolation(ArgoPropertyKeys.UNIT_ID_CHECK_DIGIT_FAIL,null, ServicesBizMetafield.CNTR_NOTICE_UNIT_ID, unitId));
                }
            }
        }
        return bizResponse;
    }

    /**
     * Checks Unit Id is in correct format or not.
     * @param inUnitId unit Id to validate on.
     * @return true if the unit id is valid, false otherwise.
     */
    private boolean isUnitIdInRequiredFormat(String inUnitId) {
        // The validity flag is read from the first row of the validation result, so the request is
        // expected to return at least one row.
        BizResponse response = CapPresentationUtils.checkDigitHelper(FrameworkPresentationUtils.getUserContext(), inUnitId);
        QueryResult queryResult = response.getQueryResult();
        ValueHolder valueHolder = queryResult.getValueHolder(0);
        return (Boolean) valueHolder.getFieldValue(ArgoBizMetafield.DOUBLE_BLIND_IS_ID_VALID);
    }
    
}

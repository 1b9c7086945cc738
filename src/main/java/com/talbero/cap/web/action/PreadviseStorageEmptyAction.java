/*
 * Creates a storage empty preadvise and cancels one through the orders delegate instead of the
 * generic crud calls. Entering create presets the carrier mode to TRUCK. requestCreate sends the
 * field changes to the delegate and, on success, saves a message naming the unit, facility and
 * declared visit, then resets the form so it can take the next preadvise. requestDelete cancels
 * the preadvise keyed by the form's primary key. Both pass the delegate's response to the message
 * utility and return the action errors it extracts.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.MessageUtils;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.orders.OrdersPropertyKeys;
import com.talbero.orders.presentation.OrdersDelegate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * This action class handles both preadvise EMPTY containers and cancellation of preadvise container
 *
 * Create is for Preadvise.
 * Delete is for Cancel Preadvise.
 */
public class PreadviseStorageEmptyAction extends CapVariformCrudAction
{

	@Override
	protected ActionForward enterCreate(ActionMapping inMapping, CrudForm inOutCrudForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
	{
		// Runs before the base enterCreate so the TRUCK default is already in the form when the
		// create page is first shown.
		initializeForm(inOutCrudForm);
		return super.enterCreate(inMapping, inOutCrudForm, inRequest, inOutResponse);
	}

	private void initializeForm(CrudForm inOutCrudForm)
	{
		inOutCrudForm.setMasterValue(InventoryBizMetafield.PREADV_CARRIER_MODE.getQualifiedId(), LocTypeEnum.TRUCK);
	}


	/**
	 * We override the method here to customize the portal create call and validations.
	 */
	@Override
	protected ActionErrors requestCreate(HttpServletRequest inRequest, String inEntityName, CrudForm inForm, FieldChanges inFieldChanges)
	{
		// The request context supplies the user context that the delegate call needs.
		WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inForm, inForm);
		UserContext userContext = wrc.getUserContext();

		// The field changes go straight to the delegate, which performs the create and its
		// validations.
		BizResponse bizResponse = OrdersDelegate.preadviseStorageEmpty(userContext, inFieldChanges);
		if(bizResponse != null) {
		  if (!bizResponse.hasRequestFailed()) {

			  QueryResult qr = bizResponse.getQueryResult();
			  // Values come from the first row of the result and fill the message's three
			  // placeholders in order: equipment id, facility, declared inbound visit.
			  Object eqId = qr.getValue(0, UnitField.UNIT_PRIMARY_EQ_ID_FULL);
			  Object fcy = qr.getValue(0, UnitField.UFV_FACILITY_ID);
			  Object cvId = qr.getValue(0, UnitField.UNIT_DECLARED_IB_CV);

			  ActionMessages messages = new ActionMessages();
			  messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(OrdersPropertyKeys.UNIT_PREADVISED_TO_FACILITY.getKey(), eqId, fcy, cvId));
			  saveMessages(inRequest, messages);

			  //**********************************
			  //Clean up and reset for form reuse.
			  //**********************************
			  inForm.resetForRequery();
			  // Clearing the model instance key detaches the form from the record just created,
			  // and initializeForm then puts the TRUCK default back after the reset.
			  inForm.setModelInstanceKey(null);
			  initializeForm(inForm);
		  }
		}
		// Runs whether or not the request failed, so a failed create comes back as action errors;
		// a null response is passed on as is.
		return MessageUtils.retrieveValidationErrorsFromResponse(wrc, bizResponse);
	}

	/**
	 * requestDelete cancels the preadvise.
	 */
	protected ActionErrors requestDelete(String inEntityName, HttpServletRequest inRequest, CrudForm inOutForm)
	{
		WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
		UserContext userContext = wrc.getUserContext();
		// The form's primary key value is converted to a Long for the cancel call.
		BizResponse bizResponse = OrdersDelegate.cancelPreadvise(userContext, new Long(getPrimaryKeyValue(inOutForm, wrc)));

		return MessageUtils.retrieveValidationErrorsFromResponse(wrc, bizResponse);

	}

	private static Logger LOGGER = Logger.getLogger(PreadviseStorageEmptyAction.class);
}

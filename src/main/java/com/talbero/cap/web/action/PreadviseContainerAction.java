/*
 * Handles the container preadvise screen: a two-step create against an equipment order, plus
 * cancel, and filling the form for an existing unit. enterCreate and initializeForm show the input
 * variform. The first submitCreate runs validateInput, which checks the order number and prefills
 * the form from the booking, the order item, the equipment type and the facility, then switches to
 * the full variform. A later submit goes to the base class, and requestCreate sends the field
 * changes to OrdersDelegate. Hazard items wait in the session under SESSION_HAZARDS_KEY between
 * requests, and the order and order-item keys are passed between private helpers through
 * per-thread fields.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.BookingUsageEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.cap.CapBizMetafield;
import com.talbero.cap.CapPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.MessageUtils;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.orders.OrdersBizMetafield;
import com.talbero.orders.OrdersField;
import com.talbero.orders.OrdersPropertyKeys;
import com.talbero.orders.presentation.OrdersDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class PreadviseContainerAction extends CapVariformCrudAction{

    /**
     * Variform shown in the second step, once validateInput has accepted the input form.
     */
    private static final String VARIFORM_ID = "FORM_PREADVISE_CONTAINER";
    /**
     * First-step variform. submitCreate compares the current variform id with this value to tell
     * which step is being submitted.
     */
    private static final String CREATE_INPUT_VARIFORM_ID = "FORM_PREADVISE_CONTAINER_INPUT";
    /**
     * Request attribute that names the variform currently shown. It is set to the same id each
     * time setVariformId is called in this class.
     */
    private static final String FORM_KEY="form";
    /**
     * Session attribute that execute fills with the form's model instance key.
     */
    private static final String PARENT_FORM_MODEL_INSTANCE_KEY = "parentFormModleInstanceKey";
    /**
     * Set by checkEquipmentOrderFields or populateUnitFields, then read by populateBookingFields
     * and populateEquipmentOrderFields; it must be set before those run. If no booking is found,
     * the earlier value stays. One action serves every request, so both keys are kept for the
     * request's own thread.
     */
    private final ThreadLocal<Long> _eqoGkey = new ThreadLocal<Long>();
    /**
     * Order item gkey, set only by populateUnitFields and read only by
     * populateEquipmentOrderItemFields, so populateForm must call populateUnitFields first.
     */
    private final ThreadLocal<Long> _eqoiGkey = new ThreadLocal<Long>();
    /**
     * Session key for the ValueHolder[] of hazard items. populateUnitFields stores it only when
     * the array is non-empty, initializeForm and populateUnitFields remove it, and requestCreate
     * reads it.
     */
    private static final String SESSION_HAZARDS_KEY = "hazards";

    /**
     * Runs the base action first, then records the form's model instance key in the session. A
     * null key leaves any earlier session value untouched.
     */
    public org.apache.struts.action.ActionForward execute(ActionMapping inActionMapping,
                                                          ActionForm inOutActionForm,
                                                          HttpServletRequest inRequest,
                                                          HttpServletResponse inOutHttpServletResponse) {
        ActionForward af = super.execute(inActionMapping, inOutActionForm, inRequest, inOutHttpServletResponse);
        if (inOutActionForm instanceof CrudForm) {
            CrudForm crudForm = (CrudForm) inOutActionForm;
            if (crudForm.getModelInstanceKey() != null) {
                inRequest.getSession().setAttribute(PARENT_FORM_MODEL_INSTANCE_KEY, crudForm.getModelInstanceKey());
            }
        }

        return af;
    }

    /**
     * Builds the preadvise from the submitted field changes, adding session hazards and copying
     * the CAP shipper and consignee onto order-level fields, then calls OrdersDelegate. On success
     * it posts a confirmation and resets to the input step. On failure it may re-key a message or
     * return the response's validation errors.
     */
    protected ActionErrors requestCreate(HttpServletRequest inRequest, String inEntityName, CrudForm inForm, FieldChanges inFieldChanges) {
        //Set Hazards
        if (inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY) != null) {
            ValueHolder[] vaoArray = (ValueHolder[])inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY);

            // Removes hazard item gkeys, placard gkeys and placard hazard-item links in place, so
            // the array still held in the session is changed too.
            convertHazardsVao(vaoArray);

            inFieldChanges.setFieldChange(InventoryBizMetafield.HAZARDS_HAZ_ITEMS_VAO, vaoArray);
        }

        // Copies the CAP shipper change onto the order shipper field with the same prior and new
        // values. The CAP change itself stays in the set.
        FieldChange capShipperChange = inFieldChanges.getFieldChange(CapBizMetafield.CAP_EQO_SHIPPER_AS_STRING);
        if (capShipperChange != null) {
            FieldChange eqoShipperChange =
                    new FieldChange(OrdersBizMetafield.EQO_SHIPPER_AS_STRING, capShipperChange.getPriorValue(), capShipperChange.getNewValue());
            inFieldChanges.setFieldChange(eqoShipperChange);
        }

        // Same copy for the consignee, so the delegate receives both names under the order-level
        // metafields.
        FieldChange capConsigneeChange = inFieldChanges.getFieldChange(CapBizMetafield.CAP_EQO_CONSIGNEE_AS_STRING);
        if (capConsigneeChange != null) {
            FieldChange eqoConsigneeChange =
                    new FieldChange(OrdersBizMetafield.EQO_CONSIGNEE_AS_STRING, capConsigneeChange.getPriorValue(), capConsigneeChange.getNewValue());
            inFieldChanges.setFieldChange(eqoConsigneeChange);
        }

        BizResponse bizResponse = OrdersDelegate.preadviseAgainstGateContainerForOrderItem(getUserContext(inRequest), inFieldChanges);
        WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inForm, inForm);

        // The success branch needs a non-null response that has not failed. The message arguments
        // come from row 0 of its query result.
        if (bizResponse != null && !(bizResponse.hasRequestFailed())) {
            QueryResult qr = bizResponse.getQueryResult();
            Object eqId = qr.getValue(0, UnitField.UNIT_PRIMARY_EQ_ID_FULL);
            Object fcy = qr.getValue(0, UnitField.UFV_FACILITY_ID);
            Object cvId = qr.getValue(0, UnitField.UNIT_DECLARED_IB_CV);

            ActionMessages messages = new ActionMessages();
            messages.add(
                    ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage(
                            OrdersPropertyKeys.UNIT_PREADVISED_TO_FACILITY.getKey(), eqId, fcy ,cvId));
            saveMessages(inRequest, messages);

            // Clears the query state and model instance key so the next create starts a new unit.
            // initializeForm then returns to the input variform and drops session hazards.
            inForm.resetForRequery();
            inForm.setModelInstanceKey(null);

            initializeForm(inRequest, inForm);
        } else {
            // Walks the delegate's messages, looking for the two ad-hoc booking keys that have
            // CAP-specific replacements.
            Iterator iter = bizResponse.getMessages().iterator();

            while (iter.hasNext()) {
                MetafieldUserMessage err = (MetafieldUserMessage) iter.next();
                BizViolation bv = null;

                // Re-keys the order-level "no ad-hoc booking creation" message to the CAP key and
                // keeps the original parameters.
                if (OrdersPropertyKeys.ERRKEY__PREADVISE_NO_AD_HOC_BOOKING_CREATION_ALLOWED.equals(err.getMessageKey())) {
                    bv = BizViolation.create(CapPropertyKeys.ERRKEY__CAP_PREADVISE_NO_AD_HOC_BOOKING_CREATION_ALLOWED,
                            (Throwable) null, null, null, err.getParms());
                }
                // Same mapping for the "no ad-hoc booking item creation" message.
                if (OrdersPropertyKeys.ERRKEY__PREADVISE_NO_AD_HOC_BOOKING_ITEM_CREATION_ALLOWED.equals(err.getMessageKey())) {
                    bv = BizViolation.create(CapPropertyKeys.ERRKEY__CAP_PREADVISE_NO_AD_HOC_BOOKING_ITEM_CREATION_ALLOWED,
                            (Throwable) null, null, null, err.getParms());
                }

                // Returns as soon as one mapped message is found, so only that error is reported
                // and later messages are not converted.
                if (bv != null) {
                    ActionErrors errors = new ActionErrors();

                    ActionError error = MessageUtils.userMessage2ActionError(wrc, bv);
                    // The error is attached to the violation's field id, or to null when the
                    // violation carries no metafield.
                    String fieldId = (bv.getMetafieldId() != null) ? bv.getMetafieldId().getFieldId() : null;
                    errors.add(fieldId, error);

                    // Stores the violation's details in the request as well as returning it as an
                    // ActionError.
                    MessageUtils.stickErrInfoInRequest(wrc, bv);
                    return errors;
                }
            }
        }

        // Reached on success, or when no message matched either key. It turns the response's
        // remaining validation messages into ActionErrors.
        return MessageUtils.retrieveValidationErrorsFromResponse(wrc, bizResponse);
    }

    /**
     * Cancels the preadvise of the unit whose primary key the form holds, and returns the
     * delegate's validation errors.
     */
    protected ActionErrors requestDelete(String inEntityName, HttpServletRequest inRequest, CrudForm inOutForm) {
        WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);

        UserContext userContext = wrc.getUserContext();

        BizResponse bizResponse = OrdersDelegate.cancelPreadvise(userContext, new Long(getPrimaryKey(inRequest, inOutForm)));
        return MessageUtils.retrieveValidationErrorsFromResponse(wrc, bizResponse);
    }

    /**
     * Switches to the input variform, clears session hazards and defaults freight kind before the
     * base class renders the create page.
     */
    protected ActionForward enterCreate(ActionMapping inMapping, CrudForm inOutCrudForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
        initializeForm(inRequest, inOutCrudForm);

        return super.enterCreate(inMapping, inOutCrudForm, inRequest, inOutResponse);
    }

    /**
     * Initializes variform by changing variform, inRequest attribute and clear Hazards
     * @param inRequest
     * @param inOutCrudForm
     */
    protected void initializeForm(HttpServletRequest inRequest, CrudForm inOutCrudForm) {
        inOutCrudForm.setVariformId(CREATE_INPUT_VARIFORM_ID);
        inRequest.setAttribute(FORM_KEY, CREATE_INPUT_VARIFORM_ID);
        inRequest.getSession().removeAttribute(SESSION_HAZARDS_KEY);
        // Defaults freight kind to FCL. validateInput copies the tare weight only for MTY, so that
        // copy happens only after the user changes this value.
        inOutCrudForm.setMasterValue(InventoryField.UNIT_FREIGHT_KIND.getQualifiedId(), FreightKindEnum.FCL.getKey());
    }

    /**
     * Splits create into two submits. From the input variform it validates and switches to the
     * full variform. From any other variform it hands off to the base submit.
     */
    protected ActionForward submitCreate(ActionMapping inMapping,
                                         CrudForm inOutForm,
                                         HttpServletRequest inRequest,
                                         HttpServletResponse inOutResponse) throws BizViolation {

        WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);

        if (CREATE_INPUT_VARIFORM_ID.equals(getVariformId(inOutForm, wrc))) {
            // On failure validateInput has already saved its errors. The input variform is set
            // again so the repost shows the same step.
            if (!validateInput(inRequest, inOutForm)) {
                inOutForm.setVariformId(CREATE_INPUT_VARIFORM_ID);
                inRequest.setAttribute(FORM_KEY, CREATE_INPUT_VARIFORM_ID);
                return getForwardToRepostPage(inMapping, inOutForm, inRequest, inOutResponse);
            }

            // Input accepted and prefilled, so the full variform is shown for the user to
            // complete.
            inOutForm.setVariformId(VARIFORM_ID);
            inRequest.setAttribute(FORM_KEY, VARIFORM_ID);

            return getForwardToRepostPage(inMapping, inOutForm, inRequest, inOutResponse);
        }

        return super.submitCreate(inMapping, inOutForm, inRequest, inOutResponse);
    }

    /**
     * Returns false only when the order number is blank and the line operator's booking usage is
     * REQUIRED. A null usage, or no line operator, counts as not required. Every other path
     * prefills the form from the booking, the order item, the equipment type and the facility,
     * then returns true.
     */
    private boolean validateInput(HttpServletRequest inRequest, CrudForm inOutForm) {
        // Line operator gkey and departure order number typed on the input form. Either may be
        // absent.
        Long eqolinekey = (Long) inOutForm.getMasterValue(UnitField.UNIT_LINE_OPERATOR.getQualifiedId());
        String eqoNbr   = (String) inOutForm.getMasterValue(UnitField.UNIT_DEPARTURE_ORDER_NBR.getQualifiedId());
        ValueObject vao;
        Object objUsage;

        // isEmpty treats both null and "" as missing. Example: no order number and a line operator
        // whose booking usage is REQUIRED saves ERRKEY__PREADVISE_ENTER_EQO_NBR and returns false.
        if (StringUtils.isEmpty(eqoNbr) && eqolinekey != null) {
            vao = retrieveEntityAsVo(inRequest, "LineOperator", eqolinekey.toString(),
                    new String[]{ArgoRefField.LINEOP_BKG_USAGE.getQualifiedId()});
            objUsage = vao.getFieldValue(ArgoRefField.LINEOP_BKG_USAGE);
            if (objUsage != null) {
                BookingUsageEnum bookingUsage = (BookingUsageEnum) objUsage;
                if (BookingUsageEnum.REQUIRED.equals(bookingUsage)) {
                    ActionErrors errs = new ActionErrors();
                    errs.add(ActionMessages.GLOBAL_MESSAGE, new ActionError(
                            OrdersPropertyKeys.ERRKEY__PREADVISE_ENTER_EQO_NBR.getKey()));
                    saveErrors(inRequest, errs);
                    return false;
                }
            }
        }

        // Looks up the booking only when both a line and a number are present. An empty but
        // non-null number still triggers the lookup.
        checkEquipmentOrderFields(inRequest, inOutForm, eqolinekey, eqoNbr);

        // Equipment type is read after the booking prefill, because the order item lookup below
        // needs it along with line and number.
        Long equiptypkey = (Long) inOutForm.getMasterValue(UnitField.UNIT_PRIMARY_EQTYPE.getQualifiedId());

        checkEquipmentOrderItemFields(inRequest, inOutForm, equiptypkey, eqolinekey, eqoNbr);

        // For an empty container of a chosen type, gross weight is set to the type's tare weight.
        FreightKindEnum freightKind = (FreightKindEnum) inOutForm.getMasterValue(UnitField.UNIT_FREIGHT_KIND.getQualifiedId());
        // Uses the type's tare weight only when freight kind is MTY and a type is chosen. Any
        // other combination leaves the weight as entered.
        if (FreightKindEnum.MTY.equals(freightKind) && equiptypkey != null) {
            ValueObject eqTypeVao = retrieveEntityAsVo(inRequest, "EquipType", equiptypkey.toString(),
                    new String[]{
                            ArgoRefField.EQTYP_TARE_WEIGHT_KG.getQualifiedId()
                    });

            if (eqTypeVao != null) {
                inOutForm.setMasterValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG.getQualifiedId(),
                                         eqTypeVao.getFieldValue(ArgoRefField.EQTYP_TARE_WEIGHT_KG));
            }
        }

        // Facility from the user's context. When set, its routing point replaces the POL that
        // populateBookingFields may have copied from the booking, so this step must run last.
        Serializable facilityGKey = ContextHelper.getFacilityKey(getUserContext(inRequest));

        if (facilityGKey != null) {
            ValueObject facilityVao = retrieveEntityAsVo(inRequest,
                    "Facility",
                    facilityGKey.toString(),
                    new String[]{
                            ArgoField.FCY_ROUTING_POINT.getQualifiedId()
                    });

            if (facilityVao != null) {
                inOutForm.setMasterValue(UnitField.UNIT_RTG_POL.getQualifiedId(),
                                         facilityVao.getFieldValue(ArgoField.FCY_ROUTING_POINT));
            }
        }

        return true;
    }

    /**
     * Finds the equipment order by number and line, then reads the "Booking" value object from the
     * response. When it exists, its key is stored for populateBookingFields, which runs straight
     * away.
     */
    private void checkEquipmentOrderFields(HttpServletRequest inRequest, CrudForm inOutForm, Long inLinekey, String inEqoNbr) {
        if (inLinekey != null && inEqoNbr != null) {
            BizResponse response = OrdersDelegate.findEquipmentOrderByNbrAndLine(getUserContext(inRequest), inEqoNbr, inLinekey);
            ValueObject vao = response.getValueObject("Booking");
            if (vao != null) {
                // The primary key is converted through its string form. For example, a key
                // printing as "1234" becomes Long 1234.
                _eqoGkey.set(new Long(vao.getEntityPrimaryKey().toString()));
                
                populateBookingFields(inRequest, inOutForm);
            }
        }
    }

    /**
     * Prefills order-item values only when type, line and number are all present.
     */
    private void checkEquipmentOrderItemFields(HttpServletRequest inRequest, CrudForm inOutForm, Long inEquiptypkey, Long inLinekey, String inEqoNbr) {
        if (inEquiptypkey != null && inLinekey != null && inEqoNbr != null) {
            BizResponse response = OrdersDelegate.findEquipmentOrderItemByEquipType(getUserContext(inRequest),
                    inEquiptypkey, inEqoNbr, inLinekey);

            int result = response.getQueryResult().getTotalResultCount();
            // Only a single match is used. Zero or several matching items leave the form
            // unchanged.
            if (result == 1) {
                ValueObject vao = response.getValueObject("EquipmentOrderItem");

                // Quantity and the reefer settings below are written even when null, which clears
                // anything the user entered in those fields.
                disableField(inOutForm, OrdersBizMetafield.UNIT_EQOI_QTY, vao.getFieldValue(OrdersField.EQOI_QTY));

                // Commodity is copied only when the item has one, so a user-entered commodity
                // survives an item without it.
                Object cmdy = vao.getFieldValue(OrdersField.EQOI_COMMODITY);
                if(cmdy!=null){
                	inOutForm.setMasterValue(UnitField.UNIT_CMDTY.getQualifiedId(), cmdy);
                }

                disableField(inOutForm, UnitField.UNIT_GDS_RFREQ_TEMP_SET_POINT_C, vao.getFieldValue(OrdersField.EQOI_TEMP_REQUIRED));
                disableField(inOutForm, UnitField.UNIT_GDS_RFREQ_VENT_REQUIRED, vao.getFieldValue(OrdersField.EQOI_VENT_REQUIRED));
                disableField(inOutForm, UnitField.UNIT_GDS_RFREQ_VENT_UNIT, vao.getFieldValue(OrdersField.EQOI_VENT_UNIT));
                disableField(inOutForm, UnitField.UNIT_GDS_RFREQ_HUMIDITY_PCT, vao.getFieldValue(OrdersField.EQOI_HUMIDITY_REQUIRED));
                disableField(inOutForm, UnitField.UNIT_GDS_RFREQ_O2_PCT, vao.getFieldValue(OrdersField.EQOI_O2_REQUIRED));
                disableField(inOutForm, UnitField.UNIT_GDS_RFREQ_CO2_PCT, vao.getFieldValue(OrdersField.EQOI_CO2_REQUIRED));
            }
        }
    }

    /**
     * Only writes inValue, including null, into the master value for inId's qualified id.
     */
    private void disableField(CrudForm inOutForm, MetafieldId inId, Object inValue) {
        inOutForm.setMasterValue(inId.getQualifiedId(), inValue);
    }

    /**
     * Order matters: populateUnitFields sets both per-thread keys, and the next two methods read
     * them with get().toString(), so an unset key would fail there.
     */
    protected void populateForm(HttpServletRequest inRequest, CrudForm inOutForm) {
        populateUnitFields(inRequest, inOutForm);
        populateEquipmentOrderFields(inRequest, inOutForm);
        populateEquipmentOrderItemFields(inRequest, inOutForm);

    }

    /**
     * Loads the unit for the form's primary key, saves its order and item keys and hazards aside,
     * and copies the remaining fields into the form.
     */
    private void populateUnitFields(HttpServletRequest inRequest, CrudForm inOutForm) {
        MetafieldId pkFieldId; // primary key
        WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
        String entityName = "Unit";
        String pk = getPrimaryKeyValue(inOutForm, context);
        MetafieldIdList nonPrimaryKeyFieldIds = new MetafieldIdList(new MetafieldId[]{
        		UnitField.UNIT_DEPARTURE_ORDER_ITEM,
                UnitField.UNIT_DEPARTURE_ORDER,
                InventoryBizMetafield.PREADV_CARRIER_MODE,
                InventoryBizMetafield.PREADV_CARRIER_ID,
                UnitField.UNIT_PRIMARY_EQ_ID_FULL,
                UnitField.UNIT_PRIMARY_EQTYPE,
                UnitField.UNIT_DEPARTURE_ORDER_NBR,
                InventoryField.UNIT_GOODS_AND_CTR_WT_KG,
                UnitField.UNIT_CMDTY,
                InventoryField.UNIT_SEAL_NBR1,
                InventoryField.UNIT_SEAL_NBR2,
                InventoryField.UNIT_SEAL_NBR3,
                InventoryField.UNIT_SEAL_NBR4,
                UnitField.UNIT_GDS_RFREQ_TEMP_SET_POINT_C,
                UnitField.UNIT_GDS_RFREQ_HUMIDITY_PCT,
                UnitField.UNIT_GDS_RFREQ_VENT_REQUIRED,
                UnitField.UNIT_GDS_RFREQ_VENT_UNIT,
                UnitField.UNIT_GDS_RFREQ_O2_PCT,
                UnitField.UNIT_GDS_RFREQ_CO2_PCT,
                UnitField.UNIT_GDS_RFREQ_LATEST_ON_POWER_TIME,
                InventoryField.UNIT_OOG_BACK_CM,
                InventoryField.UNIT_OOG_FRONT_CM,
                InventoryField.UNIT_OOG_LEFT_CM,
                InventoryField.UNIT_OOG_RIGHT_CM,
                InventoryField.UNIT_OOG_TOP_CM,
                InventoryBizMetafield.HAZARDS_HAZ_ITEMS_VAO,
        });
        ValueObject vao = retrieveEntityAsVo(inRequest, entityName, pk, nonPrimaryKeyFieldIds.asQualifiedStringArray());

        // The departure order and order item fields hold gkeys, so they are cast to Long for the
        // per-thread fields.
        _eqoGkey.set((Long)vao.getFieldValue(UnitField.UNIT_DEPARTURE_ORDER));
        _eqoiGkey.set((Long) vao.getFieldValue(UnitField.UNIT_DEPARTURE_ORDER_ITEM));

        //Hazards
        inRequest.getSession().removeAttribute(SESSION_HAZARDS_KEY);
        if (vao.getFieldValue(InventoryBizMetafield.HAZARDS_HAZ_ITEMS_VAO) != null) {
            ValueHolder[] vaoArray = (ValueHolder[]) vao.getFieldValue(InventoryBizMetafield.HAZARDS_HAZ_ITEMS_VAO);
            if (vaoArray.length > 0) {
                inRequest.getSession().setAttribute(SESSION_HAZARDS_KEY, vaoArray);
            }
        }

        // Unset so that setMasterValues does not copy the gkeys or the hazard array into the form.
        vao.unsetFieldValue(UnitField.UNIT_DEPARTURE_ORDER);
        vao.unsetFieldValue(UnitField.UNIT_DEPARTURE_ORDER_ITEM);
        vao.unsetFieldValue(InventoryBizMetafield.HAZARDS_HAZ_ITEMS_VAO);

        inOutForm.setMasterValues(vao);

        // The unit gkey goes in as a plain form value, not a master value, carrying the same
        // primary key string used for the lookup.
        pkFieldId = InventoryField.UNIT_GKEY;
        inOutForm.setValue(pkFieldId.getQualifiedId(), pk);
    }

    /**
     * Loads the equipment order for _eqoGkey and copies line, parties, notes, vessel visit, status
     * and routing into the unit's form fields.
     */
    private void populateEquipmentOrderFields(HttpServletRequest inRequest, CrudForm inOutForm) {
        MetafieldIdList nonPrimaryKeyFieldIds = new MetafieldIdList(new MetafieldId[]{
        		OrdersField.EQO_VESSEL_VISIT,
                OrdersField.EQO_LINE,
                OrdersBizMetafield.EQO_SHIPPER_AS_STRING,
                OrdersBizMetafield.EQO_CONSIGNEE_AS_STRING,
                OrdersField.EQO_NOTES,
                OrdersField.EQO_EQ_STATUS,
                OrdersField.EQO_POL,
                OrdersField.EQO_POD1,
                OrdersField.EQO_POD2,
                OrdersField.EQO_ORIGIN,
                OrdersField.EQO_DESTINATION,
        });

        ValueObject vao = retrieveEntityAsVo(inRequest, "EquipmentOrder", _eqoGkey.get().toString(),  nonPrimaryKeyFieldIds.asQualifiedStringArray());

        inOutForm.setMasterValue(UnitField.UNIT_LINE_OPERATOR.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_LINE));
        inOutForm.setMasterValue(OrdersBizMetafield.EQO_SHIPPER_AS_STRING.getQualifiedId(), vao.getFieldValue(OrdersBizMetafield.EQO_SHIPPER_AS_STRING));
        inOutForm.setMasterValue(OrdersBizMetafield.EQO_CONSIGNEE_AS_STRING.getQualifiedId(), vao.getFieldValue(OrdersBizMetafield.EQO_CONSIGNEE_AS_STRING));

        inOutForm.setMasterValue(OrdersBizMetafield.UNIT_EQO_NOTES.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_NOTES));
        inOutForm.setMasterValue(OrdersBizMetafield.UNIT_EQO_VESSEL_VISIT.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_VESSEL_VISIT));
        // The order's equipment status becomes the unit's freight kind, replacing the FCL default
        // or any value the user chose.
        inOutForm.setMasterValue(InventoryField.UNIT_FREIGHT_KIND.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_EQ_STATUS));
        inOutForm.setMasterValue(UnitField.UNIT_RTG_POL.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_POL));
        inOutForm.setMasterValue(UnitField.UNIT_RTG_POD1.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_POD1));
        inOutForm.setMasterValue(UnitField.UNIT_GDS_ORIGIN.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_ORIGIN));
        inOutForm.setMasterValue(UnitField.UNIT_GDS_DESTINATION.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_DESTINATION));
    }

    /**
     * Same routing and status copy as populateEquipmentOrderFields, but reads the "Booking" entity
     * and leaves line, shipper, consignee and notes untouched.
     */
    private void populateBookingFields(HttpServletRequest inRequest, CrudForm inOutForm) {
        MetafieldIdList nonPrimaryKeyFieldIds = new MetafieldIdList(new MetafieldId[]{
                OrdersField.EQO_VESSEL_VISIT,
                OrdersField.EQO_EQ_STATUS,
                OrdersField.EQO_POL,
                OrdersField.EQO_POD1,
                OrdersField.EQO_POD2,
                OrdersField.EQO_ORIGIN,
                OrdersField.EQO_DESTINATION,
        });

        ValueObject vao = retrieveEntityAsVo(inRequest, "Booking", _eqoGkey.get().toString(),  nonPrimaryKeyFieldIds.asQualifiedStringArray());

        inOutForm.setMasterValue(OrdersBizMetafield.UNIT_EQO_VESSEL_VISIT.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_VESSEL_VISIT));
        inOutForm.setMasterValue(InventoryField.UNIT_FREIGHT_KIND.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_EQ_STATUS));
        inOutForm.setMasterValue(UnitField.UNIT_RTG_POL.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_POL));
        inOutForm.setMasterValue(UnitField.UNIT_RTG_POD1.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_POD1));
        inOutForm.setMasterValue(UnitField.UNIT_GDS_ORIGIN.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_ORIGIN));
        inOutForm.setMasterValue(UnitField.UNIT_GDS_DESTINATION.getQualifiedId(), vao.getFieldValue(OrdersField.EQO_DESTINATION));
    }

    /**
     * Copies only the ordered quantity of the item keyed by _eqoiGkey.
     */
    private void populateEquipmentOrderItemFields(HttpServletRequest inRequest, CrudForm inOutForm) {
        MetafieldIdList nonPrimaryKeyFieldIds = new MetafieldIdList(new MetafieldId[]{
                OrdersField.EQOI_QTY,
        });

        ValueObject vao = retrieveEntityAsVo(inRequest, "EquipmentOrderItem", _eqoiGkey.get().toString(),  nonPrimaryKeyFieldIds.asQualifiedStringArray());

        inOutForm.setMasterValue(OrdersBizMetafield.UNIT_EQOI_QTY.getQualifiedId(), vao.getFieldValue(OrdersField.EQOI_QTY));
    }


    /**
     * Removes gkeys from the hazard item and placard value objects.
     * @param inOutVaoArray
     */
    private void convertHazardsVao(ValueHolder[] inOutVaoArray) {
        // Each element must be a ValueObject, because the cast fails otherwise.
        for (int index = 0; index < inOutVaoArray.length; index++) {
            ValueObject vao = (ValueObject) inOutVaoArray[index];
            if (vao.isFieldPresent(InventoryField.HZRDI_GKEY)) {
                vao.unsetFieldValue(InventoryField.HZRDI_GKEY);
            }

            // Scans every field id on the hazard item to see whether its placard table is present.
            for (Iterator iterator = vao.getMetafieldIdIterator(); iterator.hasNext(); ) {
                MetafieldId fieldId = (MetafieldId) iterator.next();
                if (fieldId.equals(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY)) {
                    ArrayList placards = null;

                    // A null placard list is skipped. Otherwise each entry is cast to ValueObject.
                    if (vao.getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY) != null) {
                        placards = (ArrayList)vao.getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY);
                    
                        for (int hzrdipIndex = 0; hzrdipIndex < placards.size(); hzrdipIndex++) {
                            ValueObject hzrdipVao = (ValueObject) placards.get(hzrdipIndex);
                            if (hzrdipVao.isFieldPresent(InventoryField.HZRDIP_GKEY)) {
                                hzrdipVao.unsetFieldValue(InventoryField.HZRDIP_GKEY);
                            }
                            // Also drops each placard's hazard item reference, so after this loop
                            // placards keep no gkeys that point at stored records.
                            if (hzrdipVao.isFieldPresent(InventoryField.HZRDIP_HAZARD_ITEM)) {
                                hzrdipVao.unsetFieldValue(InventoryField.HZRDIP_HAZARD_ITEM);
                            }
                        }
                    }
                }
            }
        }
    }
}

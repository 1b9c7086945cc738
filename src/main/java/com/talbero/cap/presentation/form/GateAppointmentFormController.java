/*
 * Drives a gate appointment form through a chain of value listeners: the gate picks the
 * transaction type list, and the transaction type resets the requested date, refilters the booking
 * list and redraws the configurable field panel. The requested date fetches open time slots from
 * AppointmentDelegate, and choosing an opening copies that slot's key, quota rule and start and
 * end dates into hidden widgets. getAvailableOpenings fills _openSlots and _openSlotMapper, and
 * the openings listener reads them back, so a selection resolves only against the latest fetch.
 * afterValuesAssigned hides the slot fields and, on update, restores what the missing change
 * events would have set. Other listeners fill equipment types, the order item list, booking
 * details and the load and discharge port lists.
 */
package com.talbero.cap.presentation.form;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.presentation.ItineraryLovKey;
import com.talbero.argo.presentation.ui.event.listener.EquipmentIdListener;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.lovs.key.DynamicLovKey;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.orders.OrdersField;
import com.talbero.road.RoadApptsBizMetafield;
import com.talbero.road.RoadApptsField;
import com.talbero.road.RoadApptsPropertyKeys;
import com.talbero.road.RoadField;
import com.talbero.road.business.appointment.api.TimeSlotBean;
import com.talbero.road.business.atoms.TranSubTypeEnum;
import com.talbero.road.business.atoms.TruckerFriendlyTranSubTypeEnum;
import com.talbero.road.portal.appointment.AppointmentDelegate;
import com.talbero.road.presentation.appointment.DependentEqOrderLovKey;
import com.talbero.road.presentation.controller.AppointmentFormController;
import com.talbero.road.presentation.util.GateFormUtil;
import com.talbero.road.web.RoadApptsGuiMetafield;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * configure registers every listener once when the form is built; afterValuesAssigned then adjusts
 * visibility and enabled state for the loaded record and the form action.
 */
public class GateAppointmentFormController extends AppointmentFormController {

	/**
	 * Slot key to TimeSlotBean for the most recent date, gate and transaction type fetch; it is
	 * replaced on each fetch and is null when the delegate returns null.
	 */
	private Map                     _openSlots;
    /**
     * Start-date string to slot key in _openSlots; the openings list stores these strings as its
     * values, so a selection is resolved with two lookups: string to key, then key to bean.
     */
    private Map                     _openSlotMapper;


    @Override
    public void configure() {
        // Listeners are added only after the parent has configured the form; the order of the
        // three calls means the container id field gets the equipment lookup listener before the
        // popup listener.
        super.configure();

        defineListenerForStaticFields();
        defineListenersForConfigurableFields();
        addCtrIdPopup();
    }

    @Override
    public void afterValuesAssigned() {
        // Each of the five widgets hidden below holds data that the openings listener or the saved
        // record supplies, not the user; a widget missing from the form definition is only logged.
        super.afterValuesAssigned();

        ICarinaWidget startDateWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_SLOT_START_DATE);
        if (startDateWidget != null) {
	        startDateWidget.setVisible(false);
        } else {
	        LOGGER.warn("configureView: startDateWidget is null. Field 'gapptSlotStartDate' might be missing from the variform definition");
        }

        ICarinaWidget slotEndDateWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_SLOT_END_DATE);
	    if (slotEndDateWidget == null) {
		    LOGGER.warn("configureView: slotEndDateWidget is null. Field 'gapptSlotEndDate' might be missing from the variform definition");
	    } else {
		    slotEndDateWidget.setVisible(false);
	    }

        ICarinaWidget slotKeyWidget = getFormWidget(RoadApptsField.GAPPT_TIME_SLOT);
        if (slotKeyWidget != null) {
	        slotKeyWidget.setVisible(false);
        } else {
	        LOGGER.warn("configureView: slotKeyWidget is null. Field 'tvapptTimeSlot' might be missing from the variform definition");
        }

        ICarinaWidget stateWidget = getFormWidget(RoadApptsGuiMetafield.GAPPT_STATE);
        if (stateWidget == null) {
	        LOGGER.warn("configureView: stateWidget is null. Field 'gapptState' might be missing from the variform definition");
        } else {
	        stateWidget.setVisible(false);
        }

        ICarinaWidget ruleKeyWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_RULE_GKEY);
        if (ruleKeyWidget != null) {
	        ruleKeyWidget.setVisible(false);
        } else {
	        LOGGER.warn("configureView: ruleKeyWidget is null. Field 'gapptRuleGkey' might be missing from the variform definition");
        }

        // Looked up before the action check because both the update and the create branch use it.
        ICarinaWidget slotOpeningWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_TIME_SLOT_OPENINGS);
        // On update the form opens with saved values, so the state the gate and transaction type
        // listeners would have built has to be rebuilt here.
        if (FormAction.UPDATE.equals(getFormAction())) {
            // get the saved date and set it the openings widget
            if (startDateWidget != null) {
                Date startDate = (Date) startDateWidget.getValue();
                if (startDate != null) {
                    // The saved start date is written in the same toString form that
                    // getAvailableOpenings uses for mapper keys, so the saved slot can match an
                    // entry in the openings list. It is set without telling the openings listener,
                    // whose slot maps are filled only when a list is built.
                    slotOpeningWidget.setValue(startDate.toString(), true);
                }
            }

            /**
             * On update no value changed event arrives for the transaction type, so the fields
             * specific to this gate and transaction type are drawn here.
             */
            ICarinaWidget transTypeWidget = getFormWidget(RoadApptsField.GAPPT_TRAN_TYPE);
            ICarinaWidget gateWidget = getFormWidget(RoadApptsField.GAPPT_GATE);
            // Both keys come from the loaded record; they feed the transaction type list and the
            // dynamic field lookup below.
            Serializable gateKey = (Serializable)gateWidget.getValue();
            Object transactionType = transTypeWidget.getValue();
            // Nor does one arrive for the gate, so its transaction type list is set here, and the
            // requested date is enabled as the transaction type listener would.
            ((ICarinaLovWidget)transTypeWidget).setLovKey(new ParentDependentLovKey("appointmentsLov.gateApptTransactionTypes", gateKey));
            // Mirrors the transaction type listener's enable rule, but unlike that listener it
            // does not clear the requested date, so the saved date stays.
            getFormWidget(RoadApptsField.GAPPT_REQUESTED_DATE).setEnabled(transactionType != null);

            // A null reply is replaced by an empty array so the panel is always redrawn. Here null
            // is passed as the second argument, where the transaction type listener passes the
            // full configurable field list.
            ValueHolder[] dynamicFieldVh = AppointmentDelegate.getGateAppointmentTTFormFields(FrameworkPresentationUtils.getUserContext(),
                        gateKey, (TruckerFriendlyTranSubTypeEnum)transactionType);
            if (dynamicFieldVh == null) {
                dynamicFieldVh = new ValueHolder[]{};
            }
            repaintDynamicFieldPanel(dynamicFieldVh, null);

        }
        else if (FormAction.CREATE.equals(getFormAction())) {
            // On create the openings list stays disabled until the requested date listener enables
            // it.
            slotOpeningWidget.setEnabled(false);
            //need to clear the configured panel widgets when user change from create to update
            //as now same form will be opened on updating fields which will always have only the fields that has been selected while creation
            getAppointmentUiProcessor().clearConfiguredPanelWidgets();
        }

    }


    /**
     * Widgets are looked up once and captured as finals by the anonymous listeners, so each
     * listener works on the same widget instances for the life of the form.
     */
    private void defineListenerForStaticFields() {
        final ICarinaWidget gateWidget = getFormWidget(RoadApptsField.GAPPT_GATE);
        final ICarinaWidget transTypeWidget = getFormWidget(RoadApptsField.GAPPT_TRAN_TYPE);

        if (gateWidget != null) {
            // A gate change swaps the transaction type list for one keyed by the new gate key,
            // which is null when the gate is cleared.
            gateWidget.addFormValueListener(
                    new AbstractCarinaFormValueListener() {
                        @Override
                        public void safeValueChanged(CarinaFormValueEvent inEvent) {

                            Serializable gateKey = (Serializable)gateWidget.getValue();
                            ParentDependentLovKey lovKey = new ParentDependentLovKey("appointmentsLov."
                                    + "gateApptTransactionTypes", gateKey);

                            ((ICarinaLovWidget)transTypeWidget).setLovKey(lovKey);
                        }
                    }
            );
        }

        final ICarinaWidget requestedDateWidget = getFormWidget(RoadApptsField.GAPPT_REQUESTED_DATE);
        final ICarinaWidget lineOpWidget = getFormWidget(RoadApptsField.GAPPT_LINE_OPERATOR);

        if (transTypeWidget != null) {
            transTypeWidget.addFormValueListener(
                    new AbstractCarinaFormValueListener() {
                        @Override
                        public void safeValueChanged(CarinaFormValueEvent inEvent) {

				            // Any transaction type change empties the requested date, so slots
				            // fetched for an earlier type can't stay selected; the date is enabled
				            // only while a type is set.
				            Object transactionType = transTypeWidget.getValue();
				            requestedDateWidget.setValue(null);
				            boolean transTypeSelected =  transactionType != null;
				            requestedDateWidget.setEnabled(transTypeSelected);
				            // The booking list depends on both line operator and transaction type,
				            // so it is refiltered here as well as in the line operator listener.
				            ICarinaWidget bookingWidget = getFormWidget(RoadApptsField.GAPPT_ORDER);
				            if (bookingWidget != null) {
					            setBookingKeyToTarget((ICarinaLovWidget)bookingWidget, lineOpWidget, transTypeWidget);
                            }
                            ValueHolder[] dynamicFieldVh = null;
                            // With no type selected the lookup is skipped and an empty array is
                            // drawn, clearing the configured fields.
                            if (transTypeSelected) {
                                Serializable gateKey = (Serializable)gateWidget.getValue();
                                dynamicFieldVh = AppointmentDelegate.getGateAppointmentTTFormFields(FrameworkPresentationUtils.getUserContext(),
                                        gateKey, (TruckerFriendlyTranSubTypeEnum)transactionType);
                            }
                            if (dynamicFieldVh == null) {
                                dynamicFieldVh = new ValueHolder[]{};
                            }
                            // Passed with the field set so the redraw can act on every
                            // configurable appointment field, not only those for the new type.
                            MetafieldIdList allFields = AppointmentDelegate.getAllConfigurableAppointmentFields(FrameworkPresentationUtils.getUserContext());
                            repaintDynamicFieldPanel(dynamicFieldVh, allFields);
                        }
                    }
            );
        }

        final ICarinaWidget slotStartDateWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_SLOT_START_DATE);
        final ICarinaWidget openingsWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_TIME_SLOT_OPENINGS);
        final ICarinaWidget truckCoWidget = getFormWidget(RoadApptsField.GAPPT_TRUCKING_COMPANY);

        // Builds the openings list for the requested date; it needs both a date and a transaction
        // type, otherwise the list is emptied and disabled.
        if (requestedDateWidget != null) {
            requestedDateWidget.addFormValueListener(
                    new AbstractCarinaFormValueListener() {
                        @Override
                        public void safeValueChanged(CarinaFormValueEvent inEvent) {

                            // get the available slots for the requested date
                            Date requestedDate = (Date) requestedDateWidget.getValue();
                            LinkedHashMap openings;
                            if (requestedDate != null && transTypeWidget.getValue() != null) {

                                // the original slot is only kept in edit mode
                                Serializable originalSlot = null;
                                ValueHolder values = getValues();
                                // A primary key on the loaded values means an existing appointment
                                // is being edited; for a new one originalSlot stays null.
                                if (values.getEntityPrimaryKey() != null) {

                                    // get the current form values
                                    Object currentGateValue = gateWidget.getValue();
                                    Object currentTransTypeValue = transTypeWidget.getValue();

                                    // for edit mode this needs to be converted from a java.sql.Timestamp to a java.util.Date
                                    Timestamp persistedRequestedTimestamp = (Timestamp) values.getFieldValue(RoadApptsField.GAPPT_REQUESTED_DATE);
                                    Date persistedRequestedDate = new Date(persistedRequestedTimestamp.getTime());

                                    Object persistedGate = values.getFieldValue(RoadApptsField.GAPPT_GATE);
                                    Object persistedTransType = values.getFieldValue(RoadApptsField.GAPPT_TRAN_TYPE);
                                    // if date, gate and trans types didn't change use the same slot as it will always be available
                                    if (persistedGate.equals(currentGateValue) &&
                                            persistedTransType.equals(currentTransTypeValue) &&
                                            persistedRequestedDate.equals(requestedDate)) {
                                        // Passed to the delegate as the primary slot key, so the
                                        // saved slot is asked for along with the open ones.
                                        originalSlot = (Serializable) values.getFieldValue(RoadApptsField.GAPPT_TIME_SLOT);
                                    }
                                }

                                // The trucking company is optional: null when the form has no such
                                // widget.
                                Serializable truckCoGkey = truckCoWidget == null? null : (Serializable)truckCoWidget.getValue();
                                openings = getAvailableOpenings(requestedDate, (Serializable)gateWidget.getValue(),
                                        (TruckerFriendlyTranSubTypeEnum) transTypeWidget.getValue(), originalSlot, truckCoGkey);
                                // A null or empty result only warns; the openings widget is still
                                // enabled and given the empty list.
                                if (openings == null || openings.isEmpty()) {
                                    OptionDialog.showWarning(
                                            RoadApptsPropertyKeys.WARNING_NO_SLOTS_FOR_DATE_MESSAGE,
                                            RoadApptsPropertyKeys.ERROR_NO_SLOTS_FOR_DATE
                                    );
                                }
                                openingsWidget.setEnabled(true);
                            } else {
                                openings = new LinkedHashMap();
                                openingsWidget.setEnabled(false);
                            }
                            // The map's values are the start-date strings the openings listener
                            // reads back from the widget; a LinkedHashMap keeps the delegate's
                            // iteration order for display.
                            DynamicLovKey lovKey = new DynamicLovKey("com.talbero.framework.lov.DYNAMIC", openings);
                            ((ICarinaLovWidget)openingsWidget).setLovKey(lovKey);

                        }

                    }

            );

        }
        // Turns the chosen opening back into a slot and copies its data into the hidden widgets; a
        // cleared selection (null) leaves the hidden fields as they were.
        if(openingsWidget != null) {
            openingsWidget.addFormValueListener(
                    new AbstractCarinaFormValueListener() {
                        @Override
                        public void safeValueChanged(CarinaFormValueEvent inEvent) {

                            // populate hidden fields
                            ICarinaWidget slotKeyWidget = getFormWidget(RoadApptsField.GAPPT_TIME_SLOT);
                            ICarinaWidget ruleKeyWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_RULE_GKEY);
                            ICarinaWidget slotEndDateWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_SLOT_END_DATE);
                            Object mapperKey = openingsWidget.getValue();
                            if (mapperKey != null) {
                                // Two lookups: start-date string to slot key via _openSlotMapper,
                                // then slot key to TimeSlotBean via _openSlots, both from the last
                                // getAvailableOpenings call.
                                Object key = _openSlotMapper.get(mapperKey);
                                TimeSlotBean selectedSlot = (TimeSlotBean) _openSlots.get(key);
                                slotKeyWidget.setValue(selectedSlot.getSlotGkey());
                                ruleKeyWidget.setValue(selectedSlot.getQuotaRuleGkey());
                                slotStartDateWidget.setValue(selectedSlot.getStartDate());
                                slotEndDateWidget.setValue(selectedSlot.getEndDate());
                            }
                        }
                    }
            );
        }

        /**
         * When line Operator changes, need to pass on the same to booking lov, so its appear based on line Op and transaction type.
         */
        if (lineOpWidget != null) {
            // Keeps the booking list filtered by the current line operator together with the
            // current transaction type.
            lineOpWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                @Override
                public void safeValueChanged(CarinaFormValueEvent inEvent) {
                     ICarinaWidget bookingWidget = getFormWidget(RoadApptsField.GAPPT_ORDER);
                    if (bookingWidget != null) {
                        setBookingKeyToTarget((ICarinaLovWidget)bookingWidget, lineOpWidget, transTypeWidget);
                    }

                }
            });
        }


        // Both start disabled; the transaction type listener enables the requested date and the
        // requested date listener enables the openings, enforcing that order of entry.
        if (requestedDateWidget != null) {
            requestedDateWidget.setEnabled(false);
        }
        if (openingsWidget != null) {
            openingsWidget.setEnabled(false);
        }

    }

    /**
     * Builds the booking list key from the line operator key and the internal sub type of the
     * trucker-facing transaction type; either may be null, a null transaction type giving a null
     * sub type.
     */
    private void setBookingKeyToTarget(ICarinaLovWidget inTarget, ICarinaWidget inLineOpWidget, ICarinaWidget inTransTypeWidget) {
        Serializable lineOpGkey = (Serializable)inLineOpWidget.getValue();
        TruckerFriendlyTranSubTypeEnum transType = (TruckerFriendlyTranSubTypeEnum)inTransTypeWidget.getValue();
        TranSubTypeEnum tranSubType = null ;
        if (transType != null) {
            tranSubType = transType.getInternalTranSubTypeEnum();
        }
        DependentEqOrderLovKey lovKey =
                new DependentEqOrderLovKey(lineOpGkey, tranSubType);

        inTarget.setLovKey(lovKey);

    }



    /**
     * Fetches the openings and, as a side effect, replaces _openSlots and rebuilds
     * _openSlotMapper. Example: a slot under key K whose start date prints as S gives mapper entry
     * S to K and returned entry slot.toString() to S, so choosing that label yields S, then K,
     * then the slot.
     */
    private LinkedHashMap getAvailableOpenings(Date inRequestedDate,
                                                            Serializable inGateGkey,
                                                            TruckerFriendlyTranSubTypeEnum inTransactionType,
                                                            Serializable inPrimarySlotGkey,
                                                            Serializable inTruckCoGkey) {
        // Returned as an empty map when the delegate yields null, so callers can test isEmpty.
        LinkedHashMap openings = new LinkedHashMap();
        _openSlots = AppointmentDelegate.getTimeslotOpenings(FrameworkPresentationUtils.getUserContext(),
                inRequestedDate, inGateGkey, inTransactionType, inPrimarySlotGkey, inTruckCoGkey);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(
                    "Amount of slot openings found is: " + (_openSlots == null ? 0 : _openSlots.size())
            );
        }

        if (_openSlots != null) {
            Set keys = _openSlots.keySet();
            // initialize map to use as mapper for openings
            _openSlotMapper = new TreeMap();

            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                Object key =  iterator.next();
                TimeSlotBean slot = (TimeSlotBean) _openSlots.get(key);
                // creates mapper to point to the unique keys of each slot for later retrieval when selected
                String mapperKey = slot.getStartDate().toString();
                _openSlotMapper.put(mapperKey, key);
                //noinspection unchecked
                openings.put(slot.toString(), mapperKey);

            }
        }

        // Labels are keys here, so two slots with equal toString output collapse to one entry.
        return openings;


    }

    /**
     * Defines listeners for the configurable container, chassis, order and vessel visit fields.
     */
    private void defineListenersForConfigurableFields() {

        // define the listeners in the configure so they are set only once
        // when the form is initialized.
        ICarinaWidget ctrIdWidget = getFormWidget(RoadApptsField.GAPPT_CTR_ID);
        // A container id change looks the id up as CONTAINER class equipment and copies its
        // equipment type into the container type field.
        if (ctrIdWidget != null) {
            ctrIdWidget.addFormValueListener(
                    new AbstractCarinaFormValueListener() {
                        @Override
                        public void safeValueChanged(CarinaFormValueEvent inEvent) {
                            ValueHolder equipFieldsVh = getEquipmentProperties((String) ctrIdWidget.getValue(), EquipClassEnum.CONTAINER);
                            populateFieldsForCtr(equipFieldsVh);
                        }
                    }
            );
        }

        ICarinaWidget chassisIdWidget = getFormWidget(RoadApptsField.GAPPT_CHASSIS_ID);
        if (chassisIdWidget != null) {
            // Same lookup for the chassis id with CHASSIS class; the chassis type is set only when
            // the equipment is found and has a type.
            chassisIdWidget.addFormValueListener(
                    new AbstractCarinaFormValueListener() {
                        @Override
                        public void safeValueChanged(CarinaFormValueEvent inEvent) {
                            ValueHolder equipFieldsVh = getEquipmentProperties((String) chassisIdWidget.getValue(), EquipClassEnum.CHASSIS);
                            if (equipFieldsVh != null) {
                                Long eqtypeGkey  = (Long)equipFieldsVh.getFieldValue(ArgoRefField.EQ_EQUIP_TYPE);
                                if (eqtypeGkey != null) {
                                    ICarinaWidget chassisTypeWidget = getFormWidget(RoadApptsField.GAPPT_CHASSIS_EQUIP_TYPE);
                                    if (chassisTypeWidget != null) {
                                        chassisTypeWidget.setValue(eqtypeGkey);
                                    }

                                }
                            }
                        }
                    }
            );
        }

        // A chosen order rebuilds the order item list and copies booking details into the form;
        // clearing the order changes nothing.
        ICarinaWidget eqoWidget = getFormWidget(RoadApptsField.GAPPT_ORDER);
        if (eqoWidget != null) {
            eqoWidget.addFormValueListener(
                    new AbstractCarinaFormValueListener() {
                        @Override
                        protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                            Long eqoGkey = (Long) eqoWidget.getValue();
                            if (eqoGkey != null) {
                                setEqoiLov(FrameworkPresentationUtils.getUserContext(), RoadApptsField.GAPPT_ORDER_ITEM, eqoGkey);
                                populateFieldsForOrder(eqoGkey);
                            }

                        }
                    }
            );
        }

       // A chosen vessel visit rebuilds the load port and first discharge port lists from that
       // visit's itinerary; a cleared visit leaves them.
       ICarinaWidget vesselVisitWidget = getFormWidget(RoadApptsField.GAPPT_VESSEL_VISIT);
       if (vesselVisitWidget != null) {
           vesselVisitWidget.addFormValueListener(
                   new AbstractCarinaFormValueListener() {
                       @Override
                       protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                           Long cvGkey = (Long)vesselVisitWidget.getValue();
                           if (cvGkey != null) {
                               setPOLLov(cvGkey, RoadApptsField.GAPPT_POL);
                               setPODLov(cvGkey,RoadApptsField.GAPPT_POD1);
                           }
                       }
                   }
           );
        }


    }




    /**
     * Adds the listener for the Equipment Id popup to the container id field.
     */
    private void addCtrIdPopup() {
        // A second listener on the container id field; its populateAdditionalFields callback also
        // sets the container type, from the equipment values that EquipmentIdListener supplies.
        ICarinaWidget widget = getFormWidget(RoadApptsField.GAPPT_CTR_ID);
        if (widget != null) {
            widget.addFormValueListener(
                    new EquipmentIdListener(true, false) {
                        public void populateAdditionalFields(ValueHolder inEquipmentValues) {
                            ICarinaWidget eqTypeWidget = getFormWidget(RoadApptsField.GAPPT_CTR_EQUIP_TYPE);
                            if (eqTypeWidget != null) {
                                eqTypeWidget.setValue(
                                        inEquipmentValues.getFieldValue(ArgoRefField.EQ_EQUIP_TYPE)
                                );
                            }
                        }
                    }
            );
        }

    }



    /**
     * Null values or a missing equipment type leave the container type widget untouched.
     */
    private void populateFieldsForCtr(ValueHolder inValues) {
        if (inValues != null) {
            Long eqtypeGkey  = (Long)inValues.getFieldValue(ArgoRefField.EQ_EQUIP_TYPE);
            if (eqtypeGkey != null) {
                ICarinaWidget ctrTypeWidget = getFormWidget(RoadApptsField.GAPPT_CTR_EQUIP_TYPE);
                if (ctrTypeWidget != null) {
                    ctrTypeWidget.setValue(eqtypeGkey);
                }

            }

        }

    }



    /**
     * Runs the argGetEquipmentProperties request with the equipment class and full id as
     * parameters and returns the first row of its query result.
     */
    private ValueHolder getEquipmentProperties(String inId, EquipClassEnum inClassType) {
        BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
        request.setParameter(ArgoRefField.EQ_CLASS.toString(), inClassType);
        request.setParameter(ArgoRefField.EQ_ID_FULL.toString(), inId);
        BizResponse response = CrudDelegate.executeBizRequest(request, "argGetEquipmentProperties");
        QueryResult queryResult = response.getQueryResult();
        return queryResult.getValueHolder(0);

    }

    /**
     * Runs the rodAutoPopulate request with autoApiToCall set to findByBkgGkey and the order key
     * as the transaction order parameter, then copies nine fields from the returned Booking value
     * object.
     */
    private void populateFieldsForOrder(Long inEqoGkey) {
        if (inEqoGkey == null) {
            return;
        }

        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        req.setParameter(RoadField.TRAN_EQO.getFieldId(), inEqoGkey);

        req.setParameter("autoApiToCall", "findByBkgGkey");
        BizResponse response = CrudDelegate.executeBizRequest(req, "rodAutoPopulate");
        ValueObject bkgVao = response.getValueObject("Booking");

        // No Booking in the response leaves every field unchanged; each copy passes true as the
        // suppress-notification flag and skips widgets absent from the form.
        if (bkgVao != null) {
            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_VESSEL_VISIT), bkgVao.getFieldValue(OrdersField.EQO_VESSEL_VISIT), true);

            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_POL), bkgVao.getFieldValue(OrdersField.EQO_POL), true);
            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_POD1), bkgVao.getFieldValue(OrdersField.EQO_POD1), true);
            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_POD2), bkgVao.getFieldValue(OrdersField.EQO_POD2), true);
            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_POD1_OPTIONAL), bkgVao.getFieldValue(OrdersField.EQO_POD_OPTIONAL), true);

            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_SHIPPER), bkgVao.getFieldValue(OrdersField.EQO_SHIPPER), true);
            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_CONSIGNEE), bkgVao.getFieldValue(OrdersField.EQO_CONSIGNEE), true);

            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_ORIGIN), bkgVao.getFieldValue(OrdersField.EQO_ORIGIN), true);
            setWidgetValue(getFormWidget(RoadApptsField.GAPPT_DESTINATION), bkgVao.getFieldValue(OrdersField.EQO_DESTINATION), true);
        }
    }

    /**
     * Lets callers pass the result of getFormWidget directly; a null widget is ignored.
     */
    private static void setWidgetValue(ICarinaWidget inFormWidget, Object inValue, boolean inSuppressNotification) {
        if (inFormWidget != null) {
            inFormWidget.setValue(inValue, inSuppressNotification);
        }
    }

    /**
     * Rebuilds the discharge port list for the vessel visit itinerary and keeps the earlier entry
     * only if it is still among the new choices. Without a request context nothing is changed.
     */
    private void setPODLov(@NotNull Serializable inCvGkey, @NotNull MetafieldId inPod) {
        ICarinaWidget podWidget = getFormWidget(inPod);
        if (podWidget == null) {
            return;
        }
        RequestContext requestContext = PresentationContextUtils.getRequestContext();
        if (requestContext != null) {
            //Let's cache the exisiting value if ID is valid.
            String value = podWidget.getUiValue();
            ((ICarinaLovWidget)podWidget).setLovKey(
                    new ItineraryLovKey(inCvGkey, "OB_POD"));
            // The UI value is read before the key is replaced, so the lookup tests the old text
            // against the new list.
            String foundValue = ((ICarinaLovWidget)podWidget).getLov().findValue(requestContext, value);
            if(value != null && foundValue != null)
            {
                //Set the earlier value if that exists in posssible Values.
                podWidget.setValue(foundValue);
            }
        }
    }

    /**
     * Same as setPODLov, for the load port list with the OB_POL itinerary key.
     */
    private void setPOLLov(@NotNull Serializable inCvGkey, @NotNull MetafieldId inPol) {
        ICarinaWidget polWidget = getFormWidget(inPol);
        if (polWidget == null) {
            return;
        }
        RequestContext requestContext = PresentationContextUtils.getRequestContext();
        if (requestContext != null) {
            //Let's cache the exisiting value if ID is valid.
            String value = polWidget.getUiValue();
            ((ICarinaLovWidget)polWidget).setLovKey(
                    new ItineraryLovKey(inCvGkey, "OB_POL"));
            String foundValue = ((ICarinaLovWidget)polWidget).getLov().findValue(requestContext, value);
            if(value != null && foundValue != null) {
                //Set the earlier value if that exists in posssible Values.
                polWidget.setValue(foundValue);
            }
        }
    }

    /**
     * Hands this controller to GateFormUtil, which fills the order item list for the given order
     * key.
     */
    public void setEqoiLov(UserContext inUserContext, MetafieldId inEqoiFieldId, Serializable inEqoGkey) {

       GateFormUtil.setEqoiLov(inUserContext, this, inEqoiFieldId, inEqoGkey);
    }

    /**
     * Answers true to the parent's hook; the widgets hidden in afterValuesAssigned, such as the
     * slot key the openings listener fills, are among the non-visible ones.
     */
    protected boolean includeNonVisibleWidgetsInFieldChanges() {
        return true;
    }


    /**
     * Used for the missing-widget warnings in afterValuesAssigned and the slot count debug line in
     * getAvailableOpenings.
     */
    private static final Logger LOGGER = Logger.getLogger(GateAppointmentFormController.class);


}

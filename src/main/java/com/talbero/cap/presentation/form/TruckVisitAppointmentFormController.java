/*
 * Drives a truck visit appointment form where the requested date, gate and trucking company decide
 * which time-slot openings are offered. Choosing an opening fills hidden slot, quota rule, start
 * and end fields. configure attaches listeners to those widgets; afterValuesAssigned hides the
 * slot-derived fields. On update it restores the opening text and dynamic panel, and on create it
 * disables the openings. setOpeningsLovKey calls getAvailableOpenings, which refills two maps the
 * openings listener reads: _openSlots, keyed by slot date, and _openSlotMapper, from start-date
 * text to that date. Hidden widgets are still submitted, and a successful create shows the new
 * appointment number and closes the window.
 */
package com.talbero.cap.presentation.form;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.lovs.key.DynamicLovKey;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.IFormController;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.event.listener.DefaultCreateAndUpdateListener;
import com.talbero.framework.presentation.ui.event.listener.ISubmitFormListener;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.ValueHolder;
import com.talbero.road.RoadApptsBizMetafield;
import com.talbero.road.RoadApptsField;
import com.talbero.road.RoadApptsPropertyKeys;
import com.talbero.road.business.appointment.api.TimeSlotBean;
import com.talbero.road.business.atoms.TruckerFriendlyTranSubTypeEnum;
import com.talbero.road.portal.appointment.AppointmentDelegate;
import com.talbero.road.presentation.controller.AppointmentFormController;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class TruckVisitAppointmentFormController extends AppointmentFormController {

	/*
	 * (non-Javadoc)
	 * @see com.talbero.framework.presentation.ui.FormController#configure()
	 */
	public void configure() {
		super.configure();
		defineListenerForStaticFields();
	}

	@Override
	public void afterValuesAssigned() {
		super.afterValuesAssigned();
		// The four slot-derived fields are hidden because the openings listener fills them;
		// includeNonVisibleWidgetsInFieldChanges keeps them in the submission. A missing widget is
		// only logged.
		ICarinaWidget startDateWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_SLOT_START_DATE);
		
		if (startDateWidget != null) {
			startDateWidget.setVisible(false);
		} else {
			LOGGER.warn("configureView: startDateWidget is null. Field 'gapptSlotStartDate' might be missing from the variform definition");
		}
		ICarinaWidget slotKeyWidget = getFormWidget(RoadApptsField.TVAPPT_TIME_SLOT);
		if (slotKeyWidget != null) {
			slotKeyWidget.setVisible(false);
		} else {
			LOGGER.warn("configureView: slotKeyWidget is null. Field 'tvapptTimeSlot' might be missing from the variform definition");
		}
		ICarinaWidget ruleKeyWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_RULE_GKEY);
		if (ruleKeyWidget != null) {
			ruleKeyWidget.setVisible(false);
		} else {
			LOGGER.warn("configureView: ruleKeyWidget is null. Field 'gapptRuleGkey' might be missing from the variform definition");
		}
		ICarinaWidget slotEndDateWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_SLOT_END_DATE);
		
		if (slotEndDateWidget == null) {
			LOGGER.warn("configureView: slotEndDateWidget is null. Field 'gapptSlotEndDate' might be missing from the variform definition");
		} else {
			slotEndDateWidget.setVisible(false);
		}
		// The child table widget is only checked for presence; nothing else is done with it here.
		ICarinaWidget apptChildTableWidget = getFormWidget(RoadApptsBizMetafield.TVAPPT_GATE_APPOINTMENT_CHILD_TABLE_KEY);
		if (apptChildTableWidget == null) {
			LOGGER.warn("configureView: gateAppointmentTable parent window is null. Field 'gateAppointmentTable' might be missing from the variform definition");
		}
		ICarinaWidget slotOpeningWidget = getFormWidget(RoadApptsBizMetafield.TVAPPT_TIME_SLOT_OPENINGS);
		// On update, the openings field shows the stored slot start date as Date.toString(), the
		// same text used as opening values in getAvailableOpenings; it is set without telling the
		// openings listener, whose slot maps are filled only when a list is built. The dynamic
		// panel is repainted for the stored gate with no field list.
		if (FormAction.UPDATE.equals(getFormAction())) {
			if (startDateWidget != null) {
				Date startDate = (Date) startDateWidget.getValue();
				if (startDate != null) {
					if (slotOpeningWidget != null) {
						slotOpeningWidget.setValue(startDate.toString(), true);
					}
				}
				ICarinaWidget gateWidget = getFormWidget(RoadApptsField.TVAPPT_GATE);
				if (gateWidget != null) {
					Serializable gateKey = (Serializable) gateWidget.getValue();
					// A null field list from the delegate is treated as an empty array, so the
					// repaint always receives a non-null array.
					ValueHolder[] dynamicFieldVh = AppointmentDelegate.getGateAppointmentTvFormFields(
							FrameworkPresentationUtils.getUserContext(), gateKey);
					if (dynamicFieldVh == null) {
						dynamicFieldVh = new ValueHolder[0];
					}
					repaintDynamicFieldPanel(dynamicFieldVh, null);
				}
			}
		} else if (FormAction.CREATE.equals(getFormAction())) {
			// On create, openings stay disabled until setOpeningsLovKey finds slots for a
			// requested date, and any previously configured panel widgets are cleared.
			slotOpeningWidget.setEnabled(false);
			getAppointmentUiProcessor().clearConfiguredPanelWidgets();
		}
	}

	/*
	 * Uses some widgets as a way to trigger an action. I.e., requestedDateWidget triggers availability of slots and
	 * configurable panel repainting. Additionally, assigns listeners for important fields whose value must be updated
	 * when user changes any of the monitored fields.
	 */
	@SuppressWarnings({"JavaDoc"})
	private void defineListenerForStaticFields() {
		// Widgets are looked up once and captured by the listeners below; a widget missing from
		// the form simply gets no listener.
		final ICarinaWidget gateWidget = getFormWidget(RoadApptsField.TVAPPT_GATE);
		final ICarinaWidget requestedDateWidget = getFormWidget(RoadApptsField.TVAPPT_REQUESTED_DATE);
		final ICarinaWidget slotStartDateWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_SLOT_START_DATE);
		final ICarinaWidget openingsWidget = getFormWidget(RoadApptsBizMetafield.TVAPPT_TIME_SLOT_OPENINGS);
		final ICarinaWidget truckCoWidget = getFormWidget(RoadApptsField.TVAPPT_TRUCKING_COMPANY);
		if (requestedDateWidget != null) {
			requestedDateWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				public void safeValueChanged(CarinaFormValueEvent inEvent) {
					final Date requestedDate = (Date) requestedDateWidget.getValue();
					// Clearing the date repaints the panel with no dynamic fields against the full
					// configurable field list; choosing a date repaints it with the current gate's
					// fields.
					final boolean requestedDateSelected = requestedDate != null;
					final UserContext uc = FrameworkPresentationUtils.getUserContext();
					ValueHolder[] dynamicFieldVh = null;
					if (requestedDateSelected) {
						Serializable gateKey = (Serializable) gateWidget.getValue();
						dynamicFieldVh = AppointmentDelegate.getGateAppointmentTvFormFields(uc, gateKey);
					}
					if (dynamicFieldVh == null) {
						dynamicFieldVh = new ValueHolder[0];
					}
					final MetafieldIdList allFields = AppointmentDelegate.getAllConfigurableAppointmentFields(uc);
					repaintDynamicFieldPanel(dynamicFieldVh, allFields);
					// The openings keep to the trucking company chosen, if any.
					setOpeningsLovKey(openingsWidget, truckCoWidget == null ? null : (Serializable) truckCoWidget.getValue());
				}
			});
		}
		if (gateWidget != null) {
			gateWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				public void safeValueChanged(CarinaFormValueEvent inEvent) {
					final UserContext uc = FrameworkPresentationUtils.getUserContext();
					Serializable gateKey = (Serializable) gateWidget.getValue();
					// Unlike the date listener, a gate change fetches the gate's fields whether or
					// not a date is chosen.
					ValueHolder[] dynamicFieldVh = AppointmentDelegate.getGateAppointmentTvFormFields(uc, gateKey);
					if (dynamicFieldVh == null) {
						dynamicFieldVh = new ValueHolder[0];
					}
					final MetafieldIdList allFields = AppointmentDelegate.getAllConfigurableAppointmentFields(uc);
					repaintDynamicFieldPanel(dynamicFieldVh, allFields);
					// Rebuilds the openings for the new gate and the trucking company chosen, if any.
					setOpeningsLovKey(openingsWidget, truckCoWidget == null ? null : (Serializable) truckCoWidget.getValue());
				}
			});
		}
		if (openingsWidget != null) {
			openingsWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				public void safeValueChanged(CarinaFormValueEvent inEvent) {
					final ICarinaWidget slotKeyWidget = getFormWidget(RoadApptsField.TVAPPT_TIME_SLOT);
					final ICarinaWidget ruleKeyWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_RULE_GKEY);
					final ICarinaWidget slotEndDateWidget = getFormWidget(RoadApptsBizMetafield.GAPPT_SLOT_END_DATE);
					// The widget's value is the start-date text stored as the opening's value, so
					// it is resolved in two steps: text to Date through _openSlotMapper, then Date
					// to slot bean through _openSlots. A cleared selection (null) leaves the
					// hidden fields as they were.
					final String mapperKey = (String) openingsWidget.getValue();
					TimeSlotBean selectedSlot;
					if (mapperKey != null) {
						final Date key = _openSlotMapper.get(mapperKey);
						selectedSlot = _openSlots.get(key);
						if (slotKeyWidget != null) {
							slotKeyWidget.setValue(selectedSlot.getSlotGkey());
						}
						if (ruleKeyWidget != null) {
							ruleKeyWidget.setValue(selectedSlot.getQuotaRuleGkey());
						}
						if (slotStartDateWidget != null) {
							slotStartDateWidget.setValue(selectedSlot.getStartDate());
						}
						if (slotEndDateWidget != null) {
							slotEndDateWidget.setValue(selectedSlot.getEndDate());
						}
					}
				}
			});
			// Disabled until a requested date yields openings in setOpeningsLovKey.
			openingsWidget.setEnabled(false);
		}
		if (truckCoWidget != null) {
			truckCoWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				public void safeValueChanged(CarinaFormValueEvent inEvent) {
					final Serializable truckCoGkey = (Serializable) truckCoWidget.getValue();
					// Changing the trucking company rebuilds the openings for the current date and
					// gate.
					setOpeningsLovKey(openingsWidget, truckCoGkey);
				}
			});
		}
	}

	@SuppressWarnings({"ConstantConditions", "unchecked"})
	private void setOpeningsLovKey(ICarinaWidget inOpeningsWidget, Serializable inTruckCoGkey) {
		final ICarinaWidget gateWidget = getFormWidget(RoadApptsField.TVAPPT_GATE);
		final ICarinaWidget requestedDateWidget = getFormWidget(RoadApptsField.TVAPPT_REQUESTED_DATE);
		final Date requestedDate = (Date) requestedDateWidget.getValue();
		LinkedHashMap<String, String> openings;
		// With no requested date the list becomes empty and the widget is disabled; the empty map
		// still replaces the list below.
		if (requestedDate == null) {
			openings = new LinkedHashMap<String, String>();
			inOpeningsWidget.setEnabled(false);
		} else {
			Serializable originalSlot = null;
			ValueHolder values = getValues();
			// For a saved appointment, the stored slot is passed on only when the gate and
			// requested date are unchanged; changing either passes null.
			if (values.getEntityPrimaryKey() != null) {
				Object currentGateValue = gateWidget.getValue();
				final Timestamp persistedRequestedTimestamp = (Timestamp) values.getFieldValue(RoadApptsField.TVAPPT_REQUESTED_DATE);
				if (persistedRequestedTimestamp != null) {
					// The stored Timestamp is turned into a plain Date because Timestamp.equals
					// matches only other Timestamps, while Date.equals compares milliseconds, so
					// the widget's Date can match.
					final Date persistedRequestedDate = new Date(persistedRequestedTimestamp.getTime());
					Object persistedGate = values.getFieldValue(RoadApptsField.TVAPPT_GATE);
					if (persistedGate != null && persistedGate.equals(currentGateValue) && persistedRequestedDate.equals(requestedDate)) {
						originalSlot = (Serializable) values.getFieldValue(RoadApptsField.TVAPPT_TIME_SLOT);
					}
				}
			}
			// The transaction sub-type is always passed as null here.
			openings = getAvailableOpenings(requestedDate,
					(Serializable) gateWidget.getValue(),
					null,
					originalSlot,
					inTruckCoGkey);
			// No openings shows a warning dialog and disables the widget, though the empty list is
			// still installed.
			if (openings == null || openings.isEmpty()) {
				OptionDialog.showWarning(RoadApptsPropertyKeys.WARNING_NO_SLOTS_FOR_DATE_MESSAGE, RoadApptsPropertyKeys.ERROR_NO_SLOTS_FOR_DATE);
				inOpeningsWidget.setEnabled(false);
			}
			else {
				inOpeningsWidget.setEnabled(true);
			}
		}
		// The list is always replaced, so it matches the slot maps just rebuilt; a still-valid
		// choice stays selected.
		if (openings != null) {
			DynamicLovKey lovKey = new DynamicLovKey("com.talbero.framework.lov.DYNAMIC", openings);
			((ICarinaLovWidget) inOpeningsWidget).setLovKey(lovKey);
		}
	}

	/**
	 * Gets a LinkedHashMap of available openings for some parameters.
	 * @param inRequestedDate Requested date for the appointment.
	 * @param inGateGkey      Gate in which the appointment is to be created.
	 * @param inTransactionType A truck transaction sub-type.
	 * @param inPrimarySlotGkey Primary slot for the original appt (if any).
	 * @param inTrkCoGkey Trucking company gkey
	 * @return A map of available openings, where key is valid openings String representation, while value is the
	 * slot start date as a String.
	 */
	private LinkedHashMap<String, String> getAvailableOpenings(Date inRequestedDate,
															   Serializable inGateGkey,
															   TruckerFriendlyTranSubTypeEnum inTransactionType,
															   Serializable inPrimarySlotGkey,
															   Serializable inTrkCoGkey) {
		// Each slot adds a label (slot.toString()) mapped to its start-date text, and that text is
		// mapped back to the slot's key in _openSlotMapper. Slots sharing a label or start-date
		// text overwrite each other, the later entry winning.
		LinkedHashMap<String, String> openings = new LinkedHashMap<String, String>();
		_openSlots = AppointmentDelegate.getTimeslotOpenings(
				FrameworkPresentationUtils.getUserContext(),
				inRequestedDate,
				inGateGkey,
				inTransactionType,
				inPrimarySlotGkey,
				inTrkCoGkey);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Amount of slot openings found is: " + (_openSlots == null ? 0 : _openSlots.size()));
		}
		// When the delegate returns null, an empty map is returned, but both fields keep whatever
		// the delegate and the previous call left.
		if (_openSlots != null) {
			_openSlotMapper = new TreeMap<String, Date>();
			for(Map.Entry<Date, TimeSlotBean> dateTimeSlotBeanEntry : _openSlots.entrySet()) {
				TimeSlotBean slot = dateTimeSlotBeanEntry.getValue();
				String mapperKey = slot.getStartDate().toString();
				_openSlotMapper.put(mapperKey, dateTimeSlotBeanEntry.getKey());
				openings.put(slot.toString(), mapperKey);
			}
		}
		return openings;
	}

	/* (non-Javadoc)
		 * @see com.talbero.framework.presentation.ui.FormController#includeNonVisibleWidgetsInFieldChanges()
		 */
	protected boolean includeNonVisibleWidgetsInFieldChanges() {
		// Makes the hidden slot, rule and date widgets part of the submitted changes.
		return true;
	}

	/**
	 * Slot beans from the last openings query, keyed by slot date; the openings listener reads it.
	 */
	private Map<Date, TimeSlotBean> _openSlots;
	/**
	 * Maps each opening's start-date text, the value stored in the openings list, to its key in
	 * _openSlots.
	 */
	private Map<String, Date> _openSlotMapper;

	/*
	 * (non-Javadoc)
     * @see com.talbero.framework.presentation.ui.FormController#createSubmitFormListener()
	 */
	public ISubmitFormListener createSubmitFormListener() {
		return new TruckVisitAppointmentFormListener();
	}

	//--- Inner Classes
	/*
	 * This class informs what happens after truck visit appointment was created.
	 * Here, a simple message is displayed to user saying that operation was successful.
	 */
	private class TruckVisitAppointmentFormListener extends DefaultCreateAndUpdateListener {

		/*
		 * (non-Javadoc)
		 * @see com.talbero.framework.presentation.ui.event.listener.DefaultCreateAndUpdateListener#createSuccessful(com.talbero.framework.presentation.ui.IFormController, com.talbero.framework.portal.BizResponse)
		 */
		public void createSuccessful(IFormController inSource, BizResponse inResponse) {
			super.createSuccessful(inSource, inResponse);
			// The create response's return value is taken as the new appointment number and shown
			// in an information dialog before the window is hidden.
			final Serializable tvapptNbr = (Serializable) inResponse.getReturnValue();
			String message = FrameworkPresentationUtils.getTranslation(RoadApptsPropertyKeys.INFO_TV_APPOINTMENT_ID, new Object[]{String.valueOf(tvapptNbr)});
			String title = FrameworkPresentationUtils.getTranslation(RoadApptsPropertyKeys.LABEL_TVAPPT_CREATED);
			OptionDialog.showMessage(message,
					title,
					ButtonTypes.OK,
					"informationMessage",
					null);
			TruckVisitAppointmentFormController.this.getFormUiProcessor().hideWindow(TruckVisitAppointmentFormController.this);
		}
	}

	private static final Logger LOGGER = Logger.getLogger(TruckVisitAppointmentFormController.class);
}

// Stand-in for the host platform's AppointmentFormController: an appointment form with a panel of the fields the gate
// configures; a repaint shows the configured fields and hides the other configurable ones.
package com.talbero.road.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.util.ValueHolder;
import com.talbero.road.portal.appointment.AppointmentDelegate;

public class AppointmentFormController extends FormController {

	private final MetafieldIdList _configuredPane = new MetafieldIdList();
	private final AppointmentUiProcessor _appointmentUiProcessor = new AppointmentUiProcessor();

	/** Shows the fields of inFields (ApptFormField rows); with inAllFields, hides the others of that list. */
	public void repaintDynamicFieldPanel(ValueHolder[] inFields, MetafieldIdList inAllFields) {
		_configuredPane.clear();
		for (ValueHolder field : inFields) {
			Object id = field.getFieldValue(AppointmentDelegate.AFF_FIELD);
			if (id != null) {
				_configuredPane.add(com.talbero.framework.metafields.MetafieldIdFactory.valueOf(id.toString()));
			}
		}
		if (inAllFields != null) {
			for (MetafieldId id : inAllFields) {
				ICarinaWidget widget = getFormWidget(id);
				if (widget != null) {
					widget.setVisible(_configuredPane.contains(id));
				}
			}
		}
		for (MetafieldId id : _configuredPane) {
			ICarinaWidget widget = getFormWidget(id);
			if (widget != null) {
				widget.setVisible(true);
			}
		}
	}

	public MetafieldIdList getCurrentConfiguredPaneMetafieldIdList() {
		return _configuredPane;
	}

	public AppointmentUiProcessor getAppointmentUiProcessor() {
		return _appointmentUiProcessor;
	}

	/** The configured panel of the form. */
	public class AppointmentUiProcessor {

		/** Empties the panel: every configurable field is hidden. */
		public void clearConfiguredPanelWidgets() {
			_configuredPane.clear();
			for (MetafieldId id : AppointmentDelegate.getAllConfigurableAppointmentFields(FrameworkPresentationUtils.getUserContext())) {
				ICarinaWidget widget = getFormWidget(id);
				if (widget != null) {
					widget.setVisible(false);
				}
			}
		}
	}
}

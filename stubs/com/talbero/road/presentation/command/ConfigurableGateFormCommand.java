// Stand-in for the host platform's ConfigurableGateFormCommand: opens the form of one stage of a gate: the controller
// and view beans the subclass names, the form definition of the form id, the "Gate" row of the gate id.
package com.talbero.road.presentation.command;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.ui.Variform;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.Dialogs;
import com.talbero.host.HostStore;
import com.talbero.host.Screens;
import com.talbero.road.RoadField;
import com.talbero.road.presentation.controller.GateFormController;
import com.talbero.road.zk.view.GateZkForm;

import java.util.Map;

public class ConfigurableGateFormCommand implements ICommand {

	private final String _formId;
	private final String _gateId;
	private final String _stageId;
	private final String _stageMenuId;
	private final String _stageType;

	public ConfigurableGateFormCommand(String inFormId, String inGateId, String inStageId, String inStageMenuId, String inStageType,
			Object inConsoleId, Object inLaneId, Object inTranType, Object inParentWindow) {
		_formId = inFormId;
		_gateId = inGateId;
		_stageId = inStageId;
		_stageMenuId = inStageMenuId;
		_stageType = inStageType;
	}

	public String getFormId() {
		return _formId;
	}

	public String getGateId() {
		return _gateId;
	}

	public String getStageId() {
		return _stageId;
	}

	public String getGateFormBeanId() {
		return "gateForm";
	}

	public String getFormControllerBeanId() {
		return "gateFormController";
	}

	/** Opens the stage's form; gives its view (null when there is no such gate). */
	public Object execute(Map<String, Object> inArguments) {
		ValueObject gate = HostStore.get().findFirstBy("Gate", RoadField.GATE_ID, _gateId);
		if (gate == null) {
			Dialogs.record("error no gate " + _gateId);
			return null;
		}
		GateFormController controller = (GateFormController) PortalApplicationContext.getBean(getFormControllerBeanId());
		controller.setVariform(Variform.find(_formId));
		controller.setFormAction(FormAction.CREATE);
		controller.setGate(_gateId, gate.getEntityPrimaryKey());
		controller.setStage(_stageId, _stageMenuId, _stageType);
		if (!controller.initForm()) {
			return null;
		}
		GateZkForm view = (GateZkForm) PortalApplicationContext.getBean(getGateFormBeanId());
		view.setFormController(controller);
		Screens.opened(view);
		return view;
	}
}

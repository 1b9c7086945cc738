// Stand-in for the host platform's GateFormController: the form of one stage of a gate (the "Gate" row of gateId and
// its stage), opened by ConfigurableGateFormCommand; console selection is allowed unless a subclass says otherwise.
package com.talbero.road.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;

import java.io.Serializable;

public class GateFormController extends FormController {

	private String _gateId;
	private Serializable _gateGkey;
	private String _stageId;
	private String _stageMenuId;
	private String _stageType;

	public void setGate(String inGateId, Serializable inGateGkey) {
		_gateId = inGateId;
		_gateGkey = inGateGkey;
	}

	public void setStage(String inStageId, String inStageMenuId, String inStageType) {
		_stageId = inStageId;
		_stageMenuId = inStageMenuId;
		_stageType = inStageType;
	}

	public String getGateId() {
		return _gateId;
	}

	public Serializable getGateGkey() {
		return _gateGkey;
	}

	public String getStageId() {
		return _stageId;
	}

	public String getStageMenuId() {
		return _stageMenuId;
	}

	public String getStageType() {
		return _stageType;
	}

	protected boolean isConsoleSelectionAllowed() {
		return true;
	}

	/** Whether the form offers the choice of a gate console. */
	public boolean offersConsoleSelection() {
		return isConsoleSelectionAllowed();
	}

	public String toString() {
		return "gate " + _gateId + " stage " + _stageId + " (" + _stageType + ", menu " + _stageMenuId + "), console selection "
				+ (offersConsoleSelection() ? "allowed" : "not allowed");
	}
}

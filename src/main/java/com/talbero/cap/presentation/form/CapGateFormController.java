/*
 * Gate form controller that disallows console selection by always returning false.
 */
package com.talbero.cap.presentation.form;

import com.talbero.road.presentation.controller.GateFormController;

public class CapGateFormController extends GateFormController {

  protected boolean isConsoleSelectionAllowed() {
    return false;
  }

}

package com.talbero.cap.zk.view;

import com.talbero.cap.presentation.command.ViewPdfCommand;
import com.talbero.road.portal.PrintRequestEntry;
import com.talbero.road.zk.view.GateZkForm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.zkoss.zul.Window;

/**
 * This class is an override for the out of the box CMF GateZkForm. It prints the gate document
 * through a ViewPdfCommand instead of opening a print window.
 */
public class CapGateZkForm extends GateZkForm {
  /**
   * Prints the requested document with a ViewPdfCommand instead of the CMF print window.
   * @param inParent Window
   * @param inPrintEntry Printable entity
   * @return always null, no window is opened
   */
  protected Window showPrintCommand(Window inParent, PrintRequestEntry inPrintEntry) {
    ViewPdfCommand printFormCommand = new ViewPdfCommand();
    Map printParamsMap = new HashMap();
    // The document gkey reaches the command only as the "id" entry of this parameter map.
    final Serializable documentGKey = inPrintEntry.getDocGkey();

    printParamsMap.put("id", documentGKey);
    try {
      printFormCommand.execute(printParamsMap);
    } catch (Exception e) {
      // Failures are logged as a warning with the message only, not the stack trace, and are not
      // rethrown, so the caller still gets null.
      LOGGER.warn("Could not execute PrintCommand : " + e.getMessage());
    }
    return null;
  }

  private static final Logger LOGGER = Logger.getLogger(CapGateZkForm.class);

}

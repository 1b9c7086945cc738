// Stand-in for the host platform's GateZkForm: the ZK window of a gate stage's form; a document of the stage's
// transaction is printed through showPrintCommand (here: a print window, recorded).
package com.talbero.road.zk.view;

import com.talbero.framework.zk.view.ZForm;
import com.talbero.host.Dialogs;
import com.talbero.road.portal.PrintRequestEntry;

import java.io.Serializable;

import org.zkoss.zul.Window;

public class GateZkForm extends ZForm {

	/** Prints a document of the stage's transaction. */
	public void printDocument(Serializable inDocGkey) {
		showPrintCommand(this, new PrintRequestEntry(inDocGkey));
	}

	protected Window showPrintCommand(Window inParent, PrintRequestEntry inPrintEntry) {
		Dialogs.record("print window for " + inPrintEntry);
		return null;
	}

	public String toString() {
		return getClass().getSimpleName() + " of " + getFormController();
	}
}

// Stand-in for the host platform's VariformUiCommand: opens a form (variform) with arguments. The opening is recorded;
// a form with a definition in the store is opened through its controller (entity "entityname", key under the entity's
// name, the arguments as attributes). Inside a ZK execution the form's window is a real org.zkoss Window.
package com.talbero.framework.presentation.command;

import com.talbero.host.Dialogs;
import com.talbero.host.Screens;
import com.talbero.host.ViewPdfServlet;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Window;

public class VariformUiCommand extends AbstractNoUiCommand {

	private final String _variformId;
	private DestinationEnum _destination = DestinationEnum.WINDOW;

	public VariformUiCommand(String inVariformId) {
		_variformId = inVariformId;
	}

	public String getVariformId() {
		return _variformId;
	}

	public void setDestination(DestinationEnum inDestination) {
		_destination = inDestination;
	}

	public DestinationEnum getDestination() {
		return _destination;
	}

	public Object createComponents(Map<String, Object> inArguments) {
		Map<String, Object> args = inArguments == null ? new LinkedHashMap<String, Object>() : inArguments;
		Dialogs.record("opened " + _variformId + " (" + _destination + ") " + args);
		Object entity = args.get("entityname");
		Serializable key = entity == null ? null : (Serializable) args.get(entity.toString());
		Object url = args.get("PdfServletUrl");
		if (url != null) {
			byte[] pdf = ViewPdfServlet.get(url.toString());
			Dialogs.record("view " + _variformId + " shows " + (pdf == null ? "no PDF" : "a PDF of " + pdf.length + " bytes") + " from " + url);
		}
		Object form = Screens.openIfDefined(_variformId, key == null ? null : new Serializable[]{key}, args);
		if (Executions.getCurrent() != null) {
			Window window = new Window();
			window.setTitle(_variformId);
			return window;
		}
		return form;
	}
}

/*
 * Opens the gate transaction PDF in a dialog. It builds a servlet URL and a dialog title from the
 * record key and puts both into the argument map under PDF_SERVLET_URL and TITLE. It then runs
 * variform "CAP_VIEW_GATE_PDF" with that map and returns null.
 */
package com.talbero.cap.presentation.command;

import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.VariformUiCommand;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class ViewPdfCommand extends AbstractBaseCommand {

	public static String BEAN_ID = "viewPdfCommand";
	public static final String PDF_SERVLET_URL = "PdfServletUrl";
	public static final String TITLE = "title";
	public static final String DIALOG_TITLE = "Gate Transaction Document:";

	public Object execute(@Nullable Map<String, Object> inArguments) {
		// Without arguments the command works on a map of its own.
		if (inArguments == null) {
			inArguments = new HashMap<String, Object>();
		}
		// For example, key 42 gives the URL "/viewPdf?id=42&PdfDataSource=viewCapPdfDataSource"
		// and the title "Gate Transaction Document:42".
		Serializable gkey = getGkey(inArguments);
		String gkeyStr = gkey.toString();

		final String servletName = "/viewPdf";
		StringBuilder servletUrl = new StringBuilder(servletName);
		servletUrl.append("?");
		servletUrl.append("id");
		servletUrl.append("=");
		servletUrl.append(gkey);
		servletUrl.append("&");
		servletUrl.append("PdfDataSource");
		servletUrl.append("=");
		servletUrl.append("viewCapPdfDataSource");

		final String dialogTitle = DIALOG_TITLE + gkeyStr;
		// These entries are written into the caller's map when one was given, so the caller sees
		// them after execute.
		inArguments.put(PDF_SERVLET_URL, servletUrl.toString());
		inArguments.put(TITLE, dialogTitle);

		VariformUiCommand vCommand = new VariformUiCommand(
				"CAP_VIEW_GATE_PDF");
		vCommand.execute(inArguments);

		return null;
	}

	private Serializable getGkey(@Nullable Map<String, Object> inArguments) {
		// An "id" argument takes precedence; if the key is present but mapped to null, null is
		// returned.
		if (inArguments.containsKey("id")) {
			return (Serializable) inArguments.get("id");
		}
		// Otherwise the first element of the command's source array is used.
		return getSourceAsArray()[0];
	}

	private static final Logger LOGGER = Logger.getLogger(ViewPdfCommand.class);

}

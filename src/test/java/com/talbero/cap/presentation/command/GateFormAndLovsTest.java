/*
 * Checks the module's gate and shipper/consignee lookup lists, and the gate form command whose
 * print opens a PDF view of a stored gate document. The view is reached both through the host's
 * command request and directly through the view PDF command bean.
 */
package com.talbero.cap.presentation.command;

import com.talbero.cap.CapTestBase;
import com.talbero.host.CapHost;
import com.talbero.host.Dialogs;
import com.talbero.host.ScreenRequests;
import com.talbero.host.Screens;
import com.talbero.host.ViewPdfServlet;

import java.io.Serializable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * P12 (the module's lookup lists) and P13 (the gate form, its print opening the PDF view of a gate document).
 */
public class GateFormAndLovsTest extends CapTestBase {

	/**
	 * Gate GX is at another facility and shipper OLD is obsolete, and neither appears in the
	 * lookup lists.
	 */
	private static final String[] ROWS = {"Facility 2 fcyId=OTHER",
			"Gate 1 gateId=G1 gateFacility=@Facility:1", "Gate 2 gateId=G0 gateFacility=@Facility:1", "Gate 3 gateId=GX gateFacility=@Facility:2",
			"Shipper 1 bzuId=ACME bzuName=\"Acme Exports\"", "Shipper 2 bzuId=OLD bzuName=\"Old Traders\" bzuLifeCycleState=OBSOLETE",
			"DocumentType 1 doctypeId=EIR", "Document 7 docDocType=@DocumentType:1 docData=\"EIR text\""};

	@Test
	public void gatesOfTheFacilityAndShippersByIdOrNameAsTheSettingSays() throws Exception {
		start(ROWS);
		// Gates are listed with their keys, G0 ahead of G1. The shipper list shows the id in both
		// columns until the name setting is loaded, after which the consignee list shows the name
		// in both.
		assertEquals("  2 G0\n  1 G1\n", CapHost.run("lov capLov.gateId"));
		assertEquals("  ACME ACME\n", CapHost.run("lov capLov.shipper"));
		String[] withSetting = new String[ROWS.length + 1];
		System.arraycopy(ROWS, 0, withSetting, 0, ROWS.length);
		withSetting[ROWS.length] = "Setting 1 settingId=ARGO.SHIPPER_CONSIGNEE_USING_NAME settingValue=true";
		start(withSetting);
		assertEquals("  Acme Exports Acme Exports\n", CapHost.run("lov capLov.consignee"));
	}

	@Test
	public void gateFormOpensWithItsGateAndStageAndPrintsThroughThePdfView() throws Exception {
		start(ROWS);
		// The args give the gate, stage, menu and direction the output echoes. print=7 opens the
		// PDF view for document 7, with the servlet address and the data source bean as its
		// parameters.
		String out = CapHost.run("command capGateFormCommand args=GF,G1,INGATE,MENU1,IN print=7");
		assertTrue(out, out.contains("CapGateZkForm of gate G1 stage INGATE (IN, menu MENU1), console selection not allowed"));
		assertTrue(out, out.contains("opened CAP_VIEW_GATE_PDF (WINDOW) {PdfServletUrl=/viewPdf?id=7&PdfDataSource=viewCapPdfDataSource, id=7, title=Gate Transaction Document:7}"));
		assertTrue(out, out.contains("view CAP_VIEW_GATE_PDF shows a PDF of "));
		// the PDF the view shows, from the address the print gave it, holds the document's text
		String url = out.substring(out.indexOf(" from ", out.indexOf("shows a PDF of ")) + 6).split("\\s")[0];
		assertTrue(url, pdfText(ViewPdfServlet.get(url)).contains("(EIR text)Tj"));
	}

	@Test
	public void pdfViewCommandWithoutArgumentsOpensTheSelectedDocument() throws Exception {
		start(ROWS);
		ScreenRequests.begin();
		// The command is taken by bean name and given the selected document key as its source.
		// Executing it with no argument opens the same PDF view for that document.
		ViewPdfCommand command = (ViewPdfCommand) Screens.instance("viewPdfCommand");
		command.setSource(new Serializable[]{7L});
		command.execute(null);
		String dialogs = Dialogs.take().toString();
		assertTrue(dialogs, dialogs.contains("opened CAP_VIEW_GATE_PDF (WINDOW)") && dialogs.contains("PdfServletUrl=/viewPdf?id=7&PdfDataSource=viewCapPdfDataSource"));
	}
}

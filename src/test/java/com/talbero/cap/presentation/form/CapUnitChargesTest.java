/*
 * Checks the unit charges flow. Query form Q picks a unit visit, CAP008 shows its draft invoice,
 * and CAP016 with the CARD child form takes a card payment; cancelling on CAP008 drops the draft
 * instead. Tests drive the forms through CapHost.run screen requests, then read the printed form
 * states and the Invoice and UnitCharge rows in HostStore. BillingHandler's card authorizer is set
 * only in the receipt test and is put back to null after every test. The pay privilege is granted
 * only by startPaying, so tests that use plain start, or sign in as bob, go without it.
 */
package com.talbero.cap.presentation.form;

import com.talbero.cap.CapTestBase;
import com.talbero.cap.zk.view.PayInvoiceForm;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.zk.view.ZMessageBox;
import com.talbero.host.BillingHandler;
import com.talbero.host.CapHost;
import com.talbero.host.Dialogs;
import com.talbero.host.HostStore;
import com.talbero.host.ScreenRequests;
import com.talbero.host.ZkExecution;

import org.junit.After;
import org.junit.Test;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * P5: a unit's charges queried, viewed, paid by card and the draft invoice cancelled, through CapHost's screen requests.
 */
public class CapUnitChargesTest extends CapTestBase {

	/**
	 * Unit 1's unpaid charges come to 150.50 (120.00 + 30.50) with 15.05 tax (12.00 + 3.05), a
	 * total of 165.55. Charge 3 is already paid and stays out. Unit 2 is a STORAGE unit, which the
	 * query refuses.
	 */
	private static final String[] ROWS = {
			"Unit 1 unitId=MSCU1234566 unitCategory=IMPORT",
			"UnitFacilityVisit 1 ufvUnit=@Unit:1 ufvCategory=IMPORT ufvUnitCategory=IMPORT",
			"Unit 2 unitId=TCLU9876540 unitCategory=STORAGE",
			"UnitFacilityVisit 2 ufvUnit=@Unit:2 ufvCategory=STORAGE ufvUnitCategory=STORAGE",
			"UnitCharge 1 chgUnit=@Unit:1 chgDescription=Storage chgAmount=120.00 chgTax=12.00",
			"UnitCharge 2 chgUnit=@Unit:1 chgDescription=Lift chgAmount=30.50 chgTax=3.05",
			"UnitCharge 3 chgUnit=@Unit:1 chgDescription=Old chgAmount=99.00 chgPaid=true",
			"ScopedBizUnit 1 bzuId=TRUCKCO",
			"ArgoUser 1 buserUid=alice argouserCompanyBizUnit=@ScopedBizUnit:1",
			"Variform Q varEntity=UnitFacilityVisit varController=com.talbero.cap.presentation.form.CapQueryUnitChargesFormController varCommand=com.talbero.cap.presentation.command.QueryUnitChargesSubmitFormCommand varFields=\"ufvCategory,ufvUnitCategory,ufvPaidThruDay,invoicePayee\"",
			"Variform CAP008 varEntity=UnitFacilityVisit varController=com.talbero.cap.presentation.form.ViewChargesFormController varFields=\"invoiceDraftNbr,invoiceCharges,invoiceTaxes,invoiceTotal\"",
			"Variform CAP016 varEntity=UnitFacilityVisit varController=com.talbero.cap.presentation.form.PayInvoiceFormController varCommand=com.talbero.cap.presentation.command.PayInvoiceDoSubmitCommand varFields=\"creditCardChildForm#CARD,invoicePayeeId,paymentType,invoiceCharges,invoiceTaxes,invoiceTotal\"",
			"Variform CARD varEntity=UnitFacilityVisit varController=com.talbero.cap.presentation.form.PayInvoiceChildFormController varFields=\"creditCardNbr\""};

	@After
	public void unpaid() {
		// Clears the authorizer held through BillingHandler's static setter, so one test's
		// authorizer does not reach the next.
		BillingHandler.setCardAuthorizer(null);
	}

	/** The rows, with alice allowed to pay invoices. */
	private static void startPaying() throws Exception {
		start(ROWS);
		// Grants CAP_PAY_INVOICE to the signed-in user's context after start. Without it the Pay
		// Invoice button is inoperable, as the bob test shows.
		FrameworkPresentationUtils.getUserContext().getPrivileges().add("CAP_PAY_INVOICE");
	}

	private static List<com.talbero.framework.util.ValueObject> invoices() {
		// Every Invoice row in the host store; the tests read the first one's status or check that
		// none exists.
		return HostStore.get().all("Invoice");
	}

	@Test
	public void importUnitChargesAreViewedAndTheCardPaymentIsRefused() throws Exception {
		startPaying();
		// One request chains every step: query unit visit 1 and submit, submit the charges on
		// CAP008, fill the card number on CARD, then submit CAP016.
		String out = CapHost.run("screen Q pk=1 submit form=CAP008 submit form=CARD creditCardNbr=4111111111111111 form=CAP016 submit");
		// The payee passed on is ScopedBizUnit 1, alice's company.
		assertTrue(out, out.contains("invoicePayee=1,"));
		// The draft number starts with D, and the charges and total match the sums of unit 1's
		// unpaid charges.
		assertTrue(out, out.contains("invoiceDraftNbr = D") && out.contains("invoiceCharges = 150.5") && out.contains("invoiceTotal = 165.55"));
		assertTrue(out, out.contains("button EXECUTE(Pay Invoice)"));
		// the pay form's total: the charges and their taxes
		String pay = out.substring(out.lastIndexOf("form CAP016 ("));
		assertTrue(pay, pay.contains("invoicePayeeId = TRUCKCO") && pay.contains("invoiceCharges = 150.50\n  invoiceTaxes = 15.05\n  invoiceTotal = 165.55\n"));
		// No authorizer is set in this test, so billing refuses the card and the invoice stays a
		// draft.
		assertTrue(out, out.contains("SEVERE Billing refused the card payment of 165.55"));
		assertEquals("DRAFT", invoices().get(0).getFieldValue("invoiceStatus"));
		// the charges form's item table: the unpaid charges only
		out = CapHost.run("list ViewChargesChildTableManager keep");
		assertTrue(out, out.startsWith("rows 2\n  InvoiceItem[1]{chgDescription=Storage"));
	}

	@Test
	public void storageUnitIsRefused() throws Exception {
		start(ROWS);
		String out = CapHost.run("screen Q pk=2 submit");
		// A STORAGE unit gets an error message, CAP008 never opens and no invoice is made.
		assertTrue(out, out.contains("SEVERE Charges can not be queried for a unit of category STORAGE."));
		assertFalse(out, out.contains("opened CAP008"));
		assertTrue(invoices().isEmpty());
	}

	@Test
	public void cancelDropsTheDraftInvoice() throws Exception {
		start(ROWS);
		// Cancelling on CAP008 after the query leaves no Invoice row at all.
		CapHost.run("screen Q pk=1 submit form=CAP008 cancel");
		assertTrue(invoices().isEmpty());
	}

	@Test
	public void withoutThePrivilegeThePayButtonIsInoperable() throws Exception {
		start(ROWS);
		// bob lacks CAP_PAY_INVOICE, which only startPaying grants.
		CapHost.signIn("bob");
		String out = CapHost.run("screen Q pk=1 submit form=CAP008 submit");
		assertTrue(out, out.contains("button EXECUTE(Pay Invoice, inoperable)"));
		assertTrue(out, out.contains("button Pay Invoice is inoperable"));
		assertFalse(out, out.contains("opened CAP016"));
	}

	@Test
	public void paidChargesShowAmountBalanceAndReceipt() throws Exception {
		startPaying();
		// This authorizer approves every card payment with the code AUTH42.
		BillingHandler.setCardAuthorizer((inInvoice, inPayment) -> "AUTH42");
		// Builds the pay form controller from the same chain, up to opening CAP016, and discards
		// the printed output.
		FormController payForm = ScreenRequests.screen(java.util.Arrays.asList("Q", "pk=1", "submit", "form=CAP008", "submit", "form=CAP016"),
				new PrintWriter(new StringWriter()));
		// The view's work runs inside a ZkExecution, which is exited in finally even when an
		// assertion fails.
		ZkExecution exec = ZkExecution.enter();
		try {
			PayInvoiceForm view = new PayInvoiceForm();
			view.setFormController(payForm);
			view.compose();
			// The dialogs taken here are discarded, so the later take is read only after the
			// submit and updateModels.
			Dialogs.take();
			ZMessageBox.answer(16);
			BizResponse response = payForm.submit();
			assertFalse(response.getMessages().toString(), response.hasError());
			// Handing the response to the view is what brings up the result dialog and the
			// redirect checked below.
			view.updateModels(response, "UnitFacilityVisit", null, null);
			String shown = Dialogs.take().toString();
			// 165.55 paid against a 165.55 total leaves a balance of 0.
			assertTrue(shown, shown.contains("authorization AUTH42, paid 165.55, balance 0."));
			assertEquals(1, exec.getRedirects().size());
			// Exactly one redirect, to a billing receipt path.
			assertTrue(exec.getRedirects().toString(), exec.getRedirects().get(0).contains("/billing/receipt/"));
		} finally {
			ZkExecution.exit();
		}
		// After the execution ends, the invoice is FINAL and charge 1 is marked paid.
		assertEquals("FINAL", invoices().get(0).getFieldValue("invoiceStatus"));
		assertEquals(Boolean.TRUE, HostStore.get().find("UnitCharge", 1L).getFieldValue("chgPaid"));
	}
}

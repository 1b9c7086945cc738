/*
 * Renders one-record form views for events and flags through the host command line and checks the
 * printed component tree that comes back. Each test loads the same ROWS with start, then calls
 * view, which returns the output as text. The assertions search that text for component lines such
 * as ZViewField with its value and id, Image sources and panel ids. So they depend on its exact
 * wording and indentation.
 */
package com.talbero.cap.zk.view;

import com.talbero.cap.CapTestBase;
import com.talbero.host.CapHost;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * P7: an event's view with its field changes grid, a hold's or permission's view with its stop or check image.
 */
public class CapZkViewsTest extends CapTestBase {

	/**
	 * One unit carries every record. Event 1 has one field change; Event 2 has none but has a
	 * responsible party. Flag 1 is active with a date and note; Flag 2 is released with a veto
	 * class and no date.
	 */
	private static final String[] ROWS = {
			"Unit 1 unitId=MSCU1234566",
			"Event 1 eventAppliedTo=@Unit:1 eventTypeId=UNIT_DISCH eventAppliedBy=crane1",
			"Event 2 eventAppliedTo=@Unit:1 eventTypeId=UNIT_YARD_MOVE eventAppliedBy=rtg2 eventResponsibleParty=LINE",
			"EventFieldChange 1 efcEvent=@Event:1 eventFieldChangeMetafieldId=ufvTransitState eventFieldChangePrevValue=S20_INBOUND eventFieldChangeNewValue=S40_YARD",
			"Flag 1 flagAppliedTo=@Unit:1 flagId=CUSTOMS impedimentStatus=ACTIVE impedimentDate=2026-12-02 flagNote=x-ray",
			"Flag 2 flagAppliedTo=@Unit:1 flagId=LINE_RELEASE impedimentStatus=RELEASED vetoCancelEntityClass=UNIT",
			"Variform EV varEntity=Event varController=com.talbero.cap.presentation.form.EventHistoryFormController varFields=\"eventTypeId,eventAppliedBy,eventResponsibleParty,eventFieldChanges\"",
			"Variform HP varEntity=Flag varController=com.talbero.cap.presentation.form.HoldsAndPermissionsFormController varFields=\"flagId,impedimentStatus,impedimentDate,flagNote,vetoCancelEntityClass,vetoAction\""};

	private static String view(String inTable, String inForm, String inView, String inPanels, int inRow) throws Exception {
		// The row argument picks the record. Here 1 and 2 match the keys of Event 1/2 and Flag
		// 1/2, since row 1 shows crane1 and row 2 shows LINE.
		return CapHost.run("zk com.talbero.host.OpenFormViewCommand table=" + inTable + " master=1 row=" + inRow + " form=" + inForm
				+ " view=com.talbero.cap.zk.view." + inView + " panels=" + inPanels);
	}

	@Test
	public void eventViewShowsItsFieldChangesGrid() throws Exception {
		start(ROWS);
		String out = view("hostEventTable", "EV", "EventHistoryForm", "FieldChanges", 1);
		assertTrue(out, out.contains("ZViewField \"crane1\" #eventAppliedBy"));
		// The spacing must match, so Groupbox and Grid have to sit directly under the FieldChanges
		// div.
		assertTrue(out, out.contains("Div #FieldChanges\n      Groupbox\n        Grid"));
		// The change prints as previous value, arrow, new value, with the changed field's id as
		// its id.
		assertTrue(out, out.contains("ZViewField \"S20_INBOUND\u2192S40_YARD\" #ufvTransitState"));
		// no row has a responsible party unless the event has one, and the changes never show as a field
		assertFalse(out, out.contains("#eventResponsibleParty") || out.contains("#eventFieldChanges"));
	}

	@Test
	public void eventWithoutChangesDropsThePanel() throws Exception {
		start(ROWS);
		// Event 2 has no EventFieldChange row pointing at it, so its FieldChanges panel is left
		// out.
		String out = view("hostEventTable", "EV", "EventHistoryForm", "FieldChanges", 2);
		assertFalse(out, out.contains("#FieldChanges"));
		assertTrue(out, out.contains("ZViewField \"LINE\" #eventResponsibleParty"));
	}

	@Test
	public void activeHoldShowsStopAndNoUpdatePanel() throws Exception {
		start(ROWS);
		String out = view("hostFlagTable", "HP", "HoldsAndPermissionsForm", "UpdateInfoPanel", 1);
		assertTrue(out, out.contains("Image src=/images/icons/stop_48x48.png"));
		assertTrue(out, out.indexOf("stop_48x48") < out.indexOf("#impedimentStatus"));
		assertFalse(out, out.contains("#UpdateInfoPanel"));
	}

	@Test
	public void releasedPermissionWithVetoShowsCheckAndDefaultsTheAction() throws Exception {
		start(ROWS);
		String out = view("hostFlagTable", "HP", "HoldsAndPermissionsForm", "UpdateInfoPanel", 2);
		assertTrue(out, out.contains("Image src=/images/icons/check_48x48.png"));
		assertTrue(out, out.contains("Center #UpdateInfoPanel"));
		// ROWS gives Flag 2 no vetoAction, so RELEASE_HOLD here is a value the view fills in.
		assertTrue(out, out.contains("ZViewField \"RELEASE_HOLD\" #vetoAction"));
		// no impediment date: date and note are not shown
		assertFalse(out, out.contains("#impedimentDate") || out.contains("#flagNote"));
	}
}

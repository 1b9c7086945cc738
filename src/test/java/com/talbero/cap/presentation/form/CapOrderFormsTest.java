/*
 * Checks the booking, equipment delivery order and order item forms by loading a fixed set of data
 * rows and driving each form through CapHost.run screen requests, then searching the printed field
 * states. Every test first calls on, which starts the host with the shared rows, the test's extra
 * rows and a closing Facility 1 row. That row ties the local facility to Complex 1 and routing
 * point USOAK. The assertions read lines of the form "field = value", sometimes followed by a pick
 * list and [hidden] or [disabled] markers.
 */
package com.talbero.cap.presentation.form;

import com.talbero.cap.CapTestBase;
import com.talbero.host.CapHost;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * P4: the booking, delivery order and order item forms, through CapHost's screen requests.
 */
public class CapOrderFormsTest extends CapTestBase {

	/**
	 * Rows shared by every test: V1 and V2 call at Facility 1 and V3 at Facility 2 (CNSHA). V2 has
	 * departed, and only V1 has an outbound point call, to CNSHA. FISH has temperature limits and
	 * BOOKS has none.
	 */
	private static final String[] ROWS = {
			"RoutingPoint 1 pointId=USOAK",
			"RoutingPoint 2 pointId=CNSHA",
			"Facility 2 fcyId=OTHER fcyRoutingPoint=@RoutingPoint:2",
			"LineOperator 1 lineopId=ONE",
			"CarrierVisit 1 cvId=V1 cvCarrierMode=VESSEL cvVisitPhase=INBOUND cvFacility=@Facility:1 cvCarrierIdVehicleNameAndFacility=V1-here",
			"CarrierVisit 2 cvId=V2 cvCarrierMode=VESSEL cvVisitPhase=DEPARTED cvFacility=@Facility:1 cvCarrierIdVehicleNameAndFacility=V2-gone",
			"CarrierVisit 3 cvId=V3 cvCarrierMode=VESSEL cvVisitPhase=WORKING cvFacility=@Facility:2 cvCarrierIdVehicleNameAndFacility=V3-there",
			"VesselVisitLine 1 vvlineCv=@CarrierVisit:1 vvlineBizu=@LineOperator:1",
			"VesselVisitLine 2 vvlineCv=@CarrierVisit:2 vvlineBizu=@LineOperator:1",
			"VesselVisitLine 3 vvlineCv=@CarrierVisit:3 vvlineBizu=@LineOperator:1",
			"PointCall 1 callCv=@CarrierVisit:1 callPoint=@RoutingPoint:2 callDirection=OB",
			"Commodity 1 cmdyId=FISH cmdyDescription=Fish cmdyTempMin=-25.0 cmdyTempMax=-18.0",
			"Commodity 2 cmdyId=BOOKS cmdyDescription=Books",
			"EquipType 1 eqtypId=42G1 eqtypIsoGroup=GP eqtypNominalLength=NOM40 eqtypNominalHeight=NOM86",
			"Variform BKG varEntity=Booking varController=com.talbero.cap.presentation.form.CapBookingsFormController varFields=\"eqoComplex,eqoLine@argoLov.lineOperator,eqoVesselVisit,eqoPol@argoLov.routingPoint,eqoPod1,eqoPodOptional,eqoCategory\"",
			"Variform EDO varEntity=EquipmentDeliveryOrder varController=com.talbero.cap.presentation.form.CapEquipDeliveryOrderFormController varFields=\"eqoComplex\"",
			"Variform EQOI varEntity=EquipmentOrderItem varController=com.talbero.cap.presentation.form.CapEquipmentOrderItemFormController varFields=\"eqoiCommodity@argoLov.commodity,eqoiCmdyMinTemp,eqoiCmdyMaxTemp,eqoiCommodityDesc,eqoiSampleEquipType@argoLov.equipType,eqoiEqIsoGroup,eqoiEqSize,eqoiEqHeight\""};

	private static String on(String... inRows) throws Exception {
		// The extra slot holds the Facility 1 row: with the 17 shared rows and one test row the
		// array has 19 entries, and index 18 is Facility 1.
		String[] all = new String[ROWS.length + inRows.length + 1];
		System.arraycopy(ROWS, 0, all, 0, ROWS.length);
		System.arraycopy(inRows, 0, all, ROWS.length, inRows.length);
		// Written after the caller's rows, so no test has to repeat it.
		all[all.length - 1] = "Facility 1 fcyId=FCY fcyComplex=@Complex:1 fcyRoutingPoint=@RoutingPoint:1";
		start(all);
		return "";
	}

	@Test
	public void bookingLineGivesActiveVisitsVisitGivesPortsAndCategoryIsDerived() throws Exception {
		on("Setting 1 settingId=INVENTORY.UNIT_CATEGORY_SYSTEM_DERIVED settingValue=true");
		// The line and the visit are set in the one request, and the printed form reflects both
		// choices.
		String out = CapHost.run("screen BKG eqoLine=ONE eqoVesselVisit=V1-here");
		assertTrue(out, out.contains("eqoComplex = 1"));
		// The visit list for line ONE leaves out V2, whose phase is DEPARTED, and keeps V3 even
		// though it is at the other facility.
		assertTrue(out, out.contains("eqoVesselVisit = V1-here list [V1-here, V3-there]"));
		// The port of loading comes from Facility 1's routing point, since V1 calls there.
		assertTrue(out, out.contains("eqoPol = USOAK"));
		// The only discharge port offered is CNSHA, from V1's outbound point call, and none is
		// picked yet.
		assertTrue(out, out.contains("eqoPod1 = null list [CNSHA]"));
		// With the derived-category setting on, a visit loading at the local facility gives
		// EXPORT.
		assertTrue(out, out.contains("eqoCategory = EXPORT"));
	}

	@Test
	public void bookingLoadingElsewhereIsTransshipAndSettingOffLeavesCategory() throws Exception {
		on("Setting 1 settingId=INVENTORY.UNIT_CATEGORY_SYSTEM_DERIVED settingValue=true");
		String out = CapHost.run("screen BKG eqoLine=ONE eqoVesselVisit=V3-there");
		// V3 is at Facility 2, so the port of loading becomes CNSHA and the category becomes
		// TRANSSHIP.
		assertTrue(out, out.contains("eqoPol = CNSHA"));
		assertTrue(out, out.contains("eqoCategory = TRANSSHIP"));
		// Restarts without the Setting row, and the same V1 booking then leaves the category at
		// null.
		on();
		out = CapHost.run("screen BKG eqoLine=ONE eqoVesselVisit=V1-here");
		assertTrue(out, out.contains("eqoPol = USOAK"));
		assertTrue(out, out.contains("eqoCategory = null"));
	}

	@Test
	public void deliveryOrderPrefillsComplex() throws Exception {
		on();
		String out = CapHost.run("screen EDO");
		// The form prints as newly created, under the controller named in its Variform row.
		assertTrue(out, out.contains("form EDO (CapEquipDeliveryOrderFormController, create)"));
		assertTrue(out, out.contains("eqoComplex = 1"));
	}

	@Test
	public void orderItemCommodityShowsOrHidesLimitsAndTypeFillsIsoSizeHeight() throws Exception {
		on();
		// Three steps in one request: show the empty form, pick FISH and show again, then pick
		// BOOKS together with equipment type 42G1.
		String out = CapHost.run("screen EQOI show eqoiCommodity=FISH show eqoiCommodity=BOOKS eqoiSampleEquipType=42G1");
		// Splitting at "> " breaks the output into pieces. Index 1 holds the state before any
		// commodity, index 3 the state after FISH, and the last piece the state after BOOKS and
		// the type.
		String[] parts = out.split("> ");
		// With no commodity chosen, the minimum limit is empty and hidden.
		assertTrue(parts[1], parts[1].contains("eqoiCmdyMinTemp = null [hidden]"));
		// FISH's limits are shown, but they are disabled and cannot be edited.
		assertTrue(parts[3], parts[3].contains("eqoiCmdyMinTemp = -25.0 [disabled]") && parts[3].contains("eqoiCmdyMaxTemp = -18.0 [disabled]"));
		assertTrue(parts[3], parts[3].contains("eqoiCommodityDesc = Fish"));
		String last = parts[parts.length - 1];
		// BOOKS has no limits, so the minimum field keeps the earlier -25.0 but is hidden.
		assertTrue(last, last.contains("eqoiCmdyMinTemp = -25.0 [hidden] [disabled]"));
		assertTrue(last, last.contains("eqoiCommodityDesc = Books"));
		// The equipment type fills the ISO group, size and height from 42G1's row.
		assertTrue(last, last.contains("eqoiEqIsoGroup = GP") && last.contains("eqoiEqSize = NOM40") && last.contains("eqoiEqHeight = NOM86"));
		// The maximum line no longer reads as a visible, disabled -18.0.
		assertFalse(last, last.contains("eqoiCmdyMaxTemp = -18.0 [disabled]"));
	}

	@Test
	public void orderItemFormWithoutTheLimitFieldsTakesTheCommodity() throws Exception {
		// A form with only the commodity and description fields, without the limit fields.
		on("Variform NOLIMITS varEntity=EquipmentOrderItem varController=com.talbero.cap.presentation.form.CapEquipmentOrderItemFormController"
				+ " varFields=\"eqoiCommodity@argoLov.commodity,eqoiCommodityDesc\"");
		// The commodity is picked twice on a form that lacks the limit fields. This must raise no
		// error dialog, and the description must follow the last pick.
		String out = CapHost.run("screen NOLIMITS eqoiCommodity=FISH eqoiCommodity=BOOKS");
		assertFalse(out, out.contains("dialog error"));
		assertTrue(out, out.contains("eqoiCommodityDesc = Books"));
	}
}

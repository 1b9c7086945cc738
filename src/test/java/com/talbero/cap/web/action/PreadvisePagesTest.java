/*
 * Walks the preadvise pages using a seeded booking, an equipment receive order, two line operators
 * and an equipment type, with a user holding CAP_PREADVISE signed in. A container preadvise takes
 * two posts. The input form looks up the order and fills the second form with derived values. Only
 * the second post creates the unit, after which the input form is shown again. step2 turns the
 * shared INPUT parameters into that second post. Tests check the form each forward shows, errors,
 * messages, the stored unit and the list pages.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.web.WebPageTestBase;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;
import com.talbero.host.WebRequests;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** W11 preadvise of an export container in two steps, W12 of a storage empty, W13 the preadvise lists. */
public class PreadvisePagesTest extends WebPageTestBase {

	/**
	 * First-step parameters. Index 1 is the form and index 3 the order number; step2 and later
	 * tests replace or omit entries by these positions.
	 */
	private static final String[] INPUT = {"action=create", "form=FORM_PREADVISE_CONTAINER_INPUT", "value(unitLineOperator)=8",
			"value(unitDepartureOrderNbr)=BK100", "value(unitPrimaryEqIdFull)=CAXU1000001", "value(unitPrimaryEqtype)=8", "value(unitFreightKind)=FCL"};

	@Before
	public void setUp() throws Exception {
		start("User 3 userId=carol userPrivileges=CAP_PREADVISE userFacility=@Facility:1",
				"RoutingPoint 9 pointId=CNSHA", "CarrierVisit 8 cvId=VSL001E",
				"LineOperator 8 lineopId=MSC lineopBkgUsage=REQUIRED", "LineOperator 9 lineopId=ONE lineopBkgUsage=OPTIONAL",
				"EquipType 8 eqtypId=22G1 eqtypTareWeightKg=2200",
				"Booking 8 eqoNbr=BK100 eqoLine=@LineOperator:8 eqoVesselVisit=@CarrierVisit:8 eqoEqStatus=FCL eqoPod1=@RoutingPoint:9",
				"EquipmentOrderItem 8 eqoiEqo=@Booking:8 eqoiSampleEquipType=@EquipType:8 eqoiQty=5 eqoiCommodity=TOYS",
				"EquipmentReceiveOrder 9 eqoNbr=ERO200 eqoLine=@LineOperator:8",
				"EquipmentOrderItem 9 eqoiEqo=@EquipmentReceiveOrder:9 eqoiSampleEquipType=@EquipType:8");
		// Every test here acts as this user.
		CapHost.signIn("carol");
	}

	/**
	 * Copies INPUT so the shared array is never changed, swaps in the second step's form and
	 * appends the extra parameters. Callers may alter the returned array without affecting other
	 * tests.
	 */
	private static String[] step2(String... inMore) {
		List<String> params = new ArrayList<String>(Arrays.asList(INPUT));
		params.set(1, "form=FORM_PREADVISE_CONTAINER");
		params.addAll(Arrays.asList(inMore));
		return params.toArray(new String[0]);
	}

	private static ValueObject unit(String inId) {
		// Tests assert null here when no unit with that id was stored.
		return HostStore.get().findFirstBy("Unit", InventoryField.UNIT_ID, inId);
	}

	@Test
	public void w11ContainerIsPreadvisedInTwoStepsAgainstTheBooking() throws Exception {
		WebRequests.Result r = web("POST", "/preadviseContainer.do", INPUT);
		assertEquals("FORM_PREADVISE_CONTAINER", r.form.getVariformId());
		// Derived from booking BK100: its carrier visit key 8, routing point key 9, and its item's
		// quantity 5 and commodity.
		assertEquals(8L, r.form.getMasterValue("unitEqoVesselVisit"));
		assertEquals(9L, r.form.getMasterValue("unitRtgPod1"));
		assertEquals(5L, r.form.getMasterValue("unitEqoiQty"));
		assertEquals("TOYS", r.form.getMasterValue("unitCmdty"));
		// Step one alone stores no unit.
		assertNull(unit("CAXU1000001"));

		r = web("POST", "/preadviseContainer.do", step2("value(preadvCarrierId)=TRK42", "value(capEqoShipperAsString)=Acme"));
		assertEquals(Arrays.asList("Unit CAXU1000001 is preadvised to facility FCY on carrier TRK42."), r.getMessages());
		assertEquals("FORM_PREADVISE_CONTAINER_INPUT", r.form.getVariformId());
		ValueObject unit = unit("CAXU1000001");
		// The new unit's departure order points at booking key 8.
		assertEquals(8L, ((ValueHolder) unit.getFieldValue(UnitField.UNIT_DEPARTURE_ORDER)).getEntityPrimaryKey());
		assertTrue(web("GET", "/preadviseContainers.do").form.getTableHtml().contains("<td>CAXU1000001</td><td>MSC</td><td>BK100</td>"));
		assertTrue(web("GET", "/preadvisedContainers.do").form.getTableHtml().contains("<td>CAXU1000001</td><td>22G1</td>"));
	}

	@Test
	public void w11ShipperTypedAtCreateAndChangedOnEditIsShownOnView() throws Exception {
		// Shipper and consignee are typed as free text under capEqo names on create, and the view
		// reads them back under eqo names.
		web("POST", "/preadviseContainer.do", step2("value(capEqoShipperAsString)=Acme", "value(capEqoConsigneeAsString)=Shanghai Imports"));
		String[] view = {"action=view", "form=FORM_PREADVISE_CONTAINER", "id=" + unit("CAXU1000001").getEntityPrimaryKey()};
		WebRequests.Result r = web("GET", "/preadviseContainer.do", view);
		assertEquals(Arrays.asList("Acme", "Shanghai Imports"), Arrays.asList(r.form.getMasterValue("eqoShipperAsString"), r.form.getMasterValue("eqoConsigneeAsString")));
		// step2 appends the view's id parameter and a changed shipper. Setting element 0 to update
		// leaves INPUT untouched because step2 returned a copy.
		String[] edit = step2(view[2], "value(eqoShipperAsString)=Globex");
		edit[0] = "action=update";
		web("POST", "/preadviseContainer.do", edit);
		assertEquals("Globex", web("GET", "/preadviseContainer.do", view).form.getMasterValue("eqoShipperAsString"));
	}

	@Test
	public void w11MissingOrderNumberIsRefusedWhereTheLineRequiresABooking() throws Exception {
		WebRequests.Result r = web("POST", "/preadviseContainer.do", INPUT[0], INPUT[1], INPUT[2], INPUT[4], INPUT[5]);
		assertEquals(Arrays.asList("The line requires a booking: enter the booking number."), r.getErrors());
		assertEquals("FORM_PREADVISE_CONTAINER_INPUT", r.form.getVariformId());
	}

	@Test
	public void w11EmptyWithoutBookingOnAnOptionalLineGetsTheTareWeight() throws Exception {
		WebRequests.Result r = web("POST", "/preadviseContainer.do", INPUT[0], INPUT[1], "value(unitLineOperator)=9", INPUT[4], INPUT[5],
				"value(unitFreightKind)=MTY");
		assertEquals("FORM_PREADVISE_CONTAINER", r.form.getVariformId());
		assertEquals(2200L, r.form.getMasterValue("unitGoodsAndCtrWtKg"));
	}

	@Test
	public void w11UnknownBookingIsRefusedWithTheModulesMessage() throws Exception {
		List<String> params = new ArrayList<String>(Arrays.asList(step2()));
		params.set(3, "value(unitDepartureOrderNbr)=BK999");
		WebRequests.Result r = web("POST", "/preadviseContainer.do", params.toArray(new String[0]));
		assertEquals(Arrays.asList("No booking BK999 exists and the line does not allow one to be created."), r.getErrors());
		assertNull(unit("CAXU1000001"));
	}

	@Test
	public void w11HazardsOfTheSessionGoWithThePreadviseAndAreThenCleared() throws Exception {
		web("GET", "/preadviseContainer.do", "action=create", "form=FORM_PREADVISE_CONTAINER_INPUT");
		web("POST", "/hazardItem.do", "action=create", "form=FORM_HAZARD_ITEM", "value(hzrdiImdgClass)=3", "value(hzrdiUNnum)=1203");
		WebRequests.Result r = web("POST", "/preadviseContainer.do", step2());
		// The hazard item added to the session before the step two post ends up on the created
		// unit.
		ValueHolder[] hazards = (ValueHolder[]) unit("CAXU1000001").getFieldValue(InventoryBizMetafield.HAZARDS_HAZ_ITEMS_VAO);
		assertEquals("1203", hazards[0].getFieldValue(InventoryField.HZRDI_U_NNUM));
		// The copy on the unit has no HZRDI_GKEY field set.
		assertFalse(hazards[0].isFieldPresent(InventoryField.HZRDI_GKEY));
		// The session's hazard list is removed once the preadvise succeeds.
		assertNull(r.request.getSession().getAttribute("hazards"));
	}

	@Test
	public void w11PreadviseIsCancelledOnce() throws Exception {
		web("POST", "/preadviseContainer.do", step2());
		String key = unit("CAXU1000001").getEntityPrimaryKey().toString();
		WebRequests.Result r = web("POST", "/preadviseContainer.do", "action=delete", "form=FORM_PREADVISE_CONTAINER", "id=" + key);
		assertEquals("success", r.getForward().getName());
		assertNull(unit("CAXU1000001"));
		// A second cancel of the same key finds no unit and reports an error naming that key.
		r = web("POST", "/preadviseContainer.do", "action=delete", "form=FORM_PREADVISE_CONTAINER", "id=" + key);
		assertEquals(Arrays.asList("No unit " + key + " to cancel."), r.getErrors());
	}

	@Test
	public void w12StorageEmptyIsPreadvisedListedAndCancelled() throws Exception {
		// The storage empty create form starts with TRUCK as the carrier mode.
		assertEquals("TRUCK", String.valueOf(web("GET", "/preadviseStorageEmpty.do", "action=create", "form=FORM_PREADVISE_STORAGE_EMPTY")
				.form.getMasterValue("preadvCarrierMode")));
		// A storage empty uses the arrival order ERO200 instead of a booking, and one post both
		// creates the unit and reports the message.
		WebRequests.Result r = web("POST", "/preadviseStorageEmpty.do", "action=create", "form=FORM_PREADVISE_STORAGE_EMPTY", "value(unitLineOperator)=8",
				"value(unitArrivalOrderNbr)=ERO200", "value(unitPrimaryEqIdFull)=MTYU2000001", "value(unitPrimaryEqtype)=8", "value(preadvCarrierId)=TRK7");
		assertEquals(Arrays.asList("Unit MTYU2000001 is preadvised to facility FCY on carrier TRK7."), r.getMessages());
		assertTrue(web("GET", "/preadviseStorageEmpties.do").form.getTableHtml().contains("<td>MTYU2000001</td><td>22G1</td><td>MSC</td>"));
		web("POST", "/preadviseStorageEmpty.do", "action=delete", "form=FORM_PREADVISE_STORAGE_EMPTY", "id=" + unit("MTYU2000001").getEntityPrimaryKey());
		assertFalse(web("GET", "/preadviseStorageEmpties.do").form.getTableHtml().contains("MTYU2000001"));
	}

	@Test
	public void w13ListsKeepLiveUnitsOnATruckRailcarOrTrain() throws Exception {
		// Calls start again with units of its own. Only the active unit positioned on a truck
		// should pass the list filters; the active yard unit and the departed train unit should
		// not.
		start("Unit 20 unitId=TRKU0000001 unitPrimaryEqIdFull=TRKU0000001 unitCurrentUfvVisitState=ACTIVE unitActiveUfv=@UnitFacilityVisit:20",
				"UnitFacilityVisit 20 ufvUnit=@Unit:20 ufvPrimaryEqIdFull=TRKU0000001 ufvVisitState=ACTIVE ufvPosLocType=TRUCK",
				"Unit 21 unitId=YRDU0000002 unitPrimaryEqIdFull=YRDU0000002 unitCurrentUfvVisitState=ACTIVE unitActiveUfv=@UnitFacilityVisit:21",
				"UnitFacilityVisit 21 ufvUnit=@Unit:21 ufvPrimaryEqIdFull=YRDU0000002 ufvVisitState=ACTIVE ufvPosLocType=YARD",
				"Unit 22 unitId=OLDU0000003 unitPrimaryEqIdFull=OLDU0000003 unitCurrentUfvVisitState=DEPARTED unitActiveUfv=@UnitFacilityVisit:22",
				"UnitFacilityVisit 22 ufvUnit=@Unit:22 ufvPrimaryEqIdFull=OLDU0000003 ufvVisitState=DEPARTED ufvPosLocType=TRAIN");
		for (String path : new String[]{"/preadviseContainers.do", "/preadvisedContainers.do"}) {
			String html = web("GET", path).form.getTableHtml();
			// The path is the assertion message, so a failure names the list it came from.
			assertTrue(path, html.contains("TRKU0000001") && !html.contains("YRDU0000002") && !html.contains("OLDU0000003"));
		}
	}
}

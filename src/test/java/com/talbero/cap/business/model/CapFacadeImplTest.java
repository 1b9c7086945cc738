/*
 * Runs each facade operation end to end by its request name and checks the message keys, result
 * values and query rows it gives. A small yard store is rebuilt before every test, so no test sees
 * another test's changes.
 */
package com.talbero.cap.business.model;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.cap.CapPropertyKeys;
import com.talbero.cap.CapTestBase;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.printing.IPdfDataSource;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.CapHost;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryPropertyKeys;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** B1-B8 through the module's bean file and CapHost's dispatch. */
public class CapFacadeImplTest extends CapTestBase {

	/**
	 * Unit 1 is active in the yard with a last free day far ahead and two events. Unit 2 is in the
	 * yard with one active and one released hold and a paid-through day long past. Unit 3 has
	 * departed. Equipment 4 has no unit at all. Document 7 holds the text the PDF test looks for.
	 */
	@Before
	public void setUp() throws Exception {
		start("Equipment 1 eqIdFull=AAAU0000001",
				"UnitEquipment 1 ueEquipment=@Equipment:1",
				"Unit 1 unitId=AAAU0000001 unitVisitState=ACTIVE unitCategory=IMPORT unitPrimaryUe=@UnitEquipment:1 unitComplex=@Complex:1",
				"UnitFacilityVisit 1 ufvUnit=@Unit:1 ufvFacility=@Facility:1 ufvTransitState=S40_YARD ufvLastFreeDay=2099-01-01 ufvLastPosName=A1",
				"Event 1 eventAppliedTo=@Unit:1 eventTypeId=DISCH eventAppliedDate=2026-01-02",
				"Event 2 eventAppliedTo=@Unit:1 eventTypeId=IN_YARD eventAppliedDate=2026-01-01",
				"Equipment 2 eqIdFull=BBBU0000002",
				"UnitEquipment 2 ueEquipment=@Equipment:2",
				"Unit 2 unitId=BBBU0000002 unitVisitState=ACTIVE unitCategory=IMPORT unitPrimaryUe=@UnitEquipment:2",
				"UnitFacilityVisit 2 ufvUnit=@Unit:2 ufvTransitState=S40_YARD ufvPaidThruDay=2020-01-01 ufvLastPosName=B2",
				"Flag 1 flagAppliedTo=@Unit:2 flagId=CUSTOMS flagIsHold=true impedimentStatus=ACTIVE",
				"Flag 2 flagAppliedTo=@Unit:2 flagId=LINE flagIsHold=true impedimentStatus=RELEASED",
				"Equipment 3 eqIdFull=CCCU0000003",
				"UnitEquipment 3 ueEquipment=@Equipment:3",
				"Unit 3 unitId=CCCU0000003 unitVisitState=DEPARTED unitPrimaryUe=@UnitEquipment:3",
				"Equipment 4 eqIdFull=DDDU0000004",
				"DocumentType 1 doctypeId=EIR doctypeDescription=Receipt",
				"Document 7 docDocType=@DocumentType:1 docData=\"EIR line one\"");
	}

	@Test
	public void b1AvailableContainerGivesItsFieldsAndAvailableMessage() {
		// The fields parameter limits the result to the two fields it lists, which a field count
		// of 2 confirms, and an available unit gets the single available message.
		BizResponse r = biz("capCheckContainerAvailability ctr=AAAU0000001 fields=unitId,unitCategory");
		assertEquals(Arrays.asList(CapPropertyKeys.CAP__EQ_AVAILABLE), keys(r));
		ValueObject unit = (ValueObject) r.getResult();
		assertEquals("AAAU0000001", unit.getFieldValue(MetafieldIdFactory.valueOf("unitId")));
		assertEquals(2, unit.getFieldCount());
	}

	@Test
	public void b1RefusedDeliveryGivesEachReasonAsInfoAndKeepsTheUnit() {
		// Unit 2's active customs hold and its past paid-through day each give one message, in
		// that order, and the released line hold gives none. These messages are not errors, so the
		// unit is still returned.
		BizResponse r = biz("capCheckContainerAvailability ctr=BBBU0000002 fields=unitId");
		assertEquals(Arrays.asList(InventoryPropertyKeys.UNIT_HAS_ACTIVE_HOLD, InventoryPropertyKeys.UNIT_CHARGES_NOT_PAID), keys(r));
		assertFalse(r.hasError());
		assertTrue(r.getResult() != null);
	}

	@Test
	public void b1LookupErrors() {
		// Each case stops at its first failure: no parameters, fields without a container id, an
		// id with no equipment, and equipment with no unit each give one different key.
		assertEquals(Arrays.asList(CapPropertyKeys.CAP__QUERY_MISSING), keys(biz("capCheckContainerAvailability")));
		assertEquals(Arrays.asList(CapPropertyKeys.CAP__CRITERIA_MISSING), keys(biz("capCheckContainerAvailability fields=unitId")));
		assertEquals(Arrays.asList(ArgoPropertyKeys.EQUIPMENT_NOT_FOUND), keys(biz("capCheckContainerAvailability ctr=ZZZU9999999")));
		assertEquals(Arrays.asList(CapPropertyKeys.CAP__CTR_NOT_FOUND), keys(biz("capCheckContainerAvailability ctr=DDDU0000004")));
		// a departed unit is not looked for when checking availability
		assertEquals(Arrays.asList(CapPropertyKeys.CAP__CTR_NOT_FOUND), keys(biz("capCheckContainerAvailability ctr=CCCU0000003")));
	}

	@Test
	public void b2HistoryRowsThenHeaderLast() {
		// Events come first, the IN_YARD event ahead of DISCH, and the unit's heading row is third
		// and last.
		List rows = biz("capGetContainerHistory ctr=AAAU0000001 heading=unitId").getQueryResult().getRetrievedResults();
		assertEquals(3, rows.size());
		assertEquals("IN_YARD", ((ValueObject) rows.get(0)).getFieldValue(ArgoBizMetafield.EVENT_TYPE_ID));
		assertEquals("AAAU0000001", ((ValueObject) rows.get(2)).getFieldValue(MetafieldIdFactory.valueOf("unitId")));
		// history also finds a departed unit
		assertEquals(1, biz("capGetContainerHistory ctr=CCCU0000003 heading=unitId").getQueryResult().getTotalResultCount());
	}

	@Test
	public void b3HoldsAndPermissionsThenHeaderLast() {
		// Both of unit 2's flags are listed here, the released one as well, and the unit row
		// follows as the third.
		List rows = biz("capGetContainerStatus ctr=BBBU0000002 heading=unitId").getQueryResult().getRetrievedResults();
		assertEquals(3, rows.size());
		assertEquals("Unit", ((ValueObject) rows.get(2)).getEntityName());
	}

	@Test
	public void b4AndB5NoticeRequestsOfTheCurrentUser() throws Exception {
		// The calls use task 1 to create, 2 to update, 5 to read and 3 to delete, and task 4 is
		// refused further down. The update's lower-case container id comes back upper-cased when
		// it is read.
		BizResponse created = biz("capCrudContainerNoticeRequest task=1 f.notcEventTypeId=OUT f.notcAppliedToNaturalId=aaau0000001 f.notcEmailAddress=a@b.c");
		Object pk = created.getCreatedPrimaryKey();
		biz("capCrudContainerNoticeRequest task=2 pk=" + pk + " f.notcEventTypeId=IN f.notcAppliedToNaturalId=bbbu0000002 f.notcEmailAddress=x@y.z");
		ValueObject details = (ValueObject) biz("capCrudContainerNoticeRequest task=5 pk=" + pk).getResult();
		assertEquals("BBBU0000002", details.getFieldValue(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID));
		assertEquals("IN", details.getFieldValue(ArgoBizMetafield.NOTC_EVENT_TYPE_ID));
		// Only requests owned by the signed-in user are counted: one for the creator, none for the
		// other user, and none after the delete.
		assertEquals(1, biz("capGetContainerNoticeRequestsForUser").getQueryResult().getTotalResultCount());
		CapHost.signIn("bob");
		assertEquals(0, biz("capGetContainerNoticeRequestsForUser").getQueryResult().getTotalResultCount());
		CapHost.signIn("alice");
		biz("capCrudContainerNoticeRequest task=3 pk=" + pk);
		assertEquals(0, biz("capGetContainerNoticeRequestsForUser").getQueryResult().getTotalResultCount());
	}

	@Test
	public void b5ViolationsAreKeptOnTheResultAndBadTaskFails() {
		// The not-found violation for a missing key is read from the first crud result, not from
		// the response messages.
		BizResponse r = biz("capCrudContainerNoticeRequest task=3 pk=999");
		assertEquals(Arrays.asList(ArgoPropertyKeys.NOTICE_REQUEST_NOT_FOUND), Arrays.asList(r.getCrudResults().get(0).getViolations().get(0).getMessageKey()));
		assertEquals(Arrays.asList(FrameworkPropertyKeys.CRUD__INVALID_TASK_CODE), keys(biz("capCrudContainerNoticeRequest task=4 pk=1")));
	}

	@Test
	public void b6DeliveryCheckOfOneUnitGivesTheCheckMessages() {
		// Visit 1 passes with no messages. Visit 2 gets the same two keys, in the same order, as
		// the container check of its unit.
		assertTrue(biz("capCheckUnitDeliveryAvailability ufv=1").getMessages().isEmpty());
		assertEquals(Arrays.asList(InventoryPropertyKeys.UNIT_HAS_ACTIVE_HOLD, InventoryPropertyKeys.UNIT_CHARGES_NOT_PAID),
				keys(biz("capCheckUnitDeliveryAvailability ufv=2")));
	}

	@Test
	public void b7OneAvailabilityRowPerUnit() {
		// There is one row per listed visit, in the order given, and each carries the availability
		// flag and the visit's position name. With no ufvs parameter the result is empty rather
		// than an error.
		List rows = biz("capCheckUnitAvailability ufvs=1,2").getQueryResult().getRetrievedResults();
		assertEquals(Boolean.TRUE, ((ValueObject) rows.get(0)).getFieldValue(InventoryBizMetafield.UNIT_AVAILBLE));
		assertEquals(Boolean.FALSE, ((ValueObject) rows.get(1)).getFieldValue(InventoryBizMetafield.UNIT_AVAILBLE));
		assertEquals("B2", ((ValueObject) rows.get(1)).getFieldValue(com.talbero.inventory.business.api.UnitField.UFV_POS_NAME));
		assertEquals(0, biz("capCheckUnitAvailability").getQueryResult().getTotalResultCount());
	}

	@Test
	public void b8DocumentPdfThroughTheDataSourceBean() throws Exception {
		// The data source is looked up by bean name and given the document key as a string. The
		// inflated page stream shows the document's text, and a key with no document gives null.
		IPdfDataSource source = (IPdfDataSource) PortalApplicationContext.getBean("viewCapPdfDataSource");
		byte[] pdf = source.getPdfByteArray("7");
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
		assertTrue(pdfText(pdf).contains("(EIR line one)Tj"));
		assertNull(source.getPdfByteArray("8"));
	}
}

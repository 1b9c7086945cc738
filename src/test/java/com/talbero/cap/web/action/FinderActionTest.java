/*
 * Exercises the web finder pages through WebPageTestBase.web, which runs one Struts request and
 * returns its forwards, form, messages and errors. setUp loads two units, their events, three
 * vessel visits placed around the current time and one notice request. The helper day turns day
 * offsets into the data file's date text, so the schedule and receiving windows move with the
 * clock. The tests cover criteria and facade queries, the history page, required criteria, the
 * vessel schedule and receiving lists, and tab-separated and PDF export of results named by
 * queryKey. They also cover show-then-delete and the refusal of users who lack the page's security
 * code.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.web.WebPageTestBase;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.web.sitemap.SiteMap;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;
import com.talbero.host.WebRequests;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** W3 finder, W4 vessel schedule, W5 vessels receiving, W6 export, W16 delete and the privilege guard. */
public class FinderActionTest extends WebPageTestBase {

	@Before
	public void setUp() throws Exception {
		// NOW1 began receiving five days ago, with cutoff tomorrow and ETA in two days. LATE2 sits
		// ten to twenty-one days ahead and GONE3 nine days back, so only NOW1 falls in both the
		// schedule period and the receiving window. Event 2 belongs to Unit 2, so it stays out of
		// Unit 1's history.
		start("Equipment 1 eqIdFull=AAAU0000001",
				"UnitEquipment 1 ueEquipment=@Equipment:1",
				"Unit 1 unitId=AAAU0000001 unitCategory=IMPORT unitFreightKind=FCL unitVisitState=ACTIVE unitPrimaryUe=@UnitEquipment:1 unitComplex=@Complex:1",
				"UnitFacilityVisit 1 ufvUnit=@Unit:1 ufvFacility=@Facility:1 ufvTransitState=S40_YARD ufvLastFreeDay=2099-01-01",
				"Event 1 eventAppliedTo=@Unit:1 eventTypeId=UNIT_DISCH eventAppliedBy=crane1", "Event 2 eventAppliedTo=@Unit:2 eventTypeId=UNIT_LOAD",
				"Unit 2 unitId=BBBU0000002 unitCategory=EXPORT unitFreightKind=MTY unitVisitState=ACTIVE",
				"VesselVisitDetails 1 vvdId=NOW1 vvdEta=" + day(2) + " vvdEtd=" + day(3) + " vvdTimeBeginReceive=" + day(-5) + " vvdTimeCargoCutoff=" + day(1),
				"VesselVisitDetails 2 vvdId=LATE2 vvdEta=" + day(20) + " vvdEtd=" + day(21) + " vvdTimeBeginReceive=" + day(10) + " vvdTimeCargoCutoff=" + day(19),
				"VesselVisitDetails 3 vvdId=GONE3 vvdEta=" + day(-9) + " vvdEtd=" + day(-8) + " vvdTimeBeginReceive=" + day(-20) + " vvdTimeCargoCutoff=" + day(-10),
				"NoticeRequest 5 notcOwner=alice notcEventTypeId=UNIT_OUT_GATE notcAppliedToNaturalId=AAAU0000001");
	}

	/** The day inDays from now, as the data file writes it. */
	private static String day(int inDays) {
		// The local clock now, shifted by inDays calendar days; a negative count goes back in
		// time.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, inDays);
		// Kept to the minute; the first 10 characters are the yyyy-MM-dd date that the schedule
		// form prefills.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(c.getTime());
	}

	private static String table(WebRequests.Result inResult) {
		// The result table's HTML, which the assertions search as plain text.
		return inResult.form.getTableHtml();
	}

	@Test
	public void w3CriteriaRunShowsTheMatchingRowsWithTheDetailFormsColumns() throws Exception {
		// value(...) parameters carry the criteria. Only IMPORT units match, so BBBU0000002, an
		// EXPORT unit, is left out.
		WebRequests.Result r = web("POST", "/finder.do", "action=query", "form=FORM_UNIT_FINDER", "value(detailForm)=FORM_UNIT_DETAIL", "value(unitCategory)=IMPORT");
		assertEquals(Arrays.asList("showQuerySubmit"), forwards(r));
		// The column headers come from the detail form named by detailForm.
		assertTrue(table(r).contains("<th>Container</th><th>Category</th><th>Freight Kind</th><th>Visit State</th>"));
		assertTrue(table(r).contains(">AAAU0000001</a>") && !table(r).contains("BBBU0000002"));
		// Each row links to delete its entity by id, under queryKey query1, the same key the
		// export tests use after their one query.
		assertTrue(table(r).contains("/finder.do?action=delete&amp;id=1&amp;queryKey=query1"));
	}

	@Test
	public void w3FacadeApiRunGivesTheAvailabilityOfTheContainer() throws Exception {
		// facadeApi names the facade call to run. The container criterion is a dotted path through
		// the unit's primary equipment.
		WebRequests.Result r = web("POST", "/finder.do", "action=query", "form=FORM_CONTAINER_AVAILABILITY", "value(detailForm)=FORM_UNIT_DETAIL",
				"value(facadeApi)=capCheckContainerAvailability", "value(unitPrimaryUe.ueEquipment.eqIdFull)=AAAU0000001");
		assertEquals(Arrays.asList("The container is available for delivery."), r.getMessages());
		// The container may appear as a plain cell or as a link.
		assertTrue(table(r).contains("<td>AAAU0000001</td>") || table(r).contains(">AAAU0000001</a>"));
	}

	/** The site-map path of a page. */
	private static String pagePath(String inPageId) {
		// Looks the page up in the SiteMap bean, so the test uses the path the site map gives.
		return ((SiteMap) PortalApplicationContext.getBean("SiteMap")).findPage(inPageId).getPath();
	}

	@Test
	public void w3HistoryPageRunsTheFinderAndShowsTheEventsUnderTheContainersHeader() throws Exception {
		// Posting only the container id to the history page runs its finder for that unit.
		WebRequests.Result r = web("POST", pagePath("containerHistory"), "action=query", "value(unitPrimaryUe.ueEquipment.eqIdFull)=AAAU0000001");
		assertEquals(Arrays.asList("showQuerySubmit"), forwards(r));
		// The header values come from Unit 1.
		assertEquals(Arrays.asList("AAAU0000001", "IMPORT"), Arrays.asList(r.form.getMasterValue("unitId"), r.form.getMasterValue("unitCategory")));
		// The date cell is empty because Event 1's row sets no date, and only the discharge event
		// is listed.
		assertTrue(table(r).contains("<th>Event</th><th>Date</th><th>By</th>") && table(r).contains(">UNIT_DISCH</a></td><td></td><td>crane1</td>"));
		assertFalse(table(r).contains("UNIT_LOAD"));
	}

	@Test
	public void w3RequiredCriterionMissingRepostsTheForm() throws Exception {
		// The container criterion is missing, so the query does not run: the form is shown again
		// with a required error.
		WebRequests.Result r = web("POST", "/finder.do", "action=query", "form=FORM_CONTAINER_AVAILABILITY", "value(facadeApi)=capCheckContainerAvailability");
		assertEquals(Arrays.asList("show"), forwards(r));
		assertEquals(Arrays.asList("Container Nbr is required."), r.getErrors());
	}

	@Test
	public void w4ScheduleEnteredFromItsSiteMapPathIsPrefilledWithTheSettingsPeriodAndRunsOnIt() throws Exception {
		WebRequests.Result r = web("GET", pagePath("vesselSchedule"));
		assertEquals(Arrays.asList("show"), forwards(r));
		// The start is prefilled three days back and the end fourteen days ahead, compared by date
		// part only.
		assertEquals(day(-3).substring(0, 10), r.form.getMasterValue("whereVesselScheduleStartDate"));
		assertEquals(day(14).substring(0, 10), r.form.getMasterValue("whereVesselScheduleEndDate"));
		// Posts back to the form's own submit path, with the prefilled period as whereStartDate
		// and whereEndDate.
		r = web("POST", r.form.getSubmitToPath(), "value(detailForm)=FORM_VESSEL_DETAIL",
				"value(whereStartDate)=" + r.form.getMasterValue("whereVesselScheduleStartDate"), "value(whereEndDate)=" + r.form.getMasterValue("whereVesselScheduleEndDate"));
		// NOW1's ETA at +2 days falls inside the -3 to +14 period, while LATE2 at +20 is after it
		// and GONE3 at -9 is before it.
		assertTrue(table(r).contains("NOW1") && !table(r).contains("LATE2") && !table(r).contains("GONE3"));
	}

	@Test
	public void w5OnlyVesselsReceivingNowAreListed() throws Exception {
		// A GET with the form named runs the query at once, as the showQuerySubmit forward shows.
		WebRequests.Result r = web("GET", "/vesselReceiving.do", "form=FORM_VESSEL_RECEIVING", "value(detailForm)=FORM_VESSEL_DETAIL");
		assertEquals(Arrays.asList("showQuerySubmit"), forwards(r));
		// Only NOW1 is past its begin-receive time and still before its cutoff.
		assertTrue(table(r).contains("NOW1") && !table(r).contains("LATE2") && !table(r).contains("GONE3"));
	}

	@Test
	public void w6LastResultsExportAsTabSeparatedTextAndPdf() throws Exception {
		// With no criteria, both units become query1's results.
		web("POST", "/finder.do", "action=query", "form=FORM_UNIT_FINDER", "value(detailForm)=FORM_UNIT_DETAIL");
		WebRequests.Result r = web("GET", "/transformReport.do", "transformTo=EXCEL", "queryKey=query1");
		assertEquals(Arrays.asList("success"), forwards(r));
		// The export is a title line, a blank line, the header row and one line per unit, with a
		// tab after every cell.
		assertEquals("\t Unit\t\n\nContainer\tCategory\tFreight Kind\tVisit State\t\nAAAU0000001\tIMPORT\tFCL\tACTIVE\t\nBBBU0000002\tEXPORT\tMTY\tACTIVE\t\n",
				r.request.getAttribute("output"));
		byte[] pdf = ((ByteArrayOutputStream) web("GET", "/transformReport.do", "transformTo=PDF", "queryKey=query1").request.getAttribute("output")).toByteArray();
		// ISO_8859_1 maps each byte to one character, so the first four bytes compare directly
		// with the PDF header.
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
		// the rows between the shaded ones are filled white, not black
		String text = pdfText(pdf);
		// Shaded rows use a 0.9 gray fill, and no black fill operator appears anywhere.
		assertTrue(text, text.contains("(BBBU0000002)Tj") && text.contains("\n0.9 g\n") && !text.contains("\n0 g\n"));
	}

	@Test
	public void w6QueryWithoutRowsExportsAPdfSayingSo() throws Exception {
		// THROUGH matches neither unit, so the query has no rows.
		web("POST", "/finder.do", "action=query", "form=FORM_UNIT_FINDER", "value(detailForm)=FORM_UNIT_DETAIL", "value(unitCategory)=THROUGH");
		WebRequests.Result r = web("GET", "/transformReport.do", "transformTo=PDF", "queryKey=query1");
		assertEquals(Arrays.asList("success"), forwards(r));
		assertTrue(pdfText(((ByteArrayOutputStream) r.request.getAttribute("output")).toByteArray()).contains("(No Data Found)Tj"));
	}

	@Test
	public void w6ExportWithoutResultsOrParametersFails() throws Exception {
		// query9 was never run, so the export fails with the expired message.
		WebRequests.Result r = web("GET", "/transformReport.do", "transformTo=EXCEL", "queryKey=query9");
		assertEquals(Arrays.asList("failure"), forwards(r));
		assertEquals("The report has expired ... Please execute query again.", r.request.getAttribute("exceptionMsg"));
		// Even with query1's results present, an export without transformTo fails.
		assertEquals(Arrays.asList("failure"), forwards(web("GET", "/transformReport.do", "queryKey=query1")));
	}

	@Test
	public void w16EntityIsShownThenDeleted() throws Exception {
		// The GET only shows the notice, with its values.
		WebRequests.Result r = web("GET", "/finder.do", "action=delete", "form=FORM_NOTICE_FINDER", "id=5");
		assertEquals(Arrays.asList("show"), forwards(r));
		assertEquals("AAAU0000001", r.form.getMasterValue("notcAppliedToNaturalId"));
		// The POST deletes it, after which find returns null.
		assertEquals(Arrays.asList("showSubmit"), forwards(web("POST", "/finder.do", "action=delete", "form=FORM_NOTICE_FINDER", "id=5")));
		assertNull(HostStore.get().find("NoticeRequest", 5L));
	}

	@Test
	public void w16UserWithoutThePagesPrivilegeIsRefusedAndNothingIsDeleted() throws Exception {
		// bob lacks the page's privilege.
		CapHost.signIn("bob");
		// Both methods are refused in the same way.
		for (String method : new String[]{"GET", "POST"}) {
			WebRequests.Result r = web(method, "/finder.do", "action=delete", "form=FORM_NOTICE_FINDER", "id=5");
			assertEquals(Arrays.asList("authorizationError"), forwards(r));
			assertEquals(Arrays.asList("You are not authorized to use this page.", "Ask your administrator for permission."), r.getErrors());
		}
		// Neither refused request removed the notice.
		assertNotNull(HostStore.get().find("NoticeRequest", 5L));
		// A query on the unit finder is refused for bob as well.
		assertEquals(Arrays.asList("authorizationError"), forwards(web("POST", "/finder.do", "action=query", "form=FORM_UNIT_FINDER")));
	}

	@Test
	public void privilegeIsAnyOfThePagesSecurityCodes() throws Exception {
		// carol holds only CAP_VESSEL.
		start("User 3 userId=carol userPrivileges=CAP_VESSEL");
		CapHost.signIn("carol");
		// That one code opens vessel receiving, but the unit finder still refuses her.
		assertEquals(Arrays.asList("showQuerySubmit"), forwards(web("GET", "/vesselReceiving.do", "form=FORM_VESSEL_RECEIVING")));
		assertEquals(Arrays.asList("authorizationError"), forwards(web("GET", "/finder.do", "form=FORM_UNIT_FINDER")));
	}
}

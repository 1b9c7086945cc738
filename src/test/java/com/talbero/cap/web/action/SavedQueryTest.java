/*
 * Covers the saved query page and the list of a user's saved queries. The seed is two units, a
 * query owned by another user and a user holding CAP_QUERY. Creating, updating or running a query
 * forwards to success then showQuerySubmit and renders the result table, so tests check both the
 * stored SimpleSavedQuery row and the HTML. The last tests run one list action instance for two
 * users, one run nested inside the other, and pass a failing request through CapHost.runAll.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.web.WebPageTestBase;
import com.talbero.framework.SimpleSavedQueryField;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;
import com.talbero.host.WebRequests;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** W7 saved query crud and run, W8 my saved queries. */
public class SavedQueryTest extends WebPageTestBase {

	private static final String FORM = "form=FORM_SAVED_QUERY_UNIT";

	@Before
	public void setUp() throws Exception {
		start("Unit 1 unitId=AAAU0000001 unitCategory=IMPORT unitFreightKind=FCL unitVisitState=ACTIVE",
				"Unit 2 unitId=BBBU0000002 unitCategory=EXPORT unitFreightKind=MTY unitVisitState=ACTIVE",
				"SimpleSavedQuery 7 queryName=Bobs queryEntityName=Unit queryChanger=bob",
				"User 3 userId=carol userPrivileges=CAP_QUERY");
	}

	/**
	 * Places action, form and entity name in front of the caller's values. The array is sized for
	 * the three fixed parameters plus the values, so two values give five entries.
	 */
	private static WebRequests.Result save(String... inValues) throws Exception {
		String[] params = new String[inValues.length + 3];
		params[0] = "action=create";
		params[1] = FORM;
		params[2] = "value(queryEntityName)=Unit";
		System.arraycopy(inValues, 0, params, 3, inValues.length);
		return web("POST", "/savedQuery.do", params);
	}

	@Test
	public void w7QueryIsSavedAndRunThenEditedDuplicatedAndDeleted() throws Exception {
		WebRequests.Result r = save("value(queryName)=Imports", "value(unitCategory)=IMPORT", "value(defaultDisplayFields)=unitId,unitFreightKind");
		// Saving both stores and runs the query, so two forwards come back.
		assertEquals(Arrays.asList("success", "showQuerySubmit"), forwards(r));
		assertTrue(r.form.getTableHtml().contains("<th>Container</th><th>Freight Kind</th>") && r.form.getTableHtml().contains("AAAU0000001")
				&& !r.form.getTableHtml().contains("BBBU0000002"));
		ValueObject row = HostStore.get().find("SimpleSavedQuery", 1001L);
		// Criteria are stored as name=value lines, each ending in a newline, and display fields as
		// the comma list given.
		assertEquals("unitCategory=IMPORT\n", row.getFieldValue(SimpleSavedQueryField.QUERY_WHERE));
		assertEquals("unitId,unitFreightKind", row.getFieldValue(SimpleSavedQueryField.QUERY_DISPLAY_FIELDS));
		// The signed-in user who saved the query is recorded as its changer.
		assertEquals("alice", row.getFieldValue(SimpleSavedQueryField.QUERY_CHANGER));

		r = web("POST", "/savedQuery.do", "action=update", "id=1001", FORM, "value(queryEntityName)=Unit", "value(queryName)=Empties", "value(unitFreightKind)=MTY",
				"value(defaultDisplayFields)=unitId");
		assertTrue(r.form.getTableHtml().contains("BBBU0000002") && !r.form.getTableHtml().contains("AAAU0000001"));
		assertEquals("Empties", row.getFieldValue(SimpleSavedQueryField.QUERY_NAME));

		r = web("GET", "/savedQuery.do", "action=duplicate", "id=1001", FORM, "value(queryDisplayTable)=TABLE_UNIT");
		// Duplicate prefills a create form with the stored name plus " copy".
		assertEquals("Empties copy", r.form.getMasterValue("queryName"));
		assertEquals("create", r.form.getAction());

		r = web("POST", "/savedQuery.do", "action=delete", "id=1001", FORM);
		assertEquals(Arrays.asList("cancel", "show"), forwards(r));
		// Only the seeded query of the other user remains.
		assertEquals(1, HostStore.get().all("SimpleSavedQuery").size());
	}

	@Test
	public void w7RunSavesNothingAndNeedsNoName() throws Exception {
		// mark=run executes without storing and so needs no name. The same post without mark=run
		// is refused for the missing name.
		WebRequests.Result r = save("mark=run", "value(unitFreightKind)=FCL", "value(defaultDisplayFields)=unitId");
		assertEquals(Arrays.asList("success", "showQuerySubmit"), forwards(r));
		assertTrue(r.form.getTableHtml().contains("AAAU0000001"));
		assertEquals(1, HostStore.get().all("SimpleSavedQuery").size());
		assertEquals(Arrays.asList("Query Name is required."), save("value(unitFreightKind)=FCL").getErrors());
	}

	@Test
	public void w7DuplicateSubmittedAfterARunIsSaved() throws Exception {
		save("value(queryName)=Imports", "value(unitCategory)=IMPORT");
		save("mark=run", "value(unitFreightKind)=FCL");
		// Posting duplicate with fresh values stores them as a new query named Exports.
		web("POST", "/savedQuery.do", "action=duplicate", "id=1001", FORM, "value(queryEntityName)=Unit", "value(queryName)=Exports", "value(unitCategory)=EXPORT");
		assertEquals("unitCategory=EXPORT\n", HostStore.get().findFirstBy("SimpleSavedQuery", SimpleSavedQueryField.QUERY_NAME, "Exports")
				.getFieldValue(SimpleSavedQueryField.QUERY_WHERE));
	}

	@Test
	public void w7DisplayFieldsReachThePagesAsFieldIds() throws Exception {
		WebRequests.Result r = web("GET", "/savedQuery.do", "action=create", FORM, "value(queryEntityName)=Unit", "value(queryDisplayTable)=TABLE_UNIT");
		// A new form offers all four unit columns as the default display fields, in this order.
		assertArrayEquals(new String[]{"unitId", "unitCategory", "unitFreightKind", "unitVisitState"}, (String[]) r.form.getMasterValue("defaultDisplayFields"));
		save("value(queryName)=Imports", "value(unitCategory)=IMPORT", "value(defaultDisplayFields)=unitVisitState");
		// Opening update on a saved query loads its stored display fields and criteria.
		r = web("GET", "/savedQuery.do", "action=update", "id=1001", FORM, "value(queryDisplayTable)=TABLE_UNIT");
		assertArrayEquals(new String[]{"unitVisitState"}, (String[]) r.form.getMasterValue("defaultDisplayFields"));
		assertEquals("IMPORT", r.form.getMasterValue("unitCategory"));
		// the saved query run from the finder
		r = web("GET", "/finder.do", FORM, "id=1001");
		// The finder runs stored query 1001, whose only display column is the visit state.
		assertTrue(r.form.getTableHtml().contains("<th>Visit State</th>") && r.form.getTableHtml().contains("ACTIVE"));
	}

	@Test
	public void w8MySavedQueriesAreListedWithTheirRowActions() throws Exception {
		save("value(queryName)=Imports", "value(queryDescription)=mine", "value(unitCategory)=IMPORT");
		WebRequests.Result r = web("GET", "/manageSavedQueries.do", "queryEntityName=Unit");
		assertEquals(Arrays.asList("show"), forwards(r));
		String html = r.form.getTableHtml();
		// The list holds only the signed-in user's queries, not the other owner's.
		assertTrue(html.contains("<td>Imports</td><td>mine</td>") && !html.contains("Bobs"));
		// Each row carries a duplicate link with escaped ampersands, the display table and the
		// query's key.
		assertTrue(html.contains("/savedQuery.do?action=duplicate&amp;form=FORM_SAVED_QUERY_UNIT&amp;value(queryDisplayTable)=TABLE_UNIT&amp;id=1001"));
		CapHost.signIn("carol");
		save("value(queryName)=Carols", "value(unitCategory)=EXPORT");
		html = web("GET", "/manageSavedQueries.do", "queryEntityName=Unit").form.getTableHtml();
		assertTrue(html.contains("<td>Carols</td>") && !html.contains("Imports"));
		// a user without the saved queries' privilege is refused
		CapHost.signIn("bob");
		// A user without the privilege gets only authorizationError.
		assertEquals(Arrays.asList("authorizationError"), forwards(web("GET", "/manageSavedQueries.do", "queryEntityName=Unit")));
	}

	@Test
	public void w8ListKeepsItsUserWhileAnotherUsersListRunsOnTheSameAction() throws Exception {
		CapHost.signIn("carol");
		// The request is kept so this list can be run again later, inside the other user's run.
		final HttpServletRequest carols = web("GET", "/manageSavedQueries.do", "queryEntityName=Unit").request;
		CapHost.signIn("alice");
		save("value(queryName)=Imports", "value(unitCategory)=IMPORT");
		HttpServletRequest alices = web("GET", "/manageSavedQueries.do", "queryEntityName=Unit").request;
		// On its first decorate call only, this subclass runs the kept list to its end on a second
		// thread and then continues. The assertions require this run to return only its own user's
		// one query, even though the same action instance ran another user's list in between.
		ManageSavedQueriesListAction action = new ManageSavedQueriesListAction() {
			private boolean _first = true;

			@Override
			protected void decorateQueryBeforeExecute(DataQuery inOutQuery) {
				// The flag stops the nested run, which calls this same override, from starting yet
				// another thread.
				if (_first) {
					// carol's list runs to its end between the start and the end of alice's
					_first = false;
					Thread other = new Thread(() -> computeDomainQuery(carols));
					other.start();
					try {
						// join fixes the order: the other run finishes before this run's query
						// executes.
						other.join();
					} catch (InterruptedException e) {
						// The override cannot throw checked exceptions, so an interruption becomes
						// an unchecked one.
						throw new IllegalStateException(e);
					}
				}
				super.decorateQueryBeforeExecute(inOutQuery);
			}
		};
		List<ValueObject> rows = action.computeDomainQuery(alices).getValueObjects("SimpleSavedQuery");
		assertEquals(1, rows.size());
		assertEquals("Imports", rows.get(0).getFieldValue(SimpleSavedQueryField.QUERY_NAME));
	}

	@Test
	public void aPageThatFailsAnswersTheErrorPageAndTheNextRequestRuns() throws Exception {
		StringWriter out = new StringWriter();
		// Query 999 does not exist, so the first line fails and answers a 500 error page, while
		// the second line still runs and forwards to show. runAll is expected to return 1 here.
		assertEquals(1, CapHost.runAll(Arrays.asList("web GET /finder.do " + FORM + " id=999", "web GET /manageSavedQueries.do queryEntityName=Unit"), new PrintWriter(out)));
		assertTrue(out.toString(), out.toString().contains("error page: 500 java.lang.NullPointerException") && out.toString().contains("forward: show"));
	}
}

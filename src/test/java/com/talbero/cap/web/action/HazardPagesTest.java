/*
 * Drives the hazard item and placard pages through web requests, checking both the rendered table
 * HTML and the array of hazard items that the list page leaves in the session. Hazard items build
 * up in the session across the requests of one test. The helpers read that array back to get keys
 * for later update, delete and placard calls.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.web.WebPageTestBase;
import com.talbero.framework.util.ValueHolder;
import com.talbero.host.WebRequests;
import com.talbero.inventory.InventoryField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** W14 hazard items held in the session, W15 the placards of one hazard item. */
public class HazardPagesTest extends WebPageTestBase {

	@Before
	public void setUp() throws Exception {
		// Called with no seed rows, so each test adds the hazard items it needs itself.
		start();
	}

	/**
	 * Creates one hazard item, then lists the items and returns element 0's key as text. The tests
	 * depend on the newest item sitting at index 0: adding acid after gasoline returns acid's key.
	 */
	private static String add(String inClass, String inUnNbr, String inName) throws Exception {
		web("POST", "/hazardItem.do", "action=create", "form=FORM_HAZARD_ITEM", "value(hzrdiImdgClass)=" + inClass, "value(hzrdiUNnum)=" + inUnNbr,
				"value(hzrdiProperName)=" + inName);
		return hazards()[0].getEntityPrimaryKey().toString();
	}

	private static ValueHolder[] hazards() throws Exception {
		// The list request is what exposes the session attribute; the cast expects a ValueHolder
		// array, and a missing attribute comes back as null.
		return (ValueHolder[]) web("GET", "/hazardItems.do").request.getSession().getAttribute("hazards");
	}

	@Test
	public void w14TwoHazardItemsAddedOneEditedOneRemovedAndListed() throws Exception {
		String gasoline = add("3", "1203", "Gasoline");
		String acid = add("8", "1789", "Acid");
		web("POST", "/hazardItem.do", "action=update", "form=FORM_HAZARD_ITEM", "id=" + acid, "value(hzrdiImdgClass)=8", "value(hzrdiUNnum)=1789",
				"value(hzrdiProperName)=Hydrochloric acid");
		web("POST", "/hazardItem.do", "action=delete", "form=FORM_HAZARD_ITEM", "id=" + gasoline);
		WebRequests.Result r = web("GET", "/hazardItems.do");
		String html = r.form.getTableHtml();
		assertTrue(html.contains("<td>8</td><td>1789</td><td>Hydrochloric acid</td>"));
		// No cell of the deleted gasoline row may remain, and the session array must shrink to the
		// one edited item.
		assertFalse(html.contains("1203"));
		assertEquals(1, hazards().length);
	}

	@Test
	public void w14ClearedTextIsKeptAsNoValue() throws Exception {
		String gasoline = add("3", "1203", "Gasoline");
		web("POST", "/hazardItem.do", "action=update", "form=FORM_HAZARD_ITEM", "id=" + gasoline, "value(hzrdiImdgClass)=3", "value(hzrdiUNnum)=1203",
				"value(hzrdiProperName)=");
		// A proper name cleared on update is stored as an absent value, read back as null, not as
		// blank text.
		assertNull(hazards()[0].getFieldValue(InventoryField.HZRDI_PROPER_NAME));
	}

	@Test
	public void w15PlacardsAddedToAndRemovedFromOneHazardItem() throws Exception {
		String other = add("8", "1789", "Acid");
		String gasoline = add("3", "1203", "Gasoline");
		// Every placard request carries the parent item's key, so the page scopes its table to
		// that item.
		String item = "value(hzrdipHazardItem)=" + gasoline;
		web("POST", "/placard.do", "action=create", "form=FORM_PLACARD", item, "value(hzrdipPlacard)=3", "value(hzrdipDescription)=Flammable");
		WebRequests.Result r = web("POST", "/placard.do", "action=create", "form=FORM_PLACARD", item, "value(hzrdipPlacard)=MP",
				"value(hzrdipDescription)=Marine pollutant");
		assertTrue(r.form.getTableHtml().contains("<td>MP</td>") && r.form.getTableHtml().contains("<td>3</td><td>Flammable</td>"));
		// The greedy prefix reaches the MP cell, and the reluctant .*? then captures the first
		// id=K followed by digits after it. This relies on each row's link coming after its cells.
		String mp = r.form.getTableHtml().replaceAll("(?s).*<td>MP</td>.*?id=(K\\d+).*", "$1");
		web("POST", "/placard.do", "action=delete", "form=FORM_PLACARD", item, "id=" + mp);
		String html = web("GET", "/placards.do", item).form.getTableHtml();
		assertTrue(html.contains("Flammable") && !html.contains("MP"));
		// Row links must carry both a K-prefixed key and the escaped parent parameter, so
		// following a link stays on the same hazard item.
		assertTrue(html.contains("id=K") && html.contains("&amp;" + item));
		// The placard added to one item must not appear when the other item's placards are listed.
		assertFalse(web("GET", "/placards.do", "value(hzrdipHazardItem)=" + other).form.getTableHtml().contains("Flammable"));
	}
}

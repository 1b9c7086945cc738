/*
 * Checks the welcome page's forward and header menu for a signed-in user and for a visitor. Also
 * checks the user scope page, which stores the last operator, complex, facility and yard as
 * UserPreferences and puts the user's site map in the session. pageIds and collect gather the site
 * map's page ids so they can be compared with each user's privileges.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.ArgoField;
import com.talbero.cap.web.WebPageTestBase;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.sitemap.Page;
import com.talbero.framework.web.sitemap.SiteMap;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;
import com.talbero.host.WebRequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** W1 welcome, W2 login scope and the user's site map. */
public class WelcomeAndScopeTest extends WebPageTestBase {

	@Before
	public void setUp() throws Exception {
		// Seeds a super user with a full scope for the super user case.
		start("User 3 userId=root userSuperUser=true userOperator=@Operator:1 userComplex=@Complex:1 userFacility=@Facility:1 userYard=@Yard:1");
	}

	@Test
	public void w1SignedInUserIsWelcomedAndVisitorSentToLogin() throws Exception {
		String page = CapHost.run("web GET /welcome.do");
		assertTrue(page.contains("forward: success -> /pages/welcome.jsp"));
		// the header menu of the user's privileges, and a visitor's guest menu
		assertTrue(page.contains("header menu:\n oNavMenu.makeMenu('cap','','Customer Portal','/welcome.do'")
				&& page.contains("makeMenu('containerInquiry','cap','Container Inquiry','/finder.do?form=FORM_UNIT_FINDER") && !page.contains("'appointments'"));
		// After restarting from SCOPE alone, the same request is answered for a visitor and
		// forwards to login with the guest menu.
		CapHost.start(new java.io.StringReader(SCOPE));
		page = CapHost.run("web GET /welcome.do");
		assertTrue(page.contains("forward: failure -> /pages/login.jsp"));
		assertTrue(page.contains("header menu:\n  oNavMenu.makeMenu('Home','','Home'") && !page.contains("'containerInquiry'"));
	}

	@Test
	public void w2ScopeIsSavedAndSiteMapKeepsThePagesOfTheUsersPrivileges() throws Exception {
		WebRequests.Result r = web("GET", "/userScope.do", "action=update", "form=FORM_USER_SCOPE");
		assertEquals(Arrays.asList("success", "success"), forwards(r));
		// Preferences are looked up by user id.
		ValueObject pref = HostStore.get().find("UserPreferences", "alice");
		// An update without values stores the scope codes of the user's own scope.
		assertEquals(Arrays.asList("OPR", "CPX", "FCY", "YRD"), Arrays.asList(pref.getFieldValue(ArgoField.UPREF_LAST_OPERATOR),
				pref.getFieldValue(ArgoField.UPREF_LAST_COMPLEX), pref.getFieldValue(ArgoField.UPREF_LAST_FACILITY), pref.getFieldValue(ArgoField.UPREF_LAST_YARD)));
		List<String> pages = pageIds(r);
		assertTrue(pages.containsAll(Arrays.asList("cap", "containerInquiry", "savedQueries", "vesselSchedule", "noticeRequests")));
		// Pages behind privileges the user lacks are left out of the site map.
		assertTrue(!pages.contains("appointments") && !pages.contains("userScope"));
		// the second login updates the stored preference
		assertEquals(Arrays.asList("success", "success"), forwards(web("GET", "/userScope.do", "action=update", "form=FORM_USER_SCOPE")));
		// A repeated update changes the one preference row instead of adding a second.
		assertEquals(1, HostStore.get().all("UserPreferences").size());
	}

	@Test
	public void w2UserWithoutPrivilegesKeepsOnlyThePortalPageAndSuperUserKeepsAll() throws Exception {
		CapHost.signIn("bob");
		// A user without privileges keeps only the root portal page.
		assertEquals(Arrays.asList("cap"), pageIds(web("GET", "/userScope.do", "action=update", "form=FORM_USER_SCOPE")));
		CapHost.signIn("root");
		assertTrue(pageIds(web("GET", "/userScope.do", "action=update", "form=FORM_USER_SCOPE")).containsAll(Arrays.asList("appointments", "userScope")));
	}

	@Test
	public void w2ScopeOutsideTheUsersScopeIsRefused() throws Exception {
		web("GET", "/userScope.do", "action=update", "form=FORM_USER_SCOPE");
		WebRequests.Result r = web("POST", "/userScope.do", "action=update", "form=FORM_USER_SCOPE", "value(uprefLastOperator)=OPR",
				"value(uprefLastComplex)=CPX", "value(uprefLastFacility)=FCY", "value(uprefLastYard)=YRD2");
		assertEquals(Arrays.asList("show"), forwards(r));
		assertEquals(Arrays.asList("The value is outside your scope; your scope is YRD."), r.getErrors());
		assertEquals("YRD", HostStore.get().find("UserPreferences", "alice").getFieldValue(ArgoField.UPREF_LAST_YARD));
	}

	/**
	 * Reads the site map that the scope page put in the session and returns page ids depth first,
	 * each parent before its children.
	 */
	private static List<String> pageIds(WebRequests.Result inResult) {
		List<String> ids = new ArrayList<String>();
		collect(((SiteMap) inResult.request.getSession().getAttribute("sessionSiteMap")).getPages(), ids);
		return ids;
	}

	/**
	 * Every page's children are read, so a leaf must return an empty list.
	 */
	private static void collect(List<Page> inPages, List<String> inOutIds) {
		for (Page p : inPages) {
			inOutIds.add(p.getId());
			collect(p.getPages(), inOutIds);
		}
	}
}

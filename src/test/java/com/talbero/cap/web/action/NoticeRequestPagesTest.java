/*
 * Exercises the notice request page against three seeded requests, two owned by the default
 * signed-in user and one by another user. Each test checks forwards, errors, form values and the
 * stored rows directly. Ownership decides which request a user may delete and which rows the list
 * shows. A user without the privilege gets an authorization forward and an empty form.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.cap.web.WebPageTestBase;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;
import com.talbero.host.WebRequests;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** W9 a notice request created, edited, shown and deleted through B5, refused without the privilege; W10 my notice requests. */
public class NoticeRequestPagesTest extends WebPageTestBase {

	/**
	 * Form parameter shared by every request in this test.
	 */
	private static final String FORM = "form=FORM_NOTICE_REQUEST";

	@Before
	public void setUp() throws Exception {
		start("NoticeRequest 5 notcOwner=alice notcEventTypeId=UNIT_DELIVER notcAppliedToNaturalId=AAAU0000001 notcEmailAddress=a@x.com notcCreated=2026-12-01",
				"NoticeRequest 6 notcOwner=alice notcEventTypeId=UNIT_OUT_GATE notcAppliedToNaturalId=BBBU0000002 notcEmailAddress=a@x.com notcCreated=2026-12-03",
				"NoticeRequest 7 notcOwner=bob notcEventTypeId=UNIT_DELIVER notcAppliedToNaturalId=CCCU0000003 notcEmailAddress=b@x.com notcCreated=2026-12-02");
	}

	@Test
	public void w9NoticeRequestIsCreatedEditedShownAndDeleted() throws Exception {
		WebRequests.Result r = web("POST", "/containerNoticeRequest.do", "action=create", FORM, "value(notcAppliedToNaturalId)=dddu0000004",
				"value(notcEventTypeId)=UNIT_DELIVER", "value(notcEmailAddress)=a@x.com");
		assertEquals("success", forwards(r).get(0));
		// The test expects the first created row to take key 1001. The row is fetched once and
		// re-read after the update, so the later assertion depends on the update changing this
		// same object.
		ValueObject row = HostStore.get().find("NoticeRequest", 1001L);
		// The lowercase container id that was typed in is stored uppercased.
		assertEquals("DDDU0000004", row.getFieldValue(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID));

		web("POST", "/containerNoticeRequest.do", "action=update", FORM, "id=1001", "value(notcAppliedToNaturalId)=DDDU0000004",
				"value(notcEventTypeId)=UNIT_OUT_GATE", "value(notcEmailAddress)=new@x.com");
		assertEquals("UNIT_OUT_GATE", row.getFieldValue(ArgoBizMetafield.NOTC_EVENT_TYPE_ID));

		r = web("GET", "/containerNoticeRequest.do", "action=view", FORM, "id=1001");
		assertEquals("new@x.com", r.form.getMasterValue("notcEmailAddress"));

		web("POST", "/containerNoticeRequest.do", "action=delete", FORM, "id=1001");
		// After delete the store no longer finds key 1001.
		assertNull(HostStore.get().find("NoticeRequest", 1001L));
	}

	@Test
	public void w9AnotherUsersRequestIsNotDeletedAndTheRefusalIsShown() throws Exception {
		// Request 7 belongs to another user, so the delete is refused with a show forward and an
		// error, and the row stays.
		WebRequests.Result r = web("POST", "/containerNoticeRequest.do", "action=delete", FORM, "id=7");
		assertEquals("show", r.getForward().getName());
		assertEquals(Arrays.asList("You have no notice request 7."), r.getErrors());
		assertTrue(HostStore.get().find("NoticeRequest", 7L) != null);
	}

	@Test
	public void w9UserWithoutThePrivilegeIsRefused() throws Exception {
		// The user signed in here lacks the notice request privilege, so the update form is
		// refused before any values are loaded.
		CapHost.signIn("bob");
		WebRequests.Result r = web("GET", "/containerNoticeRequest.do", "action=update", FORM, "id=7");
		assertEquals("authorizationError", r.getForward().getName());
		assertNull(r.form.getMasterValue("notcAppliedToNaturalId"));
	}

	@Test
	public void w10MyNoticeRequestsAreListedNewestFirst() throws Exception {
		String html = web("GET", "/containerNoticeRequests.do").form.getTableHtml();
		// Seeded request 6 has the later created value, so it must come before request 5; indexOf
		// greater than 0 also proves that it is present at all.
		assertTrue(html.indexOf("BBBU0000002") > 0 && html.indexOf("BBBU0000002") < html.indexOf("AAAU0000001"));
		// Request 7 has another owner and must not be listed.
		assertTrue(!html.contains("CCCU0000003"));
	}
}

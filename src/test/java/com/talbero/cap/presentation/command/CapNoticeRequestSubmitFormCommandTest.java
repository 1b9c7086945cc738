/*
 * Submits the notice request form through the host's screen request. A container id with a wrong
 * check digit, or no id at all, is refused with a severe message and nothing is stored. An id
 * ending in the right digit is stored upper-cased, with class UNIT and the signed-in user as
 * owner.
 */
package com.talbero.cap.presentation.command;

import com.talbero.cap.CapTestBase;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.CapHost;
import com.talbero.host.HostStore;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * P6: the notice request form checks the container id's check digit before the request is stored.
 */
public class CapNoticeRequestSubmitFormCommandTest extends CapTestBase {

	/**
	 * Defines form N on NoticeRequest with the submit command under test and its three fields.
	 */
	private static final String FORM = "Variform N varEntity=NoticeRequest varCommand=com.talbero.cap.presentation.command.CapNoticeRequestSubmitFormCommand"
			+ " varFields=\"cntrNoticeUnitId,noticeEventTypeId,noticeEmailAddress\"";

	@Test
	public void wrongCheckDigitIsRefusedGoodOneIsStored() throws Exception {
		start(FORM);
		String out = CapHost.run("screen N cntrNoticeUnitId=MSCU1234565 noticeEmailAddress=a@b.c submit");
		assertTrue(out, out.contains("SEVERE The check digit of container id MSCU1234565 is wrong."));
		assertTrue(HostStore.get().all("NoticeRequest").isEmpty());

		// The lower-case id is accepted and stored upper-cased, and a successful submit closes the
		// window.
		out = CapHost.run("screen N cntrNoticeUnitId=mscu1234566 noticeEventTypeId=UNIT_DELIVER noticeEmailAddress=a@b.c submit");
		assertTrue(out, out.contains("window closed N"));
		List<ValueObject> stored = HostStore.get().all("NoticeRequest");
		assertEquals(1, stored.size());
		assertEquals("MSCU1234566", stored.get(0).getFieldValue("noticeAppliedToNaturalId"));
		assertEquals("UNIT", String.valueOf(HostStore.normalize(stored.get(0).getFieldValue("noticeAppliedToClass"))));
		assertEquals("alice", stored.get(0).getFieldValue("noticeOwner"));
	}

	@Test
	public void emptyContainerIdGivesTheModulesMessage() throws Exception {
		start(FORM);
		// Without a container id the messages dialog shows the module's own text, the form stays
		// open and nothing is stored.
		String out = CapHost.run("screen N noticeEventTypeId=UNIT_DELIVER noticeEmailAddress=a@b.c submit");
		assertTrue(out, out.contains("dialog messages :\n  SEVERE The container id is missing.\nform N"));
		assertTrue(HostStore.get().all("NoticeRequest").isEmpty());
	}
}

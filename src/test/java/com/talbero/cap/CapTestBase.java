package com.talbero.cap;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.UserMessage;
import com.talbero.host.BizRequests;
import com.talbero.host.CapHost;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts CapHost on rows a test writes, with the scope rows every test shares, and runs requests through it.
 */
public abstract class CapTestBase {

	protected static final String SCOPE =
			"Operator 1 oprId=OPR\nComplex 1 cpxId=CPX\nFacility 1 fcyId=FCY fcyComplex=@Complex:1\nYard 1 yrdId=YRD\n"
			+ "User 1 userId=alice userPrivileges=\"CAP_QUERY,CAP_NOTICE\" userOperator=@Operator:1 userComplex=@Complex:1 userFacility=@Facility:1 userYard=@Yard:1\n"
			+ "User 2 userId=bob userOperator=@Operator:1 userComplex=@Complex:1 userFacility=@Facility:1 userYard=@Yard:1\n";

	/** Loads the scope rows and inRows into an empty store and signs alice in. */
	protected static void start(String... inRows) throws Exception {
		CapHost.start(new StringReader(SCOPE + String.join("\n", inRows)));
		CapHost.signIn("alice");
	}

	protected static BizResponse biz(String inLine) {
		return BizRequests.biz(Arrays.asList(inLine.split(" ")));
	}

	protected static List<PropertyKey> keys(BizResponse inResponse) {
		List<PropertyKey> keys = new ArrayList<PropertyKey>();
		for (UserMessage m : inResponse.getMessages()) {
			keys.add(m.getMessageKey());
		}
		return keys;
	}
}

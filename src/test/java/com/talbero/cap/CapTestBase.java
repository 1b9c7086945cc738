package com.talbero.cap;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.UserMessage;
import com.talbero.host.BizRequests;
import com.talbero.host.CapHost;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Inflater;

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

	/** The PDF's streams inflated (iText compresses each page's stream), where the text it shows is written "(TEXT)Tj". */
	protected static String pdfText(byte[] inPdf) throws Exception {
		String pdf = new String(inPdf, StandardCharsets.ISO_8859_1);
		StringBuilder text = new StringBuilder();
		for (int at = pdf.indexOf(">>stream\n"); at >= 0; at = pdf.indexOf(">>stream\n", at + 1)) {
			Inflater inflater = new Inflater();
			inflater.setInput(inPdf, at + 9, inPdf.length - at - 9);
			byte[] page = new byte[1 << 16];
			text.append(new String(page, 0, inflater.inflate(page), StandardCharsets.ISO_8859_1));
			inflater.end();
		}
		return text.toString();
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

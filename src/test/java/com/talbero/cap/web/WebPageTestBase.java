package com.talbero.cap.web;

import com.talbero.cap.CapTestBase;
import com.talbero.host.WebRequests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs web pages through CapHost's web requests (the module's struts-config.xml, the signed-in user's session).
 */
public abstract class WebPageTestBase extends CapTestBase {

	/** One request: inParams are "name=value" (a name may repeat); an exception of the page's action is thrown. */
	protected static WebRequests.Result web(String inMethod, String inPath, String... inParams) throws Exception {
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		for (String p : inParams) {
			int eq = p.indexOf('=');
			params.computeIfAbsent(p.substring(0, eq), k -> new ArrayList<String>()).add(p.substring(eq + 1));
		}
		WebRequests.Result result = WebRequests.run(inMethod, inPath, params);
		if (result.error != null) {
			throw result.error;
		}
		return result;
	}

	/** The names of the forwards a request went through. */
	protected static List<String> forwards(WebRequests.Result inResult) {
		List<String> names = new ArrayList<String>();
		for (org.apache.struts.action.ActionForward f : inResult.forwards) {
			names.add(f.getName());
		}
		return names;
	}
}

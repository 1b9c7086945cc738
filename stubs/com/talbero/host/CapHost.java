// Stand-in for the host platform's start: loads the module's configuration and a data file into the stand-in, signs a
// user in and runs the requests named on the command line, printing what comes back.
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.ValueObject;

import org.springframework.context.support.GenericXmlApplicationContext;

import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage: CapHost [--data FILE] [--user USERID] "KIND ARGS..." ...
 * Each quoted argument is one request; its first word is its kind (see KINDS).
 */
public class CapHost {

	/** One kind of request: it reads its words and prints what comes back. */
	public interface Kind {
		void run(List<String> inArgs, PrintWriter inOut) throws Exception;
	}

	private static final Map<String, Kind> KINDS = new LinkedHashMap<String, Kind>();

	static {
		KINDS.put("biz", BizRequests::runBiz);
		KINDS.put("pdf", BizRequests::runPdf);
		KINDS.put("screen", ScreenRequests::runScreen);
		KINDS.put("command", ScreenRequests::runCommand);
		KINDS.put("lov", ScreenRequests::runLov);
		KINDS.put("list", ListRequests::runList);
		KINDS.put("nav", ZkRequests::runNav);
		KINDS.put("menu", ZkRequests::runMenu);
		KINDS.put("login", ZkRequests::runLogin);
		KINDS.put("logout", ZkRequests::runLogout);
		KINDS.put("zk", ZkRequests::runZk);
		KINDS.put("web", WebRequests::runWeb);
	}

	private static boolean _configured;

	public static void main(String[] inArgs) throws Exception {
		String data = "stubs/sample-data.txt";
		String user = null;
		List<String> requests = new ArrayList<String>();
		for (int i = 0; i < inArgs.length; i++) {
			if ("--data".equals(inArgs[i])) {
				data = inArgs[++i];
			} else if ("--user".equals(inArgs[i])) {
				user = inArgs[++i];
			} else {
				requests.add(inArgs[i]);
			}
		}
		try (Reader reader = new FileReader(data)) {
			start(reader);
			if (user != null) {
				signIn(user);
			}
		} catch (Exception e) {
			// a data file or user that fails ends the run too, although the web server thread is alive
			System.err.println("CapHost could not start: " + e);
			System.exit(2);
		}
		PrintWriter out = new PrintWriter(System.out, true);
		int failed = runAll(requests, out);
		out.flush();
		// ends the process although the stand-in's web server thread is alive; 1 when a request failed
		System.exit(failed == 0 ? 0 : 1);
	}

	/** Thrown by a kind whose request failed after it printed how (a web page: its error page). */
	public static class RequestFailed extends Exception {
		public RequestFailed(String inMessage) {
			super(inMessage);
		}
	}

	/** Runs each request line and prints what comes back; a failed request is printed and the next one runs. */
	public static int runAll(List<String> inRequests, PrintWriter inOut) {
		int failed = 0;
		for (String request : inRequests) {
			inOut.println("> " + request);
			try {
				run(request, inOut);
			} catch (Exception e) {
				inOut.println("request failed: " + (e instanceof RequestFailed ? e.getMessage() : e + where(e)));
				failed++;
			}
			inOut.println();
		}
		return failed;
	}

	/** Where the exception was thrown (its first stack frame), as an error page shows it. */
	static String where(Throwable inException) {
		StackTraceElement[] trace = inException.getStackTrace();
		return trace.length == 0 ? "" : "\n  at " + trace[0];
	}

	/** Loads the host's and the module's configuration (once) and puts the data file's rows in an empty store. */
	public static synchronized void start(Reader inData) throws IOException {
		if (!_configured) {
			GenericXmlApplicationContext context = new GenericXmlApplicationContext();
			PortalApplicationContext.setContext(context);
			context.load("classpath:host-beans.xml", "classpath:cap-beans.xml");
			context.refresh();
			_configured = true;
		}
		HostStore.get().clear();
		HostStore.get().load(inData);
		FrameworkPresentationUtils.setUserContext(null);
	}

	/**
	 * Signs in the user of the "User" row with this userId: its privileges (userPrivileges, a comma list) and scope
	 * (userOperator, userComplex, userFacility, userYard, each a reference).
	 */
	public static UserContext signIn(String inUserId) {
		ValueObject row = HostStore.get().findFirstBy("User", MetafieldIdFactory.valueOf("userId"), inUserId);
		if (row == null) {
			throw new IllegalArgumentException("no user " + inUserId + " in the store");
		}
		UserContext uc = new UserContext(inUserId);
		Object privileges = row.getFieldValue(MetafieldIdFactory.valueOf("userPrivileges"));
		if (privileges != null) {
			uc.getPrivileges().addAll(Arrays.asList(privileges.toString().split("\\s*,\\s*")));
		}
		uc.setOperatorKey(key(row, "userOperator"));
		uc.setComplexKey(key(row, "userComplex"));
		uc.setFacilityKey(key(row, "userFacility"));
		uc.setYardKey(key(row, "userYard"));
		FrameworkPresentationUtils.setUserContext(uc);
		return uc;
	}

	private static Serializable key(ValueObject inRow, String inField) {
		Object ref = inRow.getFieldValue(MetafieldIdFactory.valueOf(inField));
		return ref instanceof ValueObject ? ((ValueObject) ref).getEntityPrimaryKey() : (Serializable) ref;
	}

	/** Runs one request line ("KIND ARGS...", words split on blanks, "..." keeps blanks) and prints to inOut. */
	public static void run(String inLine, PrintWriter inOut) throws Exception {
		List<String> words = split(inLine);
		Kind kind = KINDS.get(words.get(0));
		if (kind == null) {
			throw new IllegalArgumentException("unknown kind of request " + words.get(0) + "; known: " + KINDS.keySet());
		}
		kind.run(words.subList(1, words.size()), inOut);
		inOut.flush();
	}

	/** Runs one request line and gives back what it printed. */
	public static String run(String inLine) throws Exception {
		StringWriter text = new StringWriter();
		run(inLine, new PrintWriter(text));
		return text.toString();
	}

	static List<String> split(String inLine) {
		List<String> words = new ArrayList<String>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false;
		for (char c : inLine.trim().toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (word.length() > 0) {
					words.add(word.toString());
					word.setLength(0);
				}
			} else {
				word.append(c);
			}
		}
		if (word.length() > 0) {
			words.add(word.toString());
		}
		return words;
	}
}

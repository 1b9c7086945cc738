// Stand-in for the host platform's ZK server: outside a running ZK desktop it sets ZK's current web app, execution,
// desktop and session for this thread, so views can build and detach real org.zkoss components; it records redirects.
package com.talbero.host;

import com.talbero.framework.presentation.context.PresentationContextUtils;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.sys.DesktopCtrl;
import org.zkoss.zk.ui.sys.ExecutionCtrl;
import org.zkoss.zk.ui.sys.ExecutionsCtrl;
import org.zkoss.zk.ui.sys.SessionCtrl;
import org.zkoss.zk.ui.sys.SessionsCtrl;
import org.zkoss.zk.ui.sys.WebAppCtrl;
import org.zkoss.zk.ui.sys.WebAppsCtrl;
import org.zkoss.zk.ui.util.Configuration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets ZK's current web app, execution and session for the thread to dynamic proxies, so
 * components can be built outside a servlet. Each proxy answers only the calls its handler names
 * and gives null, zero or false for every other method, where ZK's own web app, desktop and
 * session answer them.
 */
public class ZkExecution {

	private static final ThreadLocal<ZkExecution> CURRENT = new ThreadLocal<ZkExecution>();
	private static WebApp _webApp;

	private final Map<String, Object> _arg = new HashMap<String, Object>();
	private final Map<String, Object> _attributes = new LinkedHashMap<String, Object>();
	private final Map<String, Object> _sessionAttributes = new LinkedHashMap<String, Object>();
	private final List<String> _redirects = new ArrayList<String>();
	private final Execution _execution;
	private final Desktop _desktop;
	private final Session _session;
	private boolean _sessionInvalidated;

	private ZkExecution() {
		_execution = (Execution) proxy(new Class[]{Execution.class, ExecutionCtrl.class}, this::execution);
		_desktop = (Desktop) proxy(new Class[]{Desktop.class, DesktopCtrl.class}, this::desktop);
		_session = (Session) proxy(new Class[]{Session.class, SessionCtrl.class}, this::session);
	}

	/** Starts a new execution (with a new session) on this thread and makes it ZK's current one. */
	public static synchronized ZkExecution enter() {
		if (_webApp == null) {
			final Configuration configuration = new Configuration();
			_webApp = (WebApp) proxy(new Class[]{WebApp.class, WebAppCtrl.class}, (m, a) -> "getConfiguration".equals(m.getName()) ? configuration : null);
			WebAppsCtrl.setCurrent(_webApp);
		}
		ZkExecution exec = new ZkExecution();
		PresentationContextUtils.setRequestContext(null);
		CURRENT.set(exec);
		ExecutionsCtrl.setCurrent(exec._execution);
		SessionsCtrl.setCurrent(exec._session);
		return exec;
	}

	/** The execution of this thread, or null outside one. */
	public static ZkExecution current() {
		return CURRENT.get();
	}

	/** Ends this thread's execution. */
	public static void exit() {
		CURRENT.remove();
		PresentationContextUtils.setRequestContext(null);
		ExecutionsCtrl.setCurrent(null);
		SessionsCtrl.setCurrent((Session) null);
	}

	/** The arguments the execution passes to what it builds (Executions.getCurrent().getArg()). */
	public Map<String, Object> getArg() {
		return _arg;
	}

	/** The URLs sent as redirects, each followed by " (target)" when it has one. */
	public List<String> getRedirects() {
		return _redirects;
	}

	public boolean isSessionInvalidated() {
		return _sessionInvalidated;
	}

	private Object execution(Method inMethod, Object[] inArgs) {
		switch (inMethod.getName()) {
			case "sendRedirect":
				// sendRedirect only records the URL, where ZK would send the client to it.
				_redirects.add(inArgs.length > 1 && inArgs[1] != null ? inArgs[0] + " (" + inArgs[1] + ")" : (String) inArgs[0]);
				return null;
			case "getArg":
				return _arg;
			case "getAttribute":
				return _attributes.get(inArgs[0]);
			case "setAttribute":
				return _attributes.put((String) inArgs[0], inArgs[1]);
			case "removeAttribute":
				return _attributes.remove(inArgs[0]);
			case "getDesktop":
				return _desktop;
			case "getSession":
				return _session;
			default:
				return null;
		}
	}

	private Object desktop(Method inMethod, Object[] inArgs) {
		switch (inMethod.getName()) {
			case "getDeviceType":
				return "ajax";
			case "getWebApp":
				return _webApp;
			case "getSession":
				return _session;
			case "getExecution":
				return _execution;
			default:
				return null;
		}
	}

	private Object session(Method inMethod, Object[] inArgs) {
		switch (inMethod.getName()) {
			case "invalidate":
				_sessionInvalidated = true;
				_sessionAttributes.clear();
				return null;
			case "isInvalidated":
				return _sessionInvalidated;
			case "getAttribute":
				return _sessionAttributes.get(inArgs[0]);
			case "setAttribute":
				return _sessionAttributes.put((String) inArgs[0], inArgs[1]);
			case "removeAttribute":
				return _sessionAttributes.remove(inArgs[0]);
			case "getWebApp":
				return _webApp;
			default:
				return null;
		}
	}

	private interface Handler {
		Object handle(Method inMethod, Object[] inArgs);
	}

	private static Object proxy(Class[] inTypes, final Handler inHandler) {
		return Proxy.newProxyInstance(ZkExecution.class.getClassLoader(), inTypes, new InvocationHandler() {
			public Object invoke(Object inProxy, Method inMethod, Object[] inArgs) {
				Object[] args = inArgs == null ? new Object[0] : inArgs;
				switch (inMethod.getName()) {
					case "hashCode":
						return System.identityHashCode(inProxy);
					case "equals":
						return inProxy == args[0];
					case "toString":
						return "stand-in " + inTypes[0].getSimpleName();
					default:
						break;
				}
				Object value = inHandler.handle(inMethod, args);
				Class<?> type = inMethod.getReturnType();
				if (value == null && type.isPrimitive() && type != void.class) {
					return type == boolean.class ? Boolean.FALSE : type == long.class ? Long.valueOf(0) : type == double.class ? Double.valueOf(0)
							: type == float.class ? Float.valueOf(0) : type == char.class ? Character.valueOf('\0') : type == byte.class ? Byte.valueOf((byte) 0)
							: type == short.class ? Short.valueOf((short) 0) : Integer.valueOf(0);
				}
				return value;
			}
		});
	}
}

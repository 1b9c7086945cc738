// Stand-in for the host platform's web container and Struts request processor: runs a web action of the module's
// struts-config.xml by path for CapHost ("web"), with request parameters, in the session of the signed-in user, and prints
// the forward, the errors and messages, the form's values and table and the page's output.
package com.talbero.host;

import com.talbero.argo.web.util.ArgoUserInfo;
import com.talbero.cap.web.menu.MenuManager;
import com.talbero.framework.metafields.GuiWidgetSubtype;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.util.BeanFactoryUtil;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.xml.XmlFactory;
import com.talbero.framework.web.sitemap.Page;
import com.talbero.framework.web.sitemap.SiteMap;
import com.talbero.framework.web.sitemap.XmlFileBasedSiteMap;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.WebUserInfoBase;
import com.talbero.security.authorization.ISuperUserManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.jdom.Element;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * Runs Struts actions from the module's struts-config.xml on Spring mock requests and sessions,
 * doing only part of what the Struts request processor does. It reads form beans, global forwards
 * and action mappings with their forwards. It ignores other elements such as exception handlers,
 * message resources, plug-ins and the validate attribute, so no form is reset or validated before
 * its action runs.
 */
public class WebRequests {

	/** One web request: the forwards it went through, its request and what the page shows. */
	public static class Result {
		public final List<ActionForward> forwards = new ArrayList<ActionForward>();
		public MockHttpServletRequest request;
		public CrudForm form;
		/** The exception the page's action failed with (the web container answered its error page), or null. */
		public Exception error;
		/** The session's site map before the request. */
		Object siteMapBefore;

		public ActionForward getForward() {
			return forwards.isEmpty() ? null : forwards.get(forwards.size() - 1);
		}

		/** The translated texts of the errors saved on the request. */
		public List<String> getErrors() {
			return texts((ActionMessages) request.getAttribute(Globals.ERROR_KEY));
		}

		public List<String> getMessages() {
			return texts((ActionMessages) request.getAttribute(Globals.MESSAGE_KEY));
		}
	}

	private static MockServletContext _servletContext;
	private static ApplicationContext _rootContext;
	private static ModuleConfigImpl _moduleConfig;
	private static final Map<String, Action> ACTIONS = new HashMap<String, Action>();
	private static MockHttpSession _session;
	private static UserContext _sessionUser;

	private WebRequests() {
	}

	/**
	 * web GET|POST PATH [NAME=VALUE ...] [save=FILE]: runs the action of PATH (e.g. /finder.do); a GET enters the page,
	 * a POST submits it. "value(field)=v" sets a form field (repeat it, or separate by commas, for a multi-choice field);
	 * save=FILE writes the page's output (export) to FILE.
	 */
	public static void runWeb(List<String> inArgs, PrintWriter inOut) throws Exception {
		Map<String, List<String>> parameters = new java.util.LinkedHashMap<String, List<String>>();
		String save = null;
		for (String word : inArgs.subList(2, inArgs.size())) {
			int eq = word.indexOf('=');
			String name = eq < 0 ? word : word.substring(0, eq);
			String value = eq < 0 ? "" : word.substring(eq + 1);
			if ("save".equals(name)) {
				save = value;
			} else {
				parameters.computeIfAbsent(name, n -> new ArrayList<String>()).add(value);
			}
		}
		Result result = run(inArgs.get(0), inArgs.get(1), parameters);
		if (result.error != null) {
			inOut.println("error page: 500 " + result.error + CapHost.where(result.error));
			throw new CapHost.RequestFailed("web " + inArgs.get(1) + " answered with the error page");
		}
		print(result, inOut, save);
	}

	/** Runs the action of inPath with the parameters, following forwards to other actions as Struts does. */
	public static synchronized Result run(String inMethod, String inPath, Map<String, List<String>> inParameters) throws Exception {
		configure();
		MockHttpServletRequest request = new MockHttpServletRequest(_servletContext, inMethod.toUpperCase(), inPath);
		request.setSession(session());
		Result result = new Result();
		result.request = request;
		result.siteMapBefore = request.getSession().getAttribute("sessionSiteMap");
		String path = inPath;
		Map<String, List<String>> parameters = inParameters;
		// At most five forwards to actions are followed, all on the same request, whereas a
		// container dispatches a forward to another .do path with no such limit; a redirect, or a
		// forward to a page that is not an action, ends the loop, and that page is never rendered.
		for (int hop = 0; hop < 5; hop++) {
			int q = path.indexOf('?');
			String actionPath = q < 0 ? path : path.substring(0, q);
			ActionMapping mapping = (ActionMapping) _moduleConfig.findActionConfig(actionPath.endsWith(".do") ? actionPath.substring(0, actionPath.length() - 3) : actionPath);
			if (mapping == null) {
				throw new IllegalArgumentException("no action " + actionPath + " in struts-config.xml");
			}
			request.setServletPath(actionPath);
			request.setRequestURI(actionPath);
			for (Map.Entry<String, List<String>> e : parameters.entrySet()) {
				request.setParameter(e.getKey(), e.getValue().toArray(new String[0]));
			}
			if (q >= 0) {
				for (String pair : path.substring(q + 1).split("&")) {
					String[] nv = pair.split("=", 2);
					request.setParameter(nv[0], nv.length > 1 ? nv[1] : "");
				}
			}
			// The query string is rebuilt from every parameter, POST fields included, whereas a
			// servlet container's query string holds only what the URL carried.
			request.setQueryString(queryString(request));
			ActionForm form = form(mapping, request);
			if (form instanceof CrudForm) {
				result.form = (CrudForm) form;
			}
			ActionForward forward;
			try {
				forward = action(mapping).execute(mapping, form, request, new MockHttpServletResponse());
			} catch (Exception e) {
				// the web container answers the request with its error page
				request.setAttribute(RequestDispatcher.ERROR_EXCEPTION, e);
				// Struts would first hand the exception to the exception handlers of
				// struts-config.xml, but none are read here, so any exception from the action ends
				// the run as the error page.
				result.error = e;
				break;
			}
			result.forwards.add(forward);
			if (forward == null || forward.getRedirect() || !isAction(forward.getPath())) {
				break;
			}
			path = forward.getPath();
			parameters = new HashMap<String, List<String>>();
		}
		return result;
	}

	private static boolean isAction(String inPath) {
		String p = inPath.indexOf('?') < 0 ? inPath : inPath.substring(0, inPath.indexOf('?'));
		return p.endsWith(".do") && _moduleConfig.findActionConfig(p.substring(0, p.length() - 3)) != null;
	}

	private static String queryString(MockHttpServletRequest inRequest) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String[]> e : inRequest.getParameterMap().entrySet()) {
			for (String v : e.getValue()) {
				text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(v);
			}
		}
		return text.length() == 0 ? null : text.toString();
	}

	/** The session of the signed-in user (a new one for a new sign-in; an anonymous visitor gets a new one each time). */
	private static MockHttpSession session() {
		UserContext user = FrameworkPresentationUtils.getUserContext();
		if (_session == null || user == null || user != _sessionUser) {
			_session = new MockHttpSession(_servletContext);
			_sessionUser = user;
			if (user != null) {
				WebUserInfoBase.storeSessionUserInfo(_session, new ArgoUserInfo(user));
			}
		}
		return _session;
	}

	/** The web application (its parent: the host's and the module's beans) and the module's struts-config.xml. */
	private static void configure() throws Exception {
		if (_rootContext == PortalApplicationContext.getContext() && _moduleConfig != null) {
			return;
		}
		_rootContext = PortalApplicationContext.getContext();
		_servletContext = new MockServletContext();
		GenericWebApplicationContext wac = new GenericWebApplicationContext(_servletContext);
		wac.setParent(_rootContext);
		wac.refresh();
		_servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
		_session = null;
		ModuleConfigImpl config = new ModuleConfigImpl("");
		try (InputStream in = WebRequests.class.getResourceAsStream("/struts-config.xml")) {
			Element root = XmlFactory.createBuilder().build(in).getRootElement();
			Element beans = root.getChild("form-beans");
			for (Object o : beans == null ? new ArrayList() : beans.getChildren("form-bean")) {
				Element e = (Element) o;
				FormBeanConfig fb = new FormBeanConfig();
				fb.setName(e.getAttributeValue("name"));
				fb.setType(e.getAttributeValue("type"));
				config.addFormBeanConfig(fb);
			}
			Element globals = root.getChild("global-forwards");
			for (Object o : globals == null ? new ArrayList() : globals.getChildren("forward")) {
				config.addForwardConfig(forward((Element) o));
			}
			for (Object o : root.getChild("action-mappings").getChildren("action")) {
				Element e = (Element) o;
				ActionMapping mapping = new ActionMapping();
				mapping.setPath(e.getAttributeValue("path"));
				mapping.setType(e.getAttributeValue("type"));
				mapping.setName(e.getAttributeValue("name"));
				// Without a scope attribute the form bean is kept on the request here, while
				// Struts' ActionConfig defaults the scope to session, so forms of such mappings
				// are not carried from one request to the next.
				mapping.setScope(e.getAttributeValue("scope") == null ? "request" : e.getAttributeValue("scope"));
				mapping.setInput(e.getAttributeValue("input"));
				mapping.setParameter(e.getAttributeValue("parameter"));
				for (Object f : e.getChildren("forward")) {
					mapping.addForwardConfig(forward((Element) f));
				}
				mapping.setModuleConfig(config);
				config.addActionConfig(mapping);
			}
		}
		_moduleConfig = config;
		ACTIONS.clear();
	}

	private static ActionForward forward(Element inElement) {
		return new ActionForward(inElement.getAttributeValue("name"), inElement.getAttributeValue("path"), "true".equals(inElement.getAttributeValue("redirect")));
	}

	/**
	 * One action instance is cached per mapping path, where Struts caches one per action class;
	 * setServlet is never called here, so getServlet() on these actions returns null.
	 */
	private static Action action(ActionMapping inMapping) throws Exception {
		Action action = ACTIONS.get(inMapping.getPath());
		if (action == null) {
			action = (Action) Class.forName(inMapping.getType()).getDeclaredConstructor().newInstance();
			ACTIONS.put(inMapping.getPath(), action);
		}
		return action;
	}

	/** The mapping's form bean (kept in its scope under its name), filled from the request's parameters. */
	private static ActionForm form(ActionMapping inMapping, MockHttpServletRequest inRequest) throws Exception {
		if (inMapping.getName() == null) {
			return null;
		}
		boolean session = "session".equals(inMapping.getScope());
		Object form = session ? inRequest.getSession().getAttribute(inMapping.getName()) : inRequest.getAttribute(inMapping.getName());
		if (form == null) {
			FormBeanConfig config = _moduleConfig.findFormBeanConfig(inMapping.getName());
			form = Class.forName(config.getType()).getDeclaredConstructor().newInstance();
			if (session) {
				inRequest.getSession().setAttribute(inMapping.getName(), form);
			} else {
				inRequest.setAttribute(inMapping.getName(), form);
			}
		}
		// Only CrudForm beans are filled. Struts fills every form bean through BeanUtils from all
		// request parameters, whereas populate here takes only value(field) parameters and five
		// named properties and ignores the rest.
		if (form instanceof CrudForm) {
			populate((CrudForm) form, inRequest);
		}
		return (ActionForm) form;
	}

	/** Struts' populate: "value(field)" parameters become master values, typed by the field's widget; the rest properties. */
	private static void populate(CrudForm inOutForm, MockHttpServletRequest inRequest) throws ParseException {
		IMetafieldDictionary dictionary = (IMetafieldDictionary) PortalApplicationContext.getBean("MetafieldDictionary");
		for (Map.Entry<String, String[]> e : inRequest.getParameterMap().entrySet()) {
			String name = e.getKey();
			String[] values = e.getValue();
			if (name.startsWith("value(") && name.endsWith(")")) {
				String field = name.substring(6, name.length() - 1);
				Metafield metafield = dictionary.findMetafield(MetafieldIdFactory.valueOf(field));
				inOutForm.setValue(field, convert(metafield, values));
			} else if ("action".equals(name)) {
				inOutForm.setAction(values[0]);
			} else if ("mark".equals(name)) {
				inOutForm.setMark(values[0]);
			} else if ("pageId".equals(name)) {
				inOutForm.setPageId(values[0]);
			} else if ("modelInstanceKey".equals(name)) {
				inOutForm.setModelInstanceKey(values[0]);
			} else if ("viewPath".equals(name)) {
				inOutForm.setViewPath(values[0]);
			}
		}
	}

	private static Object convert(Metafield inField, String[] inValues) throws ParseException {
		if (inField != null && GuiWidgetSubtype.LOV_MULTI_ASSIGNMENT.equals(inField.getGuiWidget().getSubType())) {
			List<String> list = new ArrayList<String>();
			for (String v : inValues) {
				for (String part : v.split(",")) {
					if (!part.trim().isEmpty()) {
						list.add(part.trim());
					}
				}
			}
			return list.toArray(new String[0]);
		}
		if (inValues.length > 1) {
			return inValues;
		}
		String value = inValues[0];
		if (inField != null && !value.isEmpty()
				&& (GuiWidgetType.DATE.equals(inField.getGuiWidget().getType()) || GuiWidgetType.DATE_TIME.equals(inField.getGuiWidget().getType()))) {
			return MetafieldPresentationUtils.getDateFormat(inField.getGuiWidget().getSubType(), null).parse(value);
		}
		if (inField != null && inField.getValueClass() != null && !value.isEmpty()) {
			Class type = inField.getValueClass();
			return com.talbero.framework.util.AtomizedEnum.class.isAssignableFrom(type) ? com.talbero.framework.util.AtomizedEnum.getEnum(type, value)
					: Long.class.equals(type) ? Long.valueOf(value) : Double.class.equals(type) ? Double.valueOf(value) : value;
		}
		return value;
	}

	private static List<String> texts(ActionMessages inMessages) {
		List<String> list = new ArrayList<String>();
		if (inMessages != null) {
			MessageTranslator translator = new MessageTranslator();
			for (Iterator it = inMessages.get(); it.hasNext();) {
				ActionMessage m = (ActionMessage) it.next();
				list.add(translator.getMessage(PropertyKeyFactory.valueOf(m.getKey()), m.getValues()));
			}
		}
		return list;
	}

	static void print(Result inResult, PrintWriter inOut, String inSave) throws Exception {
		for (ActionForward f : inResult.forwards) {
			inOut.println(f == null ? "forward: none" : "forward: " + f.getName() + " -> " + f.getPath());
		}
		for (String e : inResult.getErrors()) {
			inOut.println("error: " + e);
		}
		for (String m : inResult.getMessages()) {
			inOut.println("message: " + m);
		}
		MockHttpServletRequest request = inResult.request;
		if (request.getAttribute("exceptionMsg") != null) {
			inOut.println("exceptionMsg: " + request.getAttribute("exceptionMsg"));
		}
		CrudForm form = inResult.form;
		if (form != null && (form.getAction() != null || form.getVariformId() != null)) {
			inOut.println("form: action=" + form.getAction() + " variform=" + form.getVariformId() + (form.getPageId() == null ? "" : " page=" + form.getPageId()));
			for (Map.Entry<String, Object> e : form.getMasterValues().entrySet()) {
				if (e.getValue() != null && !"".equals(e.getValue())) {
					inOut.println("  " + e.getKey() + " = " + text(e.getValue()));
				}
			}
		}
		if (form != null && form.getTableHtml() != null) {
			inOut.println(form.getTableHtml());
		}
		Object output = request.getAttribute("output");
		if (output instanceof ByteArrayOutputStream) {
			byte[] bytes = ((ByteArrayOutputStream) output).toByteArray();
			inOut.println("output: " + bytes.length + " bytes" + (bytes.length > 4 ? " (" + new String(bytes, 0, 5, StandardCharsets.ISO_8859_1) + ")" : ""));
			save(bytes, inSave, inOut);
		} else if (output != null) {
			inOut.println("output:");
			inOut.println(output);
			save(output.toString().getBytes(StandardCharsets.UTF_8), inSave, inOut);
		}
		SiteMap siteMap = (SiteMap) request.getSession().getAttribute("sessionSiteMap");
		if (siteMap != null && siteMap != inResult.siteMapBefore) {
			inOut.println("session site map:");
			printPages(siteMap.getPages(), "  ", inOut);
		}
		inOut.println("header menu:");
		inOut.print(headerMenu(request));
	}

	/**
	 * The page header's menu: the guest menu without a signed-in user, else the user's menu of its privileges. The
	 * MenuManager is the one UserScopeAction makes from the SiteMap bean's file; it is made here, the same way, once if
	 * no page has made it yet.
	 */
	private static String headerMenu(MockHttpServletRequest inRequest) throws Exception {
		if (MenuManager.getGuestMenu() == null) {
			XmlFileBasedSiteMap siteMap = (XmlFileBasedSiteMap) PortalApplicationContext.getBean("SiteMap");
			try (InputStream in = siteMap.getApplicationContext().getResource(BeanFactoryUtil.getClassPathFileName(siteMap.getFilePath())).getInputStream()) {
				new MenuManager(in);
			}
		}
		WebUserInfoBase user = WebUserInfoBase.lookupSessionUserInfo(inRequest.getSession());
		if (user == null || !user.isLoggedIn()) {
			return MenuManager.getGuestMenu();
		}
		ISuperUserManager superUser = (ISuperUserManager) PortalApplicationContext.getBean("superAdminRoleVoter");
		return MenuManager.getUserMenu(superUser.isSuperUser(user.getUserId()), user.getAllPermissionsForUser());
	}

	private static void printPages(List<Page> inPages, String inIndent, PrintWriter inOut) {
		for (Page p : inPages) {
			inOut.println(inIndent + p.getId() + " \"" + p.getNameResourceKey() + "\"" + (p.getPath() == null ? "" : " " + p.getPath())
					+ (p.getSecurityCode() == null ? "" : " [" + p.getSecurityCode() + "]"));
			printPages(p.getPages(), inIndent + "  ", inOut);
		}
	}

	private static void save(byte[] inBytes, String inFile, PrintWriter inOut) throws Exception {
		if (inFile != null) {
			try (OutputStream out = new FileOutputStream(inFile)) {
				out.write(inBytes);
			}
			inOut.println("saved to " + inFile);
		}
	}

	private static String text(Object inValue) {
		if (inValue instanceof Object[]) {
			return Arrays.toString((Object[]) inValue);
		}
		if (inValue instanceof Date) {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) inValue);
		}
		return String.valueOf(inValue);
	}
}

// Stand-in for the host platform's PresentationContextUtils: the request context of the current thread; one is made for
// the signed-in user when none is bound.
package com.talbero.framework.presentation.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.host.HostLovFactory;

import java.util.HashMap;
import java.util.Map;

public class PresentationContextUtils {

	private static final ThreadLocal<RequestContext> CONTEXT = new ThreadLocal<RequestContext>();

	private PresentationContextUtils() {
	}

	public static RequestContext getRequestContext() {
		RequestContext context = CONTEXT.get();
		if (context == null && FrameworkPresentationUtils.getUserContext() != null) {
			context = new DefaultRequestContext();
			CONTEXT.set(context);
		}
		return context;
	}

	/** Binds inContext to this thread (null drops the current one). */
	public static void setRequestContext(RequestContext inContext) {
		CONTEXT.set(inContext);
	}

	/** The plain request context: the signed-in user, the host's lookup lists, attributes in a map. */
	public static class DefaultRequestContext implements RequestContext {

		private final Map<String, Object> _attributes = new HashMap<String, Object>();

		public UserContext getUserContext() {
			return FrameworkPresentationUtils.getUserContext();
		}

		public MessageTranslator getMessageTranslator() {
			return new MessageTranslator();
		}

		public LovFactory getLovFactory() {
			return new HostLovFactory();
		}

		public Object getAttribute(String inName) {
			return _attributes.get(inName);
		}

		public void setAttribute(String inName, Object inValue) {
			_attributes.put(inName, inValue);
		}

		public Object getBean(String inBeanId) {
			return PortalApplicationContext.getBean(inBeanId);
		}
	}
}

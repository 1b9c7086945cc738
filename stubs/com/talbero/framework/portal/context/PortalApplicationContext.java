// Stand-in for the host platform's PortalApplicationContext: the beans of the loaded configuration (Spring).
package com.talbero.framework.portal.context;

import org.springframework.context.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Static Spring context holder; setContext must precede getBean and getBeansOfType.
 */
public class PortalApplicationContext {

	private static ApplicationContext _context;

	private PortalApplicationContext() {
	}

	public static void setContext(ApplicationContext inContext) {
		_context = inContext;
	}

	public static ApplicationContext getContext() {
		return _context;
	}

	public static Object getBean(String inBeanId) {
		return _context.getBean(inBeanId);
	}

	public static <T> List<T> getBeansOfType(Class<T> inClass) {
		return new ArrayList<T>(_context.getBeansOfType(inClass).values());
	}
}

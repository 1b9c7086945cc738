// Stand-in for the host platform's FrameworkBeanUtils: the framework's beans.
package com.talbero.framework;

import com.talbero.framework.dashboard.IDashboardDelegate;
import com.talbero.framework.portal.context.PortalApplicationContext;

public class FrameworkBeanUtils {

	private FrameworkBeanUtils() {
	}

	public static IDashboardDelegate getDashboardDelegate() {
		return (IDashboardDelegate) PortalApplicationContext.getBean("dashboardDelegate");
	}
}

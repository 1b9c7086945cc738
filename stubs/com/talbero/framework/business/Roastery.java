// Stand-in for the host platform's Roastery: bean look-up, from the same configuration as PortalApplicationContext.
package com.talbero.framework.business;

import com.talbero.framework.portal.context.PortalApplicationContext;

public class Roastery {

	private Roastery() {
	}

	public static Object getBean(String inBeanId) {
		return PortalApplicationContext.getBean(inBeanId);
	}
}

// Stand-in for the host platform's ApiMappings: every ApiMapping bean of the loaded configuration, by name.
package com.talbero.framework.portal;

import com.talbero.framework.portal.context.PortalApplicationContext;

public class ApiMappings {

	private ApiMappings() {
	}

	/** The mapping declared under inName, or null. */
	public static ApiMapping getApiMapping(String inName) {
		for (ApiMapping mapping : PortalApplicationContext.getBeansOfType(ApiMapping.class)) {
			if (inName.equals(mapping.getName())) {
				return mapping;
			}
		}
		return null;
	}
}

// Stand-in for the host platform's ArgoExtensionContext: the user, the extension's name and its parameters.
package com.talbero.argo.extension.handlers;

import com.talbero.framework.portal.UserContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArgoExtensionContext {

	private final UserContext _userContext;
	private final String _name;
	private final Map<String, Object> _parameters = new LinkedHashMap<String, Object>();

	private ArgoExtensionContext(UserContext inUserContext, String inName) {
		_userContext = inUserContext;
		_name = inName;
	}

	public static ArgoExtensionContext createExtensionContext(UserContext inUserContext, String inName, Object inUnused) {
		return new ArgoExtensionContext(inUserContext, inName);
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	public String getName() {
		return _name;
	}

	public void setParameter(String inName, Object inValue) {
		_parameters.put(inName, inValue);
	}

	public Object getParameter(String inName) {
		return _parameters.get(inName);
	}
}

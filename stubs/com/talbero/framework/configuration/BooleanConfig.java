// Stand-in for the host platform's on/off settings.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

public class BooleanConfig extends Config {

	private final boolean _defaultValue;

	public BooleanConfig(String inGroup, String inName, boolean inDefault) {
		super("RL", inGroup, inName, null);
		_defaultValue = inDefault;
	}

	public Object getDefaultValue() {
		return Boolean.valueOf(_defaultValue);
	}

	public boolean isOn(UserContext inUserContext) {
		return Boolean.parseBoolean(getSettingText(inUserContext).trim());
	}
}

// Stand-in for the host platform's StringConfig: a text setting with a default and a maximum length.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

public class StringConfig extends Config {

	private final String _defaultValue;
	private final int _maxLength;

	public StringConfig(String inScope, String inGroup, String inName, String inCode, String inDefault, int inMaxLength,
			boolean inUnused, int inUnused1, int inUnused2, Object inUnused3, String inVersion, Object inUnused4, Object inUnused5, Object inUnused6) {
		super(inScope, inGroup, inName, inCode);
		_defaultValue = inDefault;
		_maxLength = inMaxLength;
	}

	public Object getDefaultValue() {
		return _defaultValue;
	}

	public int getMaxLength() {
		return _maxLength;
	}

	public String getSetting(UserContext inUserContext) {
		return getSettingText(inUserContext);
	}
}

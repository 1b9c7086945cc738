// Stand-in for the host platform's LongConfig: a whole-number setting with a default, a minimum and a maximum.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

public class LongConfig extends Config {

	private final long _defaultValue;
	private final long _minValue;
	private final long _maxValue;

	public LongConfig(String inScope, String inGroup, String inName, String inCode, Long inDefault, Long inMin, Long inMax,
			int inUnused1, int inUnused2, Object inUnused3, String inVersion, Object inUnused4, Object inUnused5, Object inUnused6) {
		super(inScope, inGroup, inName, inCode);
		_defaultValue = inDefault.longValue();
		_minValue = inMin.longValue();
		_maxValue = inMax.longValue();
	}

	public Object getDefaultValue() {
		return Long.valueOf(_defaultValue);
	}

	public long getMinValue() {
		return _minValue;
	}

	public long getMaxValue() {
		return _maxValue;
	}

	public long getValue(UserContext inUserContext) {
		return Long.parseLong(getSettingText(inUserContext).trim());
	}
}

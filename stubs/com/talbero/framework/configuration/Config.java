// Stand-in for the host platform's settings: each setting registers itself under its group and name; a value set in
// the store ("Setting" row with settingId = group.name and settingValue) takes the place of its default.
package com.talbero.framework.configuration;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;

import java.util.Map;
import java.util.TreeMap;

public abstract class Config {

	public static final MetafieldId SETTING_ID = MetafieldIdFactory.valueOf("settingId");
	public static final MetafieldId SETTING_VALUE = MetafieldIdFactory.valueOf("settingValue");
	private static final Map<String, Config> REGISTERED = new TreeMap<String, Config>();

	private final String _scope;
	private final String _group;
	private final String _name;
	private final String _code;

	protected Config(String inScope, String inGroup, String inName, String inCode) {
		_scope = inScope;
		_group = inGroup;
		_name = inName;
		_code = inCode;
		synchronized (REGISTERED) {
			REGISTERED.put(getId(), this);
		}
	}

	/** Group and name, as a "Setting" row names the setting. */
	public String getId() {
		return _group + "." + _name;
	}

	public String getCode() {
		return _code;
	}

	public abstract Object getDefaultValue();

	/** The text set in the store for this setting, or null. */
	protected String getStoredValue(UserContext inUserContext) {
		ValueObject row = HostStore.get().findFirstBy("Setting", SETTING_ID, getId());
		Object value = row == null ? null : row.getFieldValue(SETTING_VALUE);
		return value == null ? null : value.toString();
	}

	/** The setting's value as text, from the store or else its default. */
	public String getSettingText(UserContext inUserContext) {
		String stored = getStoredValue(inUserContext);
		return stored != null ? stored : String.valueOf(getDefaultValue());
	}

	public static Config findConfig(String inId) {
		synchronized (REGISTERED) {
			return REGISTERED.get(inId);
		}
	}

	public static Map<String, Config> getRegisteredConfigs() {
		synchronized (REGISTERED) {
			return new TreeMap<String, Config>(REGISTERED);
		}
	}

	/** Loads the classes that hold settings, so that their settings register (the module's configuration names them). */
	public static void registerConfigClasses(String[] inClassNames) throws ClassNotFoundException {
		for (String name : inClassNames) {
			Class.forName(name.trim(), true, Config.class.getClassLoader());
		}
	}

	public String toString() {
		return getId() + " (" + _code + ")";
	}
}

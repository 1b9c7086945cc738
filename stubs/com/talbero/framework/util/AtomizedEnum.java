// Stand-in for the host platform's AtomizedEnum: a named constant with a key, found again by class and key.
package com.talbero.framework.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AtomizedEnum implements Serializable {

	private static final Map<Class, Map<String, AtomizedEnum>> ALL = new LinkedHashMap<Class, Map<String, AtomizedEnum>>();

	private final String _key;

	protected AtomizedEnum(String inKey) {
		_key = inKey;
		synchronized (ALL) {
			ALL.computeIfAbsent(getClass(), c -> new LinkedHashMap<String, AtomizedEnum>()).put(inKey, this);
		}
	}

	public String getKey() {
		return _key;
	}

	public String getName() {
		return _key;
	}

	/** The message key of the constant's description: the class's simple name, "_", the key. */
	public com.talbero.framework.util.internationalization.PropertyKey getDescriptionPropertyKey() {
		return com.talbero.framework.util.internationalization.PropertyKeyFactory.valueOf(getClass().getSimpleName() + "_" + _key);
	}

	public String toString() {
		return _key;
	}

	/** The constant of inClass with key inKey; an instance of inClass is returned as it is. */
	public static <T extends AtomizedEnum> T getEnum(Class<T> inClass, Object inKey) {
		if (inKey == null || inClass.isInstance(inKey)) {
			return inClass.cast(inKey);
		}
		try {
			Class.forName(inClass.getName(), true, inClass.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw BizFailure.wrap(e);
		}
		synchronized (ALL) {
			Map<String, AtomizedEnum> map = ALL.get(inClass);
			return map == null ? null : inClass.cast(map.get(inKey.toString()));
		}
	}

	public static <T extends AtomizedEnum> List<T> getValues(Class<T> inClass) {
		getEnum(inClass, "");
		List<T> list = new ArrayList<T>();
		synchronized (ALL) {
			Map<String, AtomizedEnum> map = ALL.get(inClass);
			if (map != null) {
				for (AtomizedEnum e : map.values()) {
					list.add(inClass.cast(e));
				}
			}
		}
		return list;
	}
}

// Stand-in for the host platform's registration of a module's lookup-list factory: the keys it answers (comma list).
package com.talbero.framework.presentation.lovs;

import java.util.Arrays;
import java.util.List;

public class LovFactoryMapping {

	private final List<String> _keys;
	private final LovFactory _factory;

	public LovFactoryMapping(String inKeys, LovFactory inFactory) {
		_keys = Arrays.asList(inKeys.split("\\s*,\\s*"));
		_factory = inFactory;
	}

	public List<String> getKeys() {
		return _keys;
	}

	public LovFactory getFactory() {
		return _factory;
	}
}

// Stand-in for the host platform's ParentDependentLovKey: a named lookup list filtered by a parent entity's key.
package com.talbero.framework.presentation.lovs.factory;

import com.talbero.framework.presentation.lovs.key.LovKey;

import java.io.Serializable;

public class ParentDependentLovKey implements LovKey {

	private final String _key;
	private final Serializable _parentKey;

	public ParentDependentLovKey(String inKey, Serializable inParentKey) {
		_key = inKey;
		_parentKey = inParentKey;
	}

	public String getKey() {
		return _key;
	}

	public Serializable getParentKey() {
		return _parentKey;
	}

	public String toString() {
		return _key + "(" + _parentKey + ")";
	}
}

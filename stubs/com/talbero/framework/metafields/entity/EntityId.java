// Stand-in for the host platform's EntityId: the name of an entity.
package com.talbero.framework.metafields.entity;

import java.io.Serializable;

public class EntityId implements Serializable {

	private final String _entityName;

	EntityId(String inEntityName) {
		_entityName = inEntityName;
	}

	public String getEntityName() {
		return _entityName;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof EntityId && String.valueOf(_entityName).equals(String.valueOf(((EntityId) inOther)._entityName));
	}

	public int hashCode() {
		return String.valueOf(_entityName).hashCode();
	}

	public String toString() {
		return _entityName;
	}
}

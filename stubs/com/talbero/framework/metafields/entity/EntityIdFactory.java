// Stand-in for the host platform's EntityIdFactory.
package com.talbero.framework.metafields.entity;

public class EntityIdFactory {

	private EntityIdFactory() {
	}

	public static EntityId valueOf(String inEntityName) {
		return new EntityId(inEntityName);
	}
}

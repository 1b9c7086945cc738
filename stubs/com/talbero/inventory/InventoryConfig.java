// Stand-in for the host platform's InventoryConfig: the inventory settings the module reads.
package com.talbero.inventory;

import com.talbero.framework.configuration.BooleanConfig;

public class InventoryConfig {

	/** On: an order's unit category is derived from its ports, not chosen by the user. */
	public static final BooleanConfig UNIT_CATEGORY_SYSTEM_DERIVED = new BooleanConfig("INVENTORY", "UNIT_CATEGORY_SYSTEM_DERIVED", false);

	private InventoryConfig() {
	}
}

// Stand-in for the host platform's InventoryGuiMetafield: field ids (a dotted id reads through a reference).
package com.talbero.inventory.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class InventoryGuiMetafield {

	public static final MetafieldId HAZARDS_HAZ_ITEMS_VAO = MetafieldIdFactory.valueOf("hazardsHazItemsVao");
}

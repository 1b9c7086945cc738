// Stand-in for the host platform's InventoryBizMetafield: field ids (a dotted id reads through a reference).
package com.talbero.inventory;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Holds field ids as public constants, each built once when the class loads by passing its name
 * string to MetafieldIdFactory.valueOf, so other code reads and sets row fields by these ids.
 */
public class InventoryBizMetafield {

	public static final MetafieldId CREDIT_CARD_AUTH_CODE = MetafieldIdFactory.valueOf("creditCardAuthCode");
	public static final MetafieldId HAZARDS_HAZ_ITEMS_VAO = MetafieldIdFactory.valueOf("hazardsHazItemsVao");
	public static final MetafieldId INVOICE_CHARGES = MetafieldIdFactory.valueOf("invoiceCharges");
	public static final MetafieldId INVOICE_CLASS = MetafieldIdFactory.valueOf("invoiceClass");
	public static final MetafieldId INVOICE_CONTRACT_CUSTOMER = MetafieldIdFactory.valueOf("invoiceContractCustomer");
	public static final MetafieldId INVOICE_DRAFT_NBR = MetafieldIdFactory.valueOf("invoiceDraftNbr");
	public static final MetafieldId INVOICE_GKEY = MetafieldIdFactory.valueOf("invoiceGkey");
	public static final MetafieldId INVOICE_ITEMS = MetafieldIdFactory.valueOf("invoiceItems");
	public static final MetafieldId INVOICE_PAYEE = MetafieldIdFactory.valueOf("invoicePayee");
	public static final MetafieldId INVOICE_PAYEE_ID = MetafieldIdFactory.valueOf("invoicePayeeId");
	public static final MetafieldId INVOICE_QUERY_ACTION = MetafieldIdFactory.valueOf("invoiceQueryAction");
	public static final MetafieldId INVOICE_TAXES = MetafieldIdFactory.valueOf("invoiceTaxes");
	public static final MetafieldId INVOICE_TOTAL = MetafieldIdFactory.valueOf("invoiceTotal");
	public static final MetafieldId PAYMENT_AMOUNT = MetafieldIdFactory.valueOf("paymentAmount");
	public static final MetafieldId PAYMENT_GKEY = MetafieldIdFactory.valueOf("paymentGkey");
	public static final MetafieldId PAYMENT_TYPE = MetafieldIdFactory.valueOf("paymentType");
	public static final MetafieldId PREADV_CARRIER_ID = MetafieldIdFactory.valueOf("preadvCarrierId");
	public static final MetafieldId PREADV_CARRIER_MODE = MetafieldIdFactory.valueOf("preadvCarrierMode");
	public static final MetafieldId UNIT_AVAILBLE = MetafieldIdFactory.valueOf("unitAvailble");
	public static final MetafieldId UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY = MetafieldIdFactory.valueOf("unitHazardItemPlacardTableKey");
}

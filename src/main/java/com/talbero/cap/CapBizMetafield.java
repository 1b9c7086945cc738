package com.talbero.cap;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * The CAP module's own business metafield ids.
 */
public class CapBizMetafield {

	/** Shipper of the equipment order, as the CAP preadvise form gives it. */
	public static final MetafieldId CAP_EQO_SHIPPER_AS_STRING = MetafieldIdFactory.valueOf("capEqoShipperAsString");
	/** Consignee of the equipment order, as the CAP preadvise form gives it. */
	public static final MetafieldId CAP_EQO_CONSIGNEE_AS_STRING = MetafieldIdFactory.valueOf("capEqoConsigneeAsString");
	/** The child form holding the credit card fields on the pay invoice form. */
	public static final MetafieldId CREDIT_CARD_CHILD_FORM = MetafieldIdFactory.valueOf("creditCardChildForm");
}

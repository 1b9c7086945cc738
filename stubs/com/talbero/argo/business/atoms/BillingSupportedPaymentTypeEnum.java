// Stand-in for the host platform's BillingSupportedPaymentTypeEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class BillingSupportedPaymentTypeEnum extends AtomizedEnum {

	public static final BillingSupportedPaymentTypeEnum CREDIT = new BillingSupportedPaymentTypeEnum("CREDIT");
	public static final BillingSupportedPaymentTypeEnum CASH = new BillingSupportedPaymentTypeEnum("CASH");
	public static final BillingSupportedPaymentTypeEnum CHECK = new BillingSupportedPaymentTypeEnum("CHECK");

	private BillingSupportedPaymentTypeEnum(String inKey) {
		super(inKey);
	}

	public static BillingSupportedPaymentTypeEnum getEnum(String inKey) {
		return getEnum(BillingSupportedPaymentTypeEnum.class, inKey);
	}
}

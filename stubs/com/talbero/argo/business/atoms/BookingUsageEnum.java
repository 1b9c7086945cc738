// Stand-in for the host platform's BookingUsageEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class BookingUsageEnum extends AtomizedEnum {

	public static final BookingUsageEnum REQUIRED = new BookingUsageEnum("REQUIRED");
	public static final BookingUsageEnum OPTIONAL = new BookingUsageEnum("OPTIONAL");
	public static final BookingUsageEnum NOT_ALLOWED = new BookingUsageEnum("NOT_ALLOWED");

	private BookingUsageEnum(String inKey) {
		super(inKey);
	}

	public static BookingUsageEnum getEnum(String inKey) {
		return getEnum(BookingUsageEnum.class, inKey);
	}
}

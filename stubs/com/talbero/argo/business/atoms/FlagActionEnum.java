// Stand-in for the host platform's FlagActionEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class FlagActionEnum extends AtomizedEnum {

	public static final FlagActionEnum APPLY_HOLD = new FlagActionEnum("APPLY_HOLD");
	public static final FlagActionEnum RELEASE_HOLD = new FlagActionEnum("RELEASE_HOLD");
	public static final FlagActionEnum GRANT_PERMISSION = new FlagActionEnum("GRANT_PERMISSION");
	public static final FlagActionEnum CANCEL_PERMISSION = new FlagActionEnum("CANCEL_PERMISSION");

	private FlagActionEnum(String inKey) {
		super(inKey);
	}

	public static FlagActionEnum getEnum(String inKey) {
		return getEnum(FlagActionEnum.class, inKey);
	}
}

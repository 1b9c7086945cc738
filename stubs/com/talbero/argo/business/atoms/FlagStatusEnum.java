// Stand-in for the host platform's FlagStatusEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class FlagStatusEnum extends AtomizedEnum {

	public static final FlagStatusEnum ACTIVE = new FlagStatusEnum("ACTIVE");
	public static final FlagStatusEnum RELEASED = new FlagStatusEnum("RELEASED");
	public static final FlagStatusEnum CANCELED = new FlagStatusEnum("CANCELED");
	public static final FlagStatusEnum REQUIRED = new FlagStatusEnum("REQUIRED");
	public static final FlagStatusEnum PREREQUISITE = new FlagStatusEnum("PREREQUISITE");
	public static final FlagStatusEnum GRANTED = new FlagStatusEnum("GRANTED");

	private FlagStatusEnum(String inKey) {
		super(inKey);
	}

	public static FlagStatusEnum getEnum(String inKey) {
		return getEnum(FlagStatusEnum.class, inKey);
	}
}

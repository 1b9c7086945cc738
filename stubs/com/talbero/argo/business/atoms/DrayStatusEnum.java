// Stand-in for the host platform's DrayStatusEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class DrayStatusEnum extends AtomizedEnum {

	public static final DrayStatusEnum RETURN = new DrayStatusEnum("RETURN");
	public static final DrayStatusEnum OFFSITE = new DrayStatusEnum("OFFSITE");
	public static final DrayStatusEnum DRAYIN = new DrayStatusEnum("DRAYIN");

	private DrayStatusEnum(String inKey) {
		super(inKey);
	}

	public static DrayStatusEnum getEnum(String inKey) {
		return getEnum(DrayStatusEnum.class, inKey);
	}
}

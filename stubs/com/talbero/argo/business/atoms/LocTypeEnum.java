// Stand-in for the host platform's LocTypeEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class LocTypeEnum extends AtomizedEnum {

	public static final LocTypeEnum YARD = new LocTypeEnum("YARD");
	public static final LocTypeEnum TRUCK = new LocTypeEnum("TRUCK");
	public static final LocTypeEnum VESSEL = new LocTypeEnum("VESSEL");
	public static final LocTypeEnum TRAIN = new LocTypeEnum("TRAIN");
	public static final LocTypeEnum RAILCAR = new LocTypeEnum("RAILCAR");

	private LocTypeEnum(String inKey) {
		super(inKey);
	}

	public static LocTypeEnum getEnum(String inKey) {
		return getEnum(LocTypeEnum.class, inKey);
	}
}

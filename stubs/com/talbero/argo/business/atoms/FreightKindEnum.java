// Stand-in for the host platform's FreightKindEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class FreightKindEnum extends AtomizedEnum {

	public static final FreightKindEnum FCL = new FreightKindEnum("FCL");
	public static final FreightKindEnum LCL = new FreightKindEnum("LCL");
	public static final FreightKindEnum MTY = new FreightKindEnum("MTY");
	public static final FreightKindEnum BBK = new FreightKindEnum("BBK");

	private FreightKindEnum(String inKey) {
		super(inKey);
	}

	public static FreightKindEnum getEnum(String inKey) {
		return getEnum(FreightKindEnum.class, inKey);
	}
}

// Stand-in for the host platform's LogicalEntityEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class LogicalEntityEnum extends AtomizedEnum {

	public static final LogicalEntityEnum UNIT = new LogicalEntityEnum("UNIT");
	public static final LogicalEntityEnum EQ = new LogicalEntityEnum("EQ");
	public static final LogicalEntityEnum BKG = new LogicalEntityEnum("BKG");
	public static final LogicalEntityEnum VV = new LogicalEntityEnum("VV");

	private LogicalEntityEnum(String inKey) {
		super(inKey);
	}

	public static LogicalEntityEnum getEnum(String inKey) {
		return getEnum(LogicalEntityEnum.class, inKey);
	}
}

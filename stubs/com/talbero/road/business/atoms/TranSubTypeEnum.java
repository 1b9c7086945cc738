// Stand-in for the host platform's TranSubTypeEnum: the gate's internal transaction sub types.
package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class TranSubTypeEnum extends AtomizedEnum {

	public static final TranSubTypeEnum RE = new TranSubTypeEnum("RE");
	public static final TranSubTypeEnum RI = new TranSubTypeEnum("RI");
	public static final TranSubTypeEnum RM = new TranSubTypeEnum("RM");
	public static final TranSubTypeEnum RC = new TranSubTypeEnum("RC");
	public static final TranSubTypeEnum DE = new TranSubTypeEnum("DE");
	public static final TranSubTypeEnum DI = new TranSubTypeEnum("DI");
	public static final TranSubTypeEnum DM = new TranSubTypeEnum("DM");
	public static final TranSubTypeEnum DC = new TranSubTypeEnum("DC");

	private TranSubTypeEnum(String inKey) {
		super(inKey);
	}

	public static TranSubTypeEnum getEnum(String inKey) {
		return getEnum(TranSubTypeEnum.class, inKey);
	}
}

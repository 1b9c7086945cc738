// Stand-in for the host platform's GateStageTypeEnum: the kinds of gate stage, each keyed by its own name.
package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class GateStageTypeEnum extends AtomizedEnum {

	public static final GateStageTypeEnum PREGATE = new GateStageTypeEnum("PREGATE");
	public static final GateStageTypeEnum INGATE = new GateStageTypeEnum("INGATE");
	public static final GateStageTypeEnum OUTGATE = new GateStageTypeEnum("OUTGATE");
	public static final GateStageTypeEnum TROUBLE = new GateStageTypeEnum("TROUBLE");

	private GateStageTypeEnum(String inKey) {
		super(inKey);
	}

	public static GateStageTypeEnum getEnum(String inKey) {
		return getEnum(GateStageTypeEnum.class, inKey);
	}
}

// Stand-in for the host platform's UnitVisitStateEnum: its constants, each keyed by its own name.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class UnitVisitStateEnum extends AtomizedEnum {

	public static final UnitVisitStateEnum ADVISED = new UnitVisitStateEnum("ADVISED");
	public static final UnitVisitStateEnum ACTIVE = new UnitVisitStateEnum("ACTIVE");
	public static final UnitVisitStateEnum DEPARTED = new UnitVisitStateEnum("DEPARTED");
	public static final UnitVisitStateEnum RETIRED = new UnitVisitStateEnum("RETIRED");

	private UnitVisitStateEnum(String inKey) {
		super(inKey);
	}

	public static UnitVisitStateEnum getEnum(String inKey) {
		return getEnum(UnitVisitStateEnum.class, inKey);
	}
}

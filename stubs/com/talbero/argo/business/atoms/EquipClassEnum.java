// Stand-in for the host platform's EquipClassEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EquipClassEnum extends AtomizedEnum {

	public static final EquipClassEnum CONTAINER = new EquipClassEnum("CONTAINER");
	public static final EquipClassEnum CHASSIS = new EquipClassEnum("CHASSIS");
	public static final EquipClassEnum ACCESSORY = new EquipClassEnum("ACCESSORY");

	private EquipClassEnum(String inKey) {
		super(inKey);
	}

	public static EquipClassEnum getEnum(String inKey) {
		return getEnum(EquipClassEnum.class, inKey);
	}
}

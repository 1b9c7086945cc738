// Stand-in for the host platform's EquipmentOrderSubTypeEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EquipmentOrderSubTypeEnum extends AtomizedEnum {

	public static final EquipmentOrderSubTypeEnum BOOK = new EquipmentOrderSubTypeEnum("BOOK");
	public static final EquipmentOrderSubTypeEnum EDO = new EquipmentOrderSubTypeEnum("EDO");
	public static final EquipmentOrderSubTypeEnum RAIL = new EquipmentOrderSubTypeEnum("RAIL");
	public static final EquipmentOrderSubTypeEnum ERO = new EquipmentOrderSubTypeEnum("ERO");

	private EquipmentOrderSubTypeEnum(String inKey) {
		super(inKey);
	}

	public static EquipmentOrderSubTypeEnum getEnum(String inKey) {
		return getEnum(EquipmentOrderSubTypeEnum.class, inKey);
	}
}

// Stand-in for the host platform's UnitCategoryEnum: its constants, each keyed by its own name.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class UnitCategoryEnum extends AtomizedEnum {

	public static final UnitCategoryEnum IMPORT = new UnitCategoryEnum("IMPORT");
	public static final UnitCategoryEnum EXPORT = new UnitCategoryEnum("EXPORT");
	public static final UnitCategoryEnum STORAGE = new UnitCategoryEnum("STORAGE");
	public static final UnitCategoryEnum THROUGH = new UnitCategoryEnum("THROUGH");
	public static final UnitCategoryEnum TRANSSHIP = new UnitCategoryEnum("TRANSSHIP");

	private UnitCategoryEnum(String inKey) {
		super(inKey);
	}

	public static UnitCategoryEnum getEnum(String inKey) {
		return getEnum(UnitCategoryEnum.class, inKey);
	}
}

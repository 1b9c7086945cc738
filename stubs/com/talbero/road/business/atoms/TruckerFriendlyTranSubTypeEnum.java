// Stand-in for the host platform's TruckerFriendlyTranSubTypeEnum: the transaction types a trucker books, each with its
// internal sub type.
package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class TruckerFriendlyTranSubTypeEnum extends AtomizedEnum {

	public static final TruckerFriendlyTranSubTypeEnum DOE = new TruckerFriendlyTranSubTypeEnum("DOE", "Drop off export", TranSubTypeEnum.RE);
	public static final TruckerFriendlyTranSubTypeEnum PUI = new TruckerFriendlyTranSubTypeEnum("PUI", "Pick up import", TranSubTypeEnum.DI);
	public static final TruckerFriendlyTranSubTypeEnum DOM = new TruckerFriendlyTranSubTypeEnum("DOM", "Drop off empty", TranSubTypeEnum.RM);
	public static final TruckerFriendlyTranSubTypeEnum PUM = new TruckerFriendlyTranSubTypeEnum("PUM", "Pick up empty", TranSubTypeEnum.DM);
	public static final TruckerFriendlyTranSubTypeEnum DOC = new TruckerFriendlyTranSubTypeEnum("DOC", "Drop off chassis", TranSubTypeEnum.RC);
	public static final TruckerFriendlyTranSubTypeEnum PUC = new TruckerFriendlyTranSubTypeEnum("PUC", "Pick up chassis", TranSubTypeEnum.DC);

	private final String _description;
	private final TranSubTypeEnum _internal;

	private TruckerFriendlyTranSubTypeEnum(String inKey, String inDescription, TranSubTypeEnum inInternal) {
		super(inKey);
		_description = inDescription;
		_internal = inInternal;
	}

	public String getDescription() {
		return _description;
	}

	public TranSubTypeEnum getInternalTranSubTypeEnum() {
		return _internal;
	}

	public static TruckerFriendlyTranSubTypeEnum getEnum(String inKey) {
		return getEnum(TruckerFriendlyTranSubTypeEnum.class, inKey);
	}
}

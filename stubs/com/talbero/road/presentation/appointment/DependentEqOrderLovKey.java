// Stand-in for the host platform's DependentEqOrderLovKey: the bookings of a line operator for a transaction sub type.
package com.talbero.road.presentation.appointment;

import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.road.business.atoms.TranSubTypeEnum;

import java.io.Serializable;

public class DependentEqOrderLovKey implements LovKey {

	private final Serializable _lineOpGkey;
	private final TranSubTypeEnum _tranSubType;

	public DependentEqOrderLovKey(Serializable inLineOpGkey, TranSubTypeEnum inTranSubType) {
		_lineOpGkey = inLineOpGkey;
		_tranSubType = inTranSubType;
	}

	public String getKey() {
		return "appointmentsLov.dependentEqOrder";
	}

	public Serializable getLineOpGkey() {
		return _lineOpGkey;
	}

	public TranSubTypeEnum getTranSubType() {
		return _tranSubType;
	}

	public String toString() {
		return getKey() + "(" + _lineOpGkey + ", " + _tranSubType + ")";
	}
}

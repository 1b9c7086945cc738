// Stand-in for the host platform's GateAppointmentLovKey: the gate appointments of a gate that a truck visit appointment
// can take.
package com.talbero.road.presentation.preadvise;

import com.talbero.framework.presentation.lovs.key.LovKey;

import java.io.Serializable;

public class GateAppointmentLovKey implements LovKey {

	private final Serializable _gateGkey;

	public GateAppointmentLovKey(Serializable inGateGkey) {
		_gateGkey = inGateGkey;
	}

	public String getKey() {
		return "appointmentsLov.gateAppointments";
	}

	public Serializable getGateGkey() {
		return _gateGkey;
	}

	public String toString() {
		return getKey() + "(" + _gateGkey + ")";
	}
}

// Stand-in for the host platform's AppointmentStateEnum: the states of a gate or truck visit appointment.
package com.talbero.road.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class AppointmentStateEnum extends AtomizedEnum {

	public static final AppointmentStateEnum CREATED = new AppointmentStateEnum("CREATED");
	public static final AppointmentStateEnum USED = new AppointmentStateEnum("USED");
	public static final AppointmentStateEnum CANCEL = new AppointmentStateEnum("CANCEL");
	public static final AppointmentStateEnum CLOSED = new AppointmentStateEnum("CLOSED");
	public static final AppointmentStateEnum LATE = new AppointmentStateEnum("LATE");

	private AppointmentStateEnum(String inKey) {
		super(inKey);
	}

	public static AppointmentStateEnum getEnum(String inKey) {
		return getEnum(AppointmentStateEnum.class, inKey);
	}
}

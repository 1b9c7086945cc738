// Stand-in for the host platform's TimeSlotBean: one open time slot of a quota rule, and how many bookings it still takes.
package com.talbero.road.business.appointment.api;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeSlotBean implements Serializable {

	private final Long _slotGkey;
	private final Long _quotaRuleGkey;
	private final Date _startDate;
	private final Date _endDate;
	private final long _openings;

	public TimeSlotBean(Long inSlotGkey, Long inQuotaRuleGkey, Date inStartDate, Date inEndDate, long inOpenings) {
		_slotGkey = inSlotGkey;
		_quotaRuleGkey = inQuotaRuleGkey;
		_startDate = inStartDate;
		_endDate = inEndDate;
		_openings = inOpenings;
	}

	public Long getSlotGkey() {
		return _slotGkey;
	}

	public Long getQuotaRuleGkey() {
		return _quotaRuleGkey;
	}

	public Date getStartDate() {
		return _startDate;
	}

	public Date getEndDate() {
		return _endDate;
	}

	public long getOpenings() {
		return _openings;
	}

	/** Start and end time of the slot and its openings, e.g. "08:00-09:00 (2 open)". */
	public String toString() {
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
		return time.format(_startDate) + "-" + time.format(_endDate) + " (" + _openings + " open)";
	}
}

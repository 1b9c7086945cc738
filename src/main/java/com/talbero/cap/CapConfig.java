package com.talbero.cap;

import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.configuration.StringConfig;

/**
 * Holds the CAP settings, each keyed by the group name, the setting name and a code. The codes run
 * from 001 to 007, and 005 is not used here.
 */
public class CapConfig {

	/**
	 * Only static settings live here, so no instances are made.
	 */
	private CapConfig() {
	}


	//The longer passwords are the more random, and the more random passwords are the harder they are to crack
	public static final LongConfig PASSWORD_STRENGTH = new LongConfig(
			"RL",
			"CapSecurity",
			"PASSWORD_STRENGTH",
			"001",
			25L,
			0L,
			1024L,
			5,
			1,
			null,
			"1.0",
			null, null, null);


	public static final StringConfig DEFAULT_PASSWORD = new StringConfig(
			"RL",
			"CapSecurity",
			"DEFAULT_PASSWORD",
			"002",
			"administration",
			9999,
			false,
			5,
			1,
			null,
			"1.0",
			null, null, null);

	//This is how many passwords in the user's history will be checked to make sure the new password isn't going to be one of the ones that was already used.
	public static final LongConfig CREDENTIAL_HISTORY = new LongConfig(
			"RL",
			"CapSecurity",
			"CREDENTIAL_HISTORY",
			"003",
			3L,
			0L,
			1000L,
			5,
			1,

			null,
			"1.0",
			null, null, null);


	//Duration of a password is in milliseconds
	//3600000L	1 hour
	//36000000L	10 hours
	//432000000L	5 days
	//604800000L	7 days (1 week)
	//5184000000L	60 days (2 months)
	//31536000000L	365 days (1 year)
	public static final LongConfig PASSWORD_LIFETIME = new LongConfig(
			"RL",
			"CapSecurity",
			"PASSWORD_LIFETIME",
			"004",
			5184000000L,
			180000L,
			31536000000L,
			5,
			1,
			null,
			"1.0",
			null, null, null);


	/**
	 * Code 006 follows 004 directly. New settings should keep their codes distinct from the ones
	 * already used.
	 */
	public static final LongConfig AUTHE_FAILURE_DELAY = new LongConfig(
			"RL",
			"CapSecurity",
			"AUTHE_FAILURE_DELAY",
			"006",
			5000L,
			0L,
			900000L,
			5,
			1,
			null,
			"1.0",
			null, null, null);


	/**
	 * Unlike the settings above, this one is in the CapApplication group. Its values include a
	 * negative number, -3.
	 */
	public static final LongConfig DEFAULT_VESSEL_SCHEDULE_PERIOD = new LongConfig(
			"RL",
			"CapApplication",
			"DEFAULT_VESSEL_SCHEDULE_PERIOD",
			"007",
			14L,
			-3L,
			14L,
			5,
			1,
			null,
			"1.0",
			null, null, null);


}

// Stand-in for the host platform's ArgoConfig: the terminal's general settings the module reads.
package com.talbero.argo;

import com.talbero.framework.configuration.BooleanConfig;

public class ArgoConfig {

	/** Shipper and consignee lists show the business unit's name (on) or its id (off). */
	public static final BooleanConfig SHIPPER_CONSIGNEE_USING_NAME = new BooleanConfig("ARGO", "SHIPPER_CONSIGNEE_USING_NAME", false);

	private ArgoConfig() {
	}
}

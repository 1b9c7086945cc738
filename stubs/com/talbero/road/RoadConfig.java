// Stand-in for the host platform's RoadConfig: the image server settings of the gate; by default they point at this machine.
package com.talbero.road;

import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.configuration.StringConfig;

public class RoadConfig {

	public static final StringConfig IMAGE_URL = new StringConfig("RL", "ROAD", "IMAGE_URL", "ROAD_IMAGE_URL",
			"http://localhost:18080/images/%imageId%", 255, false, 0, 0, null, "1", null, null, null);
	public static final StringConfig IMAGE_URL_2 = new StringConfig("RL", "ROAD", "IMAGE_URL_2", "ROAD_IMAGE_URL_2",
			"http://localhost:18080/images/%imageId%", 255, false, 0, 0, null, "1", null, null, null);
	public static final LongConfig IMAGE_URL_TIMEOUT_SECS = new LongConfig("RL", "ROAD", "IMAGE_URL_TIMEOUT_SECS", "ROAD_IMAGE_URL_TIMEOUT",
			Long.valueOf(5), Long.valueOf(1), Long.valueOf(300), 0, 0, null, "1", null, null, null);

	private RoadConfig() {
	}
}

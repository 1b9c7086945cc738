// Stand-in for the host platform's WebUtils: URLs with added parameters, new keys.
package com.talbero.framework.web.util;

import java.util.Iterator;
import java.util.Map;

public class WebUtils {

	private WebUtils() {
	}

	/** inUrl with "name=value" added (a null value adds "name="); a null URL stays null. */
	public static String addParmToRequestString(String inUrl, String inName, String inValue) {
		if (inUrl == null) {
			return null;
		}
		return inUrl + (inUrl.indexOf('?') < 0 ? "?" : "&") + inName + "=" + (inValue == null ? "" : inValue);
	}

	public static String addParameterMapToRequestString(String inUrl, Map inParameters) {
		String url = inUrl;
		if (inParameters != null) {
			for (Iterator it = inParameters.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				Object value = e.getValue();
				url = addParmToRequestString(url, String.valueOf(e.getKey()), value instanceof String[] ? ((String[]) value)[0] : (String) value);
			}
		}
		return url;
	}

	private static final java.util.concurrent.atomic.AtomicLong LAST_KEY = new java.util.concurrent.atomic.AtomicLong();

	/** A new key of 12 letters and digits ("K" and a running number, so a run's keys can be named in its later requests). */
	public static String createNewAlphanumericKey() {
		return String.format("K%011d", LAST_KEY.incrementAndGet());
	}
}

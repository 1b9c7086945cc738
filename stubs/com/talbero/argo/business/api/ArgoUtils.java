// Stand-in for the host platform's ArgoUtils: a money amount as the text of its value with two decimals.
package com.talbero.argo.business.api;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ArgoUtils {

	private ArgoUtils() {
	}

	/** "12.5" or 12.5 gives "12.50"; null gives null. */
	public static Object getMoneyValue(Object inValue) {
		if (inValue == null) {
			return null;
		}
		return new BigDecimal(inValue.toString().trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The time now. */
	public static java.util.Date timeNow() {
		return new java.util.Date();
	}
}

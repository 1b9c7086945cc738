// Stand-in for the host platform's BizFailure: an unchecked failure with an optional message key.
package com.talbero.framework.util;

import com.talbero.framework.util.internationalization.PropertyKey;

import java.util.Arrays;

public class BizFailure extends RuntimeException {

	private final PropertyKey _messageKey;
	private final Object[] _parms;

	protected BizFailure(PropertyKey inKey, String inMessage, Throwable inCause, Object[] inParms) {
		super(inMessage, inCause);
		_messageKey = inKey;
		_parms = inParms;
	}

	public static BizFailure create(String inMessage) {
		return new BizFailure(null, inMessage, null, null);
	}

	public static BizFailure create(PropertyKey inKey, Throwable inCause, Object inParm) {
		Object[] parms = inParm == null ? null : new Object[]{inParm};
		return new BizFailure(inKey, inKey + (parms == null ? "" : " " + Arrays.toString(parms)), inCause, parms);
	}

	public static BizFailure wrap(Throwable inCause) {
		return inCause instanceof BizFailure ? (BizFailure) inCause : new BizFailure(null, String.valueOf(inCause), inCause, null);
	}

	public PropertyKey getMessageKey() {
		return _messageKey;
	}

	public Object[] getParms() {
		return _parms;
	}
}

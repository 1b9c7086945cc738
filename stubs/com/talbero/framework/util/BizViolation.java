// Stand-in for the host platform's BizViolation: a checked business error with a message key, chained to others.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BizViolation extends Exception {

	private final PropertyKey _messageKey;
	private final Object[] _parms;
	private final MetafieldId _metafieldId;
	private final String _defaultMessage;
	private MessageLevel _severity = MessageLevel.SEVERE;
	private BizViolation _next;

	protected BizViolation(PropertyKey inKey, Throwable inCause, MetafieldId inMetafieldId, String inDefaultMessage, Object[] inParms) {
		super(inDefaultMessage != null ? inDefaultMessage : inKey + (inParms == null ? "" : " " + Arrays.toString(inParms)), inCause);
		_messageKey = inKey;
		_metafieldId = inMetafieldId;
		_defaultMessage = inDefaultMessage;
		_parms = inParms;
	}

	private static Object[] parms(Object inParm) {
		return inParm == null ? null : new Object[]{inParm};
	}

	public static BizViolation create(PropertyKey inKey, Throwable inCause) {
		return new BizViolation(inKey, inCause, null, null, null);
	}

	public static BizViolation create(PropertyKey inKey, Throwable inCause, Object inParm) {
		return new BizViolation(inKey, inCause, null, null, parms(inParm));
	}

	public static BizViolation create(PropertyKey inKey, Throwable inCause, Object inParm1, Object inParm2) {
		return new BizViolation(inKey, inCause, null, null, new Object[]{inParm1, inParm2});
	}

	public static BizViolation create(PropertyKey inKey, Throwable inCause, MetafieldId inMetafieldId, Object inParm, Object[] inParms) {
		return new BizViolation(inKey, inCause, inMetafieldId, null, inParms != null ? inParms : parms(inParm));
	}

	/** A violation carrying a failure's key and text. */
	public static BizViolation create(BizFailure inFailure) {
		return new BizViolation(inFailure.getMessageKey(), inFailure, null, inFailure.getMessage(), inFailure.getParms());
	}

	public static BizViolation createFieldViolation(PropertyKey inKey, Throwable inCause, MetafieldId inMetafieldId, Object inParm) {
		return new BizViolation(inKey, inCause, inMetafieldId, null, parms(inParm));
	}

	public PropertyKey getMessageKey() {
		return _messageKey;
	}

	public Object[] getParms() {
		return _parms;
	}

	public MetafieldId getMetafieldId() {
		return _metafieldId;
	}

	public String getDefaultMessage() {
		return _defaultMessage;
	}

	public MessageLevel getSeverity() {
		return _severity;
	}

	public void setSeverity(MessageLevel inSeverity) {
		_severity = inSeverity;
	}

	public BizViolation getNextViolation() {
		return _next;
	}

	/**
	 * Puts inChain after the end of this violation's chain.
	 * @return this violation, now the head of the chain
	 */
	public BizViolation appendToChain(BizViolation inChain) {
		if (inChain != null && inChain != this) {
			BizViolation last = this;
			while (last._next != null) {
				last = last._next;
			}
			last._next = inChain;
		}
		return this;
	}

	/** This violation, then each one chained after it. */
	public Iterator iterator() {
		List<BizViolation> list = new ArrayList<BizViolation>();
		for (BizViolation bv = this; bv != null; bv = bv._next) {
			list.add(bv);
		}
		return list.iterator();
	}
}

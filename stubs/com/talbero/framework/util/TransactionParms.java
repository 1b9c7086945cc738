// Stand-in for the host platform's TransactionParms: the request bound to the current thread, with its user and messages.
package com.talbero.framework.util;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

public class TransactionParms {

	private static final ThreadLocal<TransactionParms> BOUND = new ThreadLocal<TransactionParms>();

	private final UserContext _userContext;
	private final MessageCollector _messageCollector;

	public TransactionParms(UserContext inUserContext, MessageCollector inMessageCollector) {
		_userContext = inUserContext;
		_messageCollector = inMessageCollector;
	}

	/** The parms bound to this thread; a fresh unbound set (no user) when none is. */
	public static TransactionParms getBoundParms() {
		TransactionParms parms = BOUND.get();
		if (parms == null) {
			parms = new TransactionParms(null, new MessageCollector());
			BOUND.set(parms);
		}
		return parms;
	}

	/** Binds inParms to the thread and gives back what was bound before (null for none). */
	public static TransactionParms bind(TransactionParms inParms) {
		TransactionParms before = BOUND.get();
		if (inParms == null) {
			BOUND.remove();
		} else {
			BOUND.set(inParms);
		}
		return before;
	}

	public MessageCollector getMessageCollector() {
		return _messageCollector;
	}

	public UserContext getUserContext() {
		return _userContext;
	}
}

// Stand-in for the host platform's MessageCollector: the messages of one request.
package com.talbero.framework.util.message;

import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageCollector implements Serializable {

	private final List<UserMessage> _messages = new ArrayList<UserMessage>();

	public void appendMessage(MessageLevel inSeverity, PropertyKey inMessageKey, String inDefaultMessage, Object[] inParms) {
		getMessages().add(new MetafieldUserMessage(inSeverity, inMessageKey, inDefaultMessage, inParms, null));
	}

	public void appendMessage(UserMessage inMessage) {
		getMessages().add(inMessage);
	}

	/** Appends the violation and each violation chained to it. */
	public void appendMessage(BizViolation inViolation) {
		for (Iterator it = inViolation.iterator(); it.hasNext();) {
			BizViolation bv = (BizViolation) it.next();
			getMessages().add(new MetafieldUserMessage(bv.getSeverity(), bv.getMessageKey(), bv.getDefaultMessage(), bv.getParms(), bv.getMetafieldId()));
		}
	}

	public void appendMessages(MessageCollector inOther) {
		if (inOther != null && inOther != this) {
			getMessages().addAll(inOther.getMessages());
		}
	}

	/** The messages; every other member reads and adds through this (a BizResponse is a collector of its own messages). */
	public List<UserMessage> getMessages() {
		return _messages;
	}

	public List<UserMessage> getMessages(MessageLevel inLevel) {
		List<UserMessage> list = new ArrayList<UserMessage>();
		for (UserMessage m : getMessages()) {
			if (m.getSeverity() == inLevel) {
				list.add(m);
			}
		}
		return list;
	}

	public int getMessageCount() {
		return getMessages().size();
	}

	public int getMessageCount(MessageLevel inLevel) {
		return getMessages(inLevel).size();
	}

	public boolean containsMessageLevel(MessageLevel inLevel) {
		return !getMessages(inLevel).isEmpty();
	}

	public boolean containsMessage(PropertyKey inKey) {
		for (UserMessage m : getMessages()) {
			if (inKey.equals(m.getMessageKey())) {
				return true;
			}
		}
		return false;
	}

	public boolean hasError() {
		return containsMessageLevel(MessageLevel.SEVERE);
	}

	public String toString() {
		return getMessages().toString();
	}
}

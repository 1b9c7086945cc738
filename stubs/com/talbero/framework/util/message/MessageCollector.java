// Stand-in for the host platform's MessageCollector: the messages of one request.
package com.talbero.framework.util.message;

import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageCollector implements Serializable {

	private final List<UserMessage> _messages = new ArrayList<UserMessage>();

	public void appendMessage(MessageLevel inSeverity, PropertyKey inMessageKey, String inDefaultMessage, Object[] inParms) {
		_messages.add(new UserMessage(inSeverity, inMessageKey, inDefaultMessage, inParms));
	}

	public void appendMessage(UserMessage inMessage) {
		_messages.add(inMessage);
	}

	/** Appends the violation and each violation chained to it. */
	public void appendMessage(BizViolation inViolation) {
		for (Iterator it = inViolation.iterator(); it.hasNext();) {
			BizViolation bv = (BizViolation) it.next();
			appendMessage(bv.getSeverity(), bv.getMessageKey(), bv.getDefaultMessage(), bv.getParms());
		}
	}

	public void appendMessages(MessageCollector inOther) {
		if (inOther != null && inOther != this) {
			_messages.addAll(inOther._messages);
		}
	}

	public List<UserMessage> getMessages() {
		return _messages;
	}

	public List<UserMessage> getMessages(MessageLevel inLevel) {
		List<UserMessage> list = new ArrayList<UserMessage>();
		for (UserMessage m : _messages) {
			if (m.getSeverity() == inLevel) {
				list.add(m);
			}
		}
		return list;
	}

	public int getMessageCount() {
		return _messages.size();
	}

	public boolean containsMessageLevel(MessageLevel inLevel) {
		return !getMessages(inLevel).isEmpty();
	}

	public boolean containsMessage(PropertyKey inKey) {
		for (UserMessage m : _messages) {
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
		return _messages.toString();
	}
}

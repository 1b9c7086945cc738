// Stand-in for the host platform's BizResponse: messages, a result, a query result, crud results and attributes.
package com.talbero.framework.portal;

import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.message.UserMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BizResponse extends MessageCollector implements Serializable {

	private MessageCollector _messageCollector = new MessageCollector();
	private ValueHolder _result;
	private QueryResult _queryResult;
	private Object _returnValue;
	private final List<CrudResult> _crudResults = new ArrayList<CrudResult>();
	private final Map<String, Object> _attributes = new LinkedHashMap<String, Object>();

	public MessageCollector getMessageCollector() {
		return _messageCollector;
	}

	public void setMessageCollector(MessageCollector inCollector) {
		_messageCollector = inCollector;
	}

	public List<UserMessage> getMessages() {
		return _messageCollector.getMessages();
	}

	public void appendMessage(MessageLevel inLevel, com.talbero.framework.util.internationalization.PropertyKey inKey, String inText, Object[] inParms) {
		_messageCollector.appendMessage(inLevel, inKey, inText, inParms);
	}

	public void appendMessage(BizViolation inViolation) {
		_messageCollector.appendMessage(inViolation);
	}

	/** Records an exception as SEVERE messages: a violation with its chain, anything else by its text. */
	public void registerExceptions(Throwable inThrowable) {
		Throwable t = CarinaUtils.unwrap(inThrowable);
		if (t instanceof BizViolation) {
			_messageCollector.appendMessage((BizViolation) t);
		} else if (t instanceof BizFailure && ((BizFailure) t).getMessageKey() != null) {
			BizFailure bf = (BizFailure) t;
			_messageCollector.appendMessage(MessageLevel.SEVERE, bf.getMessageKey(), null, bf.getParms());
		} else {
			_messageCollector.appendMessage(MessageLevel.SEVERE, null, String.valueOf(t.getMessage()), null);
		}
	}

	/** True when a message with this key was recorded. */
	public boolean containsMessage(com.talbero.framework.util.internationalization.PropertyKey inKey) {
		for (UserMessage m : getMessages()) {
			if (inKey.equals(m.getMessageKey())) {
				return true;
			}
		}
		return false;
	}

	public int getMessageCount() {
		return getMessages().size();
	}

	public boolean containsMessageLevel(MessageLevel inLevel) {
		return _messageCollector.containsMessageLevel(inLevel);
	}

	public boolean hasError() {
		return _messageCollector.hasError();
	}

	public boolean hasRequestFailed() {
		return hasError();
	}

	public ValueHolder getResult() {
		return _result;
	}

	public void setResult(ValueHolder inResult) {
		_result = inResult;
	}

	public QueryResult getQueryResult() {
		return _queryResult;
	}

	public void setQueryResult(QueryResult inQueryResult) {
		_queryResult = inQueryResult;
	}

	public Object getReturnValue() {
		return _returnValue;
	}

	public void setReturnValue(Object inValue) {
		_returnValue = inValue;
	}

	/** Adds the result of one crud operation; each violation registered on it becomes a message of this response. */
	public void addCrudResult(CrudResult inResult) {
		_crudResults.add(inResult);
		for (BizViolation bv : inResult.getViolations()) {
			_messageCollector.appendMessage(new MetafieldUserMessage(bv.getSeverity(), bv.getMessageKey(), bv.getDefaultMessage(), bv.getParms(), bv.getMetafieldId()));
		}
	}

	public List<CrudResult> getCrudResults() {
		return _crudResults;
	}

	/** The key of the first instance a create operation made, or null. */
	public Serializable getCreatedPrimaryKey() {
		for (CrudResult r : _crudResults) {
			if (r.getNewInstanceKey() != null) {
				return r.getNewInstanceKey();
			}
		}
		return null;
	}

	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public List<String> getAttributeNames() {
		return new ArrayList<String>(_attributes.keySet());
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	/** The value objects of entity inEntityName in the result and the query result. */
	public List<ValueObject> getValueObjects(String inEntityName) {
		List<ValueObject> list = new ArrayList<ValueObject>();
		if (_result instanceof ValueObject && inEntityName.equals(_result.getEntityName())) {
			list.add((ValueObject) _result);
		}
		if (_queryResult != null) {
			for (Object o : _queryResult.getRetrievedResults()) {
				if (o instanceof ValueObject && inEntityName.equals(((ValueObject) o).getEntityName())) {
					list.add((ValueObject) o);
				}
			}
		}
		return list;
	}

	public ValueObject getValueObject(String inEntityName) {
		List<ValueObject> list = getValueObjects(inEntityName);
		return list.isEmpty() ? null : list.get(0);
	}
}

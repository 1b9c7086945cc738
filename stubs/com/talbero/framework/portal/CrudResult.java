// Stand-in for the host platform's CrudResult: the outcome of one CrudOperation.
package com.talbero.framework.portal;

import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries a fixed key, a settable new-instance key and an appended list of violations.
 */
public class CrudResult implements Serializable {

	private final Object _key;
	private Serializable _newInstanceKey;
	private final List<BizViolation> _violations = new ArrayList<BizViolation>();

	public CrudResult(Object inKey) {
		_key = inKey;
	}

	public Object getKey() {
		return _key;
	}

	public Serializable getNewInstanceKey() {
		return _newInstanceKey;
	}

	public void setNewInstanceKey(Serializable inKey) {
		_newInstanceKey = inKey;
	}

	public void registerViolation(BizViolation inViolation) {
		_violations.add(inViolation);
	}

	public List<BizViolation> getViolations() {
		return _violations;
	}

	public String toString() {
		return "CrudResult[" + _key + "] new key " + _newInstanceKey + (_violations.isEmpty() ? "" : " violations " + _violations);
	}
}

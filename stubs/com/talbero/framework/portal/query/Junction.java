// Stand-in for the host platform's Junction: predicates joined by and (conjunction) or or (disjunction).
package com.talbero.framework.portal.query;

import com.talbero.framework.util.ValueHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns at the first predicate disagreeing with its mode; any empty junction is true.
 */
public class Junction implements PredicateIntf {

	private final boolean _and;
	private final List<PredicateIntf> _predicates = new ArrayList<PredicateIntf>();

	protected Junction(boolean inAnd) {
		_and = inAnd;
	}

	public Junction add(PredicateIntf inPredicate) {
		_predicates.add(inPredicate);
		return this;
	}

	public List<PredicateIntf> getPredicates() {
		return _predicates;
	}

	public boolean isSatisfiedBy(ValueHolder inRow) {
		for (PredicateIntf p : _predicates) {
			if (p.isSatisfiedBy(inRow) != _and) {
				return !_and;
			}
		}
		return _and || _predicates.isEmpty();
	}

	public String toString() {
		return (_and ? "and" : "or") + _predicates;
	}
}

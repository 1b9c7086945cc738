// Stand-in for the host platform's PredicateFactory.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.Collection;

/**
 * Builds Predicate values for each comparison, passing a single value, both bounds or the
 * collection as an array; pkEq has no field, subQueryIn no values, and not, conjunction and
 * disjunction wrap or group predicates for Junction evaluation.
 */
public class PredicateFactory {

	private PredicateFactory() {
	}

	public static PredicateIntf eq(MetafieldId inFieldId, Object inValue) {
		return new Predicate(Predicate.Op.EQ, inFieldId, null, inValue);
	}

	public static PredicateIntf ne(MetafieldId inFieldId, Object inValue) {
		return new Predicate(Predicate.Op.NE, inFieldId, null, inValue);
	}

	public static PredicateIntf in(MetafieldId inFieldId, Collection inValues) {
		return new Predicate(Predicate.Op.IN, inFieldId, null, inValues.toArray());
	}

	public static PredicateIntf in(MetafieldId inFieldId, Object[] inValues) {
		return new Predicate(Predicate.Op.IN, inFieldId, null, inValues);
	}

	public static PredicateIntf isNull(MetafieldId inFieldId) {
		return new Predicate(Predicate.Op.NULL, inFieldId, null);
	}

	public static PredicateIntf isNotNull(MetafieldId inFieldId) {
		return new Predicate(Predicate.Op.NOT_NULL, inFieldId, null);
	}

	public static PredicateIntf ge(MetafieldId inFieldId, Object inValue) {
		return new Predicate(Predicate.Op.GE, inFieldId, null, inValue);
	}

	public static PredicateIntf gt(MetafieldId inFieldId, Object inValue) {
		return new Predicate(Predicate.Op.GT, inFieldId, null, inValue);
	}

	public static PredicateIntf le(MetafieldId inFieldId, Object inValue) {
		return new Predicate(Predicate.Op.LE, inFieldId, null, inValue);
	}

	public static PredicateIntf lt(MetafieldId inFieldId, Object inValue) {
		return new Predicate(Predicate.Op.LT, inFieldId, null, inValue);
	}

	public static PredicateIntf between(MetafieldId inFieldId, Object inLow, Object inHigh) {
		return new Predicate(Predicate.Op.BETWEEN, inFieldId, null, inLow, inHigh);
	}

	/** A match with the wild cards % and _. */
	public static PredicateIntf like(MetafieldId inFieldId, String inPattern) {
		return new Predicate(Predicate.Op.LIKE, inFieldId, null, inPattern);
	}

	public static PredicateIntf pkEq(Serializable inPrimaryKey) {
		return new Predicate(Predicate.Op.PK_EQ, null, null, inPrimaryKey);
	}

	/** The field's value is among the first field values of the sub query's rows. */
	public static PredicateIntf subQueryIn(DomainQuery inSubQuery, MetafieldId inFieldId) {
		return new Predicate(Predicate.Op.SUB_QUERY_IN, inFieldId, inSubQuery);
	}

	public static PredicateIntf not(final PredicateIntf inPredicate) {
		return new PredicateIntf() {
			public boolean isSatisfiedBy(ValueHolder inRow) {
				return !inPredicate.isSatisfiedBy(inRow);
			}

			public String toString() {
				return "not " + inPredicate;
			}
		};
	}

	public static Junction conjunction() {
		return new Junction(true);
	}

	public static Disjunction disjunction() {
		return new Disjunction();
	}
}

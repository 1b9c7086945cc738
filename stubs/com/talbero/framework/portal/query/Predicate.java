// Stand-in for the host platform's Predicate: a field compared with values, evaluated on a row of the store.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.host.HostStore;

import java.util.Arrays;
import java.util.List;

/**
 * Compares the row's field, or its primary key for PK_EQ, with the stored values; ordering and
 * LIKE tests fail on null, BETWEEN includes both ends, and SUB_QUERY_IN reruns its sub query on
 * every row.
 */
public class Predicate implements PredicateIntf {

	/** The comparisons a predicate can make. */
	public enum Op { EQ, NE, IN, NULL, NOT_NULL, GE, GT, LE, LT, BETWEEN, LIKE, PK_EQ, SUB_QUERY_IN }

	private final Op _op;
	private final MetafieldId _fieldId;
	private final Object[] _values;
	private final DomainQuery _subQuery;

	Predicate(Op inOp, MetafieldId inFieldId, DomainQuery inSubQuery, Object... inValues) {
		_op = inOp;
		_fieldId = inFieldId;
		_subQuery = inSubQuery;
		_values = inValues;
	}

	public static PredicateIntf eq(String inFieldId, Object inValue) {
		return PredicateFactory.eq(com.talbero.framework.metafields.MetafieldIdFactory.valueOf(inFieldId), inValue);
	}

	public static PredicateIntf like(String inFieldId, String inPattern) {
		return PredicateFactory.like(com.talbero.framework.metafields.MetafieldIdFactory.valueOf(inFieldId), inPattern);
	}

	public Op getOp() {
		return _op;
	}

	public MetafieldId getFieldId() {
		return _fieldId;
	}

	public Object[] getValues() {
		return _values;
	}

	public boolean isSatisfiedBy(ValueHolder inRow) {
		Object value = _op == Op.PK_EQ ? inRow.getEntityPrimaryKey() : inRow.getFieldValue(_fieldId);
		// a row's own key field (ufvGkey on a unit visit, ...) is its primary key unless the row holds it
		if (value == null && _fieldId != null && _fieldId.getFieldId().matches("[a-z]+Gkey") && !inRow.isFieldPresent(_fieldId)) {
			value = inRow.getEntityPrimaryKey();
		}
		switch (_op) {
		case EQ:
		case PK_EQ:
			return HostStore.same(value, _values[0]);
		case NE:
			return !HostStore.same(value, _values[0]);
		case IN:
			return HostStore.isIn(value, Arrays.asList(_values));
		case NULL:
			return value == null;
		case NOT_NULL:
			return value != null;
		case GE:
			return value != null && HostStore.compare(value, _values[0]) >= 0;
		case GT:
			return value != null && HostStore.compare(value, _values[0]) > 0;
		case LE:
			return value != null && HostStore.compare(value, _values[0]) <= 0;
		case LT:
			return value != null && HostStore.compare(value, _values[0]) < 0;
		case BETWEEN:
			return value != null && HostStore.compare(value, _values[0]) >= 0 && HostStore.compare(value, _values[1]) <= 0;
		case LIKE:
			return value != null && HostStore.like(value.toString(), String.valueOf(_values[0]));
		case SUB_QUERY_IN:
			List<Object> keys = HostStore.get().selectFirstField(_subQuery);
			return HostStore.isIn(value, keys);
		default:
			return false;
		}
	}

	public String toString() {
		return _fieldId + " " + _op + " " + Arrays.toString(_values);
	}
}

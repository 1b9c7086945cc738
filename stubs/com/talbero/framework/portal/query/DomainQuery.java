// Stand-in for the host platform's DomainQuery: a DataQuery built fluently and evaluated over the store's rows.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.portal.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DomainQuery extends DataQuery {

	private boolean _scopingEnabled = true;
	private boolean _fullLeftOuterJoin;
	private Object _filter;

	public DomainQuery(String inEntityName) {
		super(inEntityName);
	}

	public DomainQuery addDqPredicate(PredicateIntf inPredicate) {
		getPredicates().add(inPredicate);
		return this;
	}

	public DomainQuery addDqField(MetafieldId inFieldId) {
		getMetafieldIds().add(inFieldId);
		return this;
	}

	public DomainQuery addDqFields(Collection<MetafieldId> inFieldIds) {
		getMetafieldIds().addAll(inFieldIds);
		return this;
	}

	public DomainQuery addDqFields(MetafieldId[] inFieldIds) {
		for (MetafieldId id : inFieldIds) {
			getMetafieldIds().add(id);
		}
		return this;
	}

	public DomainQuery addDqOrdering(Ordering inOrdering) {
		getOrderings().add(inOrdering);
		return this;
	}

	public DomainQuery addDqOrderings(Ordering[] inOrderings) {
		for (Ordering o : inOrderings) {
			getOrderings().add(o);
		}
		return this;
	}

	public DomainQuery setFullLeftOuterJoin(boolean inFullLeftOuterJoin) {
		_fullLeftOuterJoin = inFullLeftOuterJoin;
		return this;
	}

	/** Horizon scoping limits rows to recent ones; the store keeps no horizon, so this changes no rows. */
	public DomainQuery setEnforceHorizonScoping(boolean inEnforce) {
		return this;
	}

	/** Results formatted for display or raw; the store gives raw values either way. */
	public DomainQuery setFormatResultsForUI(boolean inFormat) {
		return this;
	}

	public DomainQuery setScopingEnabled(boolean inScopingEnabled) {
		_scopingEnabled = inScopingEnabled;
		return this;
	}

	public boolean isScopingEnabled() {
		return _scopingEnabled;
	}

	public DomainQuery setFilter(Object inFilter) {
		_filter = inFilter;
		return this;
	}

	public Object getFilter() {
		return _filter;
	}

	/** The field values the query's top-level equality conditions set. */
	public KeyValuePair[] getFieldValues() {
		List<KeyValuePair> list = new ArrayList<KeyValuePair>();
		for (PredicateIntf p : getPredicates()) {
			if (p instanceof Predicate && ((Predicate) p).getOp() == Predicate.Op.EQ) {
				list.add(new KeyValuePair(((Predicate) p).getFieldId(), ((Predicate) p).getValues()[0]));
			}
		}
		return list.toArray(new KeyValuePair[list.size()]);
	}

	/** The qualified ids of the fields to give back. */
	public String[] getFields() {
		return getMetafieldIds().asQualifiedStringArray();
	}
}

// Stand-in for the host platform's DataQuery: an entity, the fields to give back, conditions and orderings.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.Ordering;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds entity name, field ids, predicates and orderings; a null field list becomes empty, and
 * setOrderings copies into its own list, clearing it on null.
 */
public abstract class DataQuery implements Serializable {

	private String _queryEntityName;
	private MetafieldIdList _metafieldIds = new MetafieldIdList();
	private final List<PredicateIntf> _predicates = new ArrayList<PredicateIntf>();
	private final List<Ordering> _orderings = new ArrayList<Ordering>();

	protected DataQuery() {
	}

	protected DataQuery(String inEntityName) {
		_queryEntityName = inEntityName;
	}

	public String getQueryEntityName() {
		return _queryEntityName;
	}

	public void setQueryEntityName(String inEntityName) {
		_queryEntityName = inEntityName;
	}

	public MetafieldIdList getMetafieldIds() {
		return _metafieldIds;
	}

	public void setMetafieldIds(MetafieldIdList inIds) {
		_metafieldIds = inIds == null ? new MetafieldIdList() : inIds;
	}

	public List<PredicateIntf> getPredicates() {
		return _predicates;
	}

	public List<Ordering> getOrderings() {
		return _orderings;
	}

	public void setOrderings(List<Ordering> inOrderings) {
		_orderings.clear();
		if (inOrderings != null) {
			_orderings.addAll(inOrderings);
		}
	}

	public void setOrderings(Ordering[] inOrderings) {
		setOrderings(inOrderings == null ? null : java.util.Arrays.asList(inOrderings));
	}

	public String toString() {
		return getClass().getSimpleName() + "[" + _queryEntityName + " " + _metafieldIds + " where " + _predicates + "]";
	}
}

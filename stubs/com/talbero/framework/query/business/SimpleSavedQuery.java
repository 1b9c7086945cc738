// Stand-in for the host platform's SimpleSavedQuery query: the saved queries (entity SimpleSavedQuery), narrowed by
// query parameters (a field and the value it must hold; an empty value narrows nothing).
package com.talbero.framework.query.business;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

public class SimpleSavedQuery extends DomainQuery {

	public SimpleSavedQuery() {
		super("SimpleSavedQuery");
	}

	public void setQueryParameter(String inFieldId, Object inValue) {
		if (inValue != null && !"".equals(inValue)) {
			addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf(inFieldId), inValue));
		}
	}
}

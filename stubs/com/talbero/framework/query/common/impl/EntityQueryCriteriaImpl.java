// Stand-in for the host platform's EntityQueryCriteriaImpl.
package com.talbero.framework.query.common.impl;

import com.talbero.framework.query.common.api.EntityQueryCriteria;
import com.talbero.framework.query.common.api.WhereClause;

public class EntityQueryCriteriaImpl implements EntityQueryCriteria {

	private final String _entityName;
	private final WhereClause _whereClause;

	public EntityQueryCriteriaImpl(String inEntityName, WhereClause inWhereClause) {
		_entityName = inEntityName;
		_whereClause = inWhereClause;
	}

	public String getEntityName() {
		return _entityName;
	}

	public WhereClause getWhereClause() {
		return _whereClause;
	}

	public String toString() {
		return _entityName + " where " + (_whereClause instanceof KeyValuesWhere ? ((KeyValuesWhere) _whereClause).getPairsAsValueObject() : _whereClause);
	}
}

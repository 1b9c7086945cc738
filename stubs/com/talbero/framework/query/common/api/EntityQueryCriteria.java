// Stand-in for the host platform's EntityQueryCriteria: an entity and the where clause of a query on it.
package com.talbero.framework.query.common.api;

import java.io.Serializable;

public interface EntityQueryCriteria extends Serializable {

	String getEntityName();

	WhereClause getWhereClause();
}

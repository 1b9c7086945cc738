// Stand-in for the host platform's WhereClause: the conditions of a saved query.
package com.talbero.framework.query.common.api;

import java.io.Serializable;

public interface WhereClause extends Serializable {
}

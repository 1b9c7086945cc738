// Stand-in for the host platform's PredicateIntf: a condition on one row.
package com.talbero.framework.portal.query;

import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;

public interface PredicateIntf extends Serializable {

	boolean isSatisfiedBy(ValueHolder inRow);
}

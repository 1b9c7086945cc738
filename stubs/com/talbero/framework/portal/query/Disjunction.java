// Stand-in for the host platform's Disjunction: true when any of its predicates is.
package com.talbero.framework.portal.query;

public class Disjunction extends Junction {

	Disjunction() {
		super(false);
	}
}

// Stand-in for the host platform's ObsoletableFilterFactory: a query filter; the active filter drops rows whose life-cycle
// state (a field named ...LifeCycleState) is OBSOLETE.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.host.HostStore;

import java.util.Iterator;

public class ObsoletableFilterFactory {

	private ObsoletableFilterFactory() {
	}

	public static PredicateIntf createShowActiveFilter() {
		return new PredicateIntf() {
			public boolean isSatisfiedBy(ValueHolder inRow) {
				for (Iterator it = inRow.getFieldIterator(); it.hasNext();) {
					MetafieldId id = (MetafieldId) it.next();
					if (id.getFieldId().endsWith("LifeCycleState") && HostStore.same(inRow.getFieldValue(id), "OBSOLETE")) {
						return false;
					}
				}
				return true;
			}

			public String toString() {
				return "active";
			}
		};
	}
}

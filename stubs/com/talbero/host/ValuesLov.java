// Stand-in for the host platform's lookup lists: the common part, values worked out on each ask.
package com.talbero.host;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ValuesLov implements Lov {

	/** The entries of the list for this request. */
	protected abstract List<LovValue> values(RequestContext inRequestContext);

	public Collection getCollection(RequestContext inRequestContext, Object inFilter) {
		List<LovValue> list = new ArrayList<LovValue>();
		for (LovValue v : values(inRequestContext)) {
			if (inFilter == null || (v.getLabel() != null && v.getLabel().toLowerCase().startsWith(inFilter.toString().toLowerCase()))) {
				list.add(v);
			}
		}
		return list;
	}

	public String findValue(RequestContext inRequestContext, String inText) {
		LovValue v = find(inRequestContext, inText);
		return v == null ? null : v.getValue();
	}

	/** The entry whose value text or label is inText, or "#n" the n-th entry (from 1); null if none. */
	public LovValue find(RequestContext inRequestContext, String inText) {
		if (inText == null) {
			return null;
		}
		List<LovValue> all = values(inRequestContext);
		if (inText.matches("#\\d+")) {
			int index = Integer.parseInt(inText.substring(1)) - 1;
			return index >= 0 && index < all.size() ? all.get(index) : null;
		}
		for (LovValue v : all) {
			if (inText.equals(v.getValue()) || inText.equals(v.getLabel())) {
				return v;
			}
		}
		return null;
	}

	/** A list of fixed entries. */
	public static ValuesLov of(final List<LovValue> inValues) {
		return new ValuesLov() {
			protected List<LovValue> values(RequestContext inRequestContext) {
				return inValues;
			}
		};
	}
}

// Stand-in for the host platform's MetafieldIdList: an ordered list of field ids.
package com.talbero.framework.metafields;

import java.util.ArrayList;
import java.util.Collection;

public class MetafieldIdList extends ArrayList<MetafieldId> {

	public MetafieldIdList() {
	}

	public MetafieldIdList(Collection<MetafieldId> inIds) {
		super(inIds);
	}

	public MetafieldIdList(MetafieldId[] inIds) {
		for (MetafieldId id : inIds) {
			add(id);
		}
	}

	public MetafieldIdList(String[] inIds) {
		for (String id : inIds) {
			add(MetafieldIdFactory.valueOf(id));
		}
	}

	public String[] asQualifiedStringArray() {
		String[] ids = new String[size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = get(i).getQualifiedId();
		}
		return ids;
	}

	public MetafieldId[] asMetafieldIdArray() {
		return toArray(new MetafieldId[size()]);
	}
}

// Stand-in for the host platform's DisplayFieldsPersister: the display fields of a saved query as text ("a,b,c") and
// back (a list of field ids).
package com.talbero.framework.query.common;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

import java.util.ArrayList;
import java.util.List;

public class DisplayFieldsPersister {

	public String writeToString(String[] inFieldIds) {
		return String.join(",", inFieldIds);
	}

	public List<MetafieldId> readFromString(String inText) {
		List<MetafieldId> ids = new ArrayList<MetafieldId>();
		if (inText != null) {
			for (String id : inText.split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(MetafieldIdFactory.valueOf(id.trim()));
				}
			}
		}
		return ids;
	}
}

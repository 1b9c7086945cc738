// Stand-in for the host platform's MetafieldLongNameLov: a list of fields, each shown by its long name.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.host.ValuesLov;

import java.util.ArrayList;
import java.util.List;

public class MetafieldLongNameLov extends ValuesLov {

	private final MetafieldIdList _fields;

	public MetafieldLongNameLov(MetafieldIdList inFields) {
		_fields = inFields;
	}

	protected List<LovValue> values(RequestContext inRequestContext) {
		List<LovValue> list = new ArrayList<LovValue>();
		for (MetafieldId id : _fields) {
			list.add(new LovValue(id.getQualifiedId(), MetafieldPresentationUtils.getFieldLongName(inRequestContext, id)));
		}
		return list;
	}
}

// Stand-in for the host platform's FreeTextLov: suggestions for a text field, the texts of one field of a domain
// query's rows (each text once); the field also takes text that is not in the list.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.ValuesLov;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FreeTextLov extends ValuesLov {

	private final DomainQuery _query;
	private final Style _style;
	private final MetafieldId _valueField;

	public FreeTextLov(DomainQuery inQuery, Style inStyle, MetafieldId inValueField) {
		_query = inQuery;
		_style = inStyle;
		_valueField = inValueField;
	}

	public MetafieldId getValueField() {
		return _valueField;
	}

	protected List<LovValue> values(RequestContext inRequestContext) {
		Set<String> texts = new LinkedHashSet<String>();
		for (ValueObject row : CrudDelegate.doDomainQuery(inRequestContext.getUserContext(), _query).getValueObjects(_query.getQueryEntityName())) {
			Object text = row.getFieldValue(_valueField);
			if (text != null) {
				texts.add(text.toString());
			}
		}
		List<LovValue> list = new ArrayList<LovValue>();
		for (String text : texts) {
			list.add(new LovValue(text, text));
		}
		return list;
	}
}

// Stand-in for the host platform's DomainQueryLov: the rows of a domain query, each row's key as the value and its first
// field as the label.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.ValuesLov;

import java.util.ArrayList;
import java.util.List;

public class DomainQueryLov extends ValuesLov {

	private final DomainQuery _query;
	private final Style _style;

	public DomainQueryLov(DomainQuery inQuery, Style inStyle) {
		_query = inQuery;
		_style = inStyle;
	}

	public DomainQuery getDomainQuery() {
		return _query;
	}

	public Style getStyle() {
		return _style;
	}

	protected List<LovValue> values(RequestContext inRequestContext) {
		List<LovValue> list = new ArrayList<LovValue>();
		for (ValueObject row : CrudDelegate.doDomainQuery(inRequestContext.getUserContext(), _query).getValueObjects(_query.getQueryEntityName())) {
			Object label = _query.getMetafieldIds().isEmpty() ? row.getEntityPrimaryKey() : row.getFieldValue(_query.getMetafieldIds().get(0));
			list.add(new LovValue(row.getEntityPrimaryKey(), String.valueOf(label)));
		}
		return list;
	}
}

// Stand-in for the host platform's WhereClausePersister: a field = value where clause as text and back (one pair a line,
// "field=value"; the value is kept as text, a date as yyyy-MM-dd HH:mm).
package com.talbero.framework.query.common;

import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.query.common.api.WhereClause;
import com.talbero.framework.query.common.impl.KeyValuesWhere;
import com.talbero.framework.util.AtomizedEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WhereClausePersister {

	public String writeToString(WhereClause inWhereClause) {
		StringBuilder text = new StringBuilder();
		for (KeyValuePair p : ((KeyValuesWhere) inWhereClause).getPairs()) {
			Object v = p.getValue();
			String value = v instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) v)
					: v instanceof AtomizedEnum ? ((AtomizedEnum) v).getKey() : String.valueOf(v);
			text.append(p.getMetafieldId().getQualifiedId()).append('=').append(value.replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
		}
		return text.toString();
	}

	public WhereClause readFromString(String inText) {
		KeyValuesWhere where = new KeyValuesWhere();
		if (inText != null) {
			for (String line : inText.split("\n")) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					where.add(new KeyValuePair(line.substring(0, eq), line.substring(eq + 1).replace("\\n", "\n").replace("\\\\", "\\")));
				}
			}
		}
		return where;
	}
}

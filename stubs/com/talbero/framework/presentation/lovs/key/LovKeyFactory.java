// Stand-in for the host platform's LovKeyFactory: a key by name (equal by name), or a key of a domain query.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Style;

public class LovKeyFactory {

	private LovKeyFactory() {
	}

	public static LovKey valueOf(String inKey) {
		return new NamedLovKey(inKey);
	}

	public static IDomainQueryLovKey valueOf(DomainQuery inQuery) {
		return new DomainQueryLovKey(inQuery);
	}

	static class NamedLovKey implements LovKey {
		private final String _key;

		NamedLovKey(String inKey) {
			_key = inKey;
		}

		public String getKey() {
			return _key;
		}

		public boolean equals(Object inOther) {
			return inOther instanceof NamedLovKey && _key.equals(((NamedLovKey) inOther)._key);
		}

		public int hashCode() {
			return _key.hashCode();
		}

		public String toString() {
			return _key;
		}
	}

	static class DomainQueryLovKey implements IDomainQueryLovKey {
		private final DomainQuery _query;
		private Style _style = Style.LABEL_ONLY;

		DomainQueryLovKey(DomainQuery inQuery) {
			_query = inQuery;
		}

		public String getKey() {
			return "query:" + _query;
		}

		public DomainQuery getDomainQuery() {
			return _query;
		}

		public Style getStyle() {
			return _style;
		}

		public void setStyle(Style inStyle) {
			_style = inStyle;
		}

		public String toString() {
			return getKey();
		}
	}
}

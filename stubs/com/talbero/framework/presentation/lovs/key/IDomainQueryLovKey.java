// Stand-in for the host platform's IDomainQueryLovKey: a lookup list given by a domain query.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Style;

public interface IDomainQueryLovKey extends LovKey {

	DomainQuery getDomainQuery();

	Style getStyle();

	void setStyle(Style inStyle);
}

// Stand-in for the host platform's Lov: a lookup list, its values worked out from the store when asked.
package com.talbero.framework.presentation.lovs;

import com.talbero.framework.presentation.context.RequestContext;

import java.util.Collection;

public interface Lov {

	/** The list's LovValue entries; inFilter (text) keeps those whose label starts with it. */
	Collection getCollection(RequestContext inRequestContext, Object inFilter);

	/** The value text of the entry whose value text or label is inText, or null. */
	String findValue(RequestContext inRequestContext, String inText);
}

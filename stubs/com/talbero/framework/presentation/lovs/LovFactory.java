// Stand-in for the host platform's LovFactory: gives the lookup list of a key.
package com.talbero.framework.presentation.lovs;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.key.LovKey;

public interface LovFactory {

	Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext);
}

// Stand-in for the host platform's ICarinaLovWidget: a form field that offers a lookup list.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.key.LovKey;

public interface ICarinaLovWidget extends ICarinaWidget {

	LovKey getLovKey();

	void setLovKey(LovKey inLovKey);

	/** The list of the current key, or null. */
	Lov getLov();
}

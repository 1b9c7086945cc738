// Stand-in for the host platform's LovKey: names a lookup list.
package com.talbero.framework.presentation.lovs.key;

import java.io.Serializable;

public interface LovKey extends Serializable {

	String getKey();
}

// Stand-in for the host platform's position of a unit: its name.
package com.talbero.inventory.business.units;

import java.io.Serializable;

public class LocPosition implements Serializable {

	private final String _posName;

	public LocPosition(String inPosName) {
		_posName = inPosName;
	}

	public String getPosName() {
		return _posName;
	}
}

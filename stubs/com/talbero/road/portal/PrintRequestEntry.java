// Stand-in for the host platform's PrintRequestEntry: a gate document to print.
package com.talbero.road.portal;

import java.io.Serializable;

public class PrintRequestEntry implements Serializable {

	private final Serializable _docGkey;

	public PrintRequestEntry(Serializable inDocGkey) {
		_docGkey = inDocGkey;
	}

	public Serializable getDocGkey() {
		return _docGkey;
	}

	public String toString() {
		return "document " + _docGkey;
	}
}

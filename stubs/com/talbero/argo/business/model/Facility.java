// Stand-in for the host platform's Facility: a view over a "Facility" row.
package com.talbero.argo.business.model;

import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.host.RowView;

import java.io.Serializable;

public class Facility extends RowView {

	public Facility(ValueObject inRow) {
		super(inRow);
	}

	public static Facility hydrate(Serializable inGkey) {
		ValueObject row = HostStore.get().find("Facility", inGkey);
		return row == null ? null : new Facility(row);
	}
}

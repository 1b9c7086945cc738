// Stand-in for the host platform's Complex: a view over a "Complex" row.
package com.talbero.argo.business.model;

import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.host.RowView;

import java.io.Serializable;

public class Complex extends RowView {

	public Complex(ValueObject inRow) {
		super(inRow);
	}

	public static Complex hydrate(Serializable inGkey) {
		ValueObject row = HostStore.get().find("Complex", inGkey);
		return row == null ? null : new Complex(row);
	}
}

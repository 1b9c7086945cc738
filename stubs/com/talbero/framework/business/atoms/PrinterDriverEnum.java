// Stand-in for the host platform's PrinterDriverEnum: its constants, each keyed by its own name.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class PrinterDriverEnum extends AtomizedEnum {

	public static final PrinterDriverEnum PDF = new PrinterDriverEnum("PDF");
	public static final PrinterDriverEnum TEXT = new PrinterDriverEnum("TEXT");

	private PrinterDriverEnum(String inKey) {
		super(inKey);
	}

	public static PrinterDriverEnum getEnum(String inKey) {
		return getEnum(PrinterDriverEnum.class, inKey);
	}
}

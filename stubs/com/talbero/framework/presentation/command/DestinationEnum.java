// Stand-in for the host platform's DestinationEnum: where a command shows its form.
package com.talbero.framework.presentation.command;

public enum DestinationEnum {
	DIALOG, WINDOW, TAB
}

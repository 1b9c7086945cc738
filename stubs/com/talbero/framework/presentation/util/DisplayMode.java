// Stand-in for the host platform's DisplayMode: how a field is shown.
package com.talbero.framework.presentation.util;

public enum DisplayMode {
	EDITABLE, READ_ONLY, HIDDEN
}

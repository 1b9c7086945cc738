// Stand-in for the host platform's AnchorEnum: where a dynamic node goes relative to its anchor node.
package com.talbero.framework.ulc.server.application.navigation;

public enum AnchorEnum {
	AFTER
}

// Stand-in for the host platform's ClickElementAppearance: where and how a link or button is drawn.
package com.talbero.framework.web.html.model;

public enum ClickElementAppearance {
	DECORATED_HYPERLINK_LEFT, DECORATED_HYPERLINK_RIGHT, ICONIC_HYPERLINK
}

// Stand-in for the host platform's MessageLevel: the severity of a message.
package com.talbero.framework.util.message;

public enum MessageLevel {
	INFO, WARNING, SEVERE
}

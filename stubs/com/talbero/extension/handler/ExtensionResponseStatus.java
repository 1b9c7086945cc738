// Stand-in for the host platform's ExtensionResponseStatus: how an extension call ended.
package com.talbero.extension.handler;

public enum ExtensionResponseStatus {
	SUCCESS, FAILURE, NO_EXTENSION, EXTENSION_DISABLED
}

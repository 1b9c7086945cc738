// Stand-in for the host platform's UserInfoBase: who uses a session and whether that user has signed in.
package com.talbero.framework.presentation.util;

import java.io.Serializable;

public abstract class UserInfoBase implements Serializable {

	public abstract String getUserId();

	public abstract boolean isLoggedIn();
}

// Stand-in for the host platform's CarinaUtils.
package com.talbero.framework.util;

import java.lang.reflect.InvocationTargetException;

public class CarinaUtils {

	private CarinaUtils() {
	}

	/** The innermost BizViolation or BizFailure behind wrapping exceptions, or the exception itself. */
	public static Throwable unwrap(Throwable inThrowable) {
		Throwable t = inThrowable;
		while (t != null && !(t instanceof BizViolation) && !(t instanceof BizFailure && t.getCause() == null)
				&& (t instanceof InvocationTargetException || t.getCause() != null)) {
			Throwable cause = t instanceof InvocationTargetException ? ((InvocationTargetException) t).getTargetException() : t.getCause();
			if (cause == null || cause == t) {
				break;
			}
			t = cause;
		}
		return t;
	}

	/** The stack trace of the exception as text. */
	public static String getStackTrace(Throwable inThrowable) {
		java.io.StringWriter text = new java.io.StringWriter();
		inThrowable.printStackTrace(new java.io.PrintWriter(text));
		return text.toString();
	}
}

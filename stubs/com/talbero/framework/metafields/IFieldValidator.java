// Stand-in for the host platform's IFieldValidator: whether a field holds a value.
package com.talbero.framework.metafields;

public interface IFieldValidator {

	boolean isEmpty(Metafield inField, Object inValue);
}

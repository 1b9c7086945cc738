// Stand-in for the host platform's ICarinaWidget: one field of a form, its value, visible and enabled state and listeners.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.ui.event.listener.ICarinaFormValueListener;

public interface ICarinaWidget {

	MetafieldId getMetafieldId();

	Object getValue();

	/** Sets the value and tells the listeners when it changed. */
	void setValue(Object inValue);

	/** Sets the value; with inSuppressNotification the listeners are not told. */
	void setValue(Object inValue, boolean inSuppressNotification);

	/** The value as the user sees it (the list's label where the field has a list). */
	String getUiValue();

	boolean isVisible();

	void setVisible(boolean inVisible);

	boolean isEnabled();

	void setEnabled(boolean inEnabled);

	void addFormValueListener(ICarinaFormValueListener inListener);
}

// Stand-in for the host platform's form value listener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;

public interface ICarinaFormValueListener {

	void valueChanged(CarinaFormValueEvent inEvent);
}

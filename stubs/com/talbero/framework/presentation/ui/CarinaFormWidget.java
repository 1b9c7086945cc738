// Stand-in for the host platform's form widgets: one widget class for every field; it holds its value, state, list key
// and listeners, and takes typed text as the user would enter it.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.ICarinaFormValueListener;
import com.talbero.host.HostStore;
import com.talbero.host.ValuesLov;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CarinaFormWidget implements ICarinaLovWidget {

	private final MetafieldId _fieldId;
	private Object _value;
	private boolean _visible = true;
	private boolean _enabled = true;
	private LovKey _lovKey;
	private final List<ICarinaFormValueListener> _listeners = new ArrayList<ICarinaFormValueListener>();

	public CarinaFormWidget(FieldUsage inFieldUsage) {
		_fieldId = inFieldUsage.getMetafieldId();
		_lovKey = inFieldUsage.getLovKey();
	}

	public MetafieldId getMetafieldId() {
		return _fieldId;
	}

	public Object getValue() {
		return _value;
	}

	public void setValue(Object inValue) {
		setValue(inValue, false);
	}

	public void setValue(Object inValue, boolean inSuppressNotification) {
		Object old = _value;
		_value = inValue;
		if (!inSuppressNotification && !HostStore.same(old, inValue)) {
			CarinaFormValueEvent event = new CarinaFormValueEvent(this, old, inValue);
			for (ICarinaFormValueListener listener : new ArrayList<ICarinaFormValueListener>(_listeners)) {
				listener.valueChanged(event);
			}
		}
	}

	/** Types inText into the field: a list entry by its value, label or "#n"; else a date, number or text; "" clears. */
	public void setUiValue(String inText) {
		Lov lov = getLov();
		if (inText == null || inText.isEmpty()) {
			setValue(null);
		} else if (lov instanceof ValuesLov && ((ValuesLov) lov).find(PresentationContextUtils.getRequestContext(), inText) != null) {
			setValue(((ValuesLov) lov).find(PresentationContextUtils.getRequestContext(), inText).getValueObject());
		} else {
			setValue(HostStore.parseValue(inText));
		}
	}

	public String getUiValue() {
		if (_value == null) {
			return null;
		}
		Lov lov = getLov();
		if (lov != null) {
			for (Object o : lov.getCollection(PresentationContextUtils.getRequestContext(), null)) {
				LovValue v = (LovValue) o;
				if (HostStore.same(v.getValueObject(), _value)) {
					return v.getLabel();
				}
			}
		}
		return _value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) _value) : _value.toString();
	}

	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean inVisible) {
		_visible = inVisible;
	}

	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled(boolean inEnabled) {
		_enabled = inEnabled;
	}

	public void addFormValueListener(ICarinaFormValueListener inListener) {
		_listeners.add(inListener);
	}

	public LovKey getLovKey() {
		return _lovKey;
	}

	public void setLovKey(LovKey inLovKey) {
		_lovKey = inLovKey;
	}

	public Lov getLov() {
		RequestContext rc = PresentationContextUtils.getRequestContext();
		return _lovKey == null || rc == null ? null : rc.getLovFactory().fetchLov(_lovKey, rc);
	}

	/** The entries of the current list (empty without one). */
	public Collection getLovValues() {
		Lov lov = getLov();
		return lov == null ? new ArrayList() : lov.getCollection(PresentationContextUtils.getRequestContext(), null);
	}

	public String toString() {
		return _fieldId + "=" + getUiValue() + (_visible ? "" : " hidden") + (_enabled ? "" : " disabled");
	}
}

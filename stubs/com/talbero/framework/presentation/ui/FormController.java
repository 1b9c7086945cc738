// Stand-in for the host platform's FormController: a form's widgets by MetafieldId, its attributes and buttons.
// initForm: widgets from the definition (configureField, includeField) -> configure -> fetchCurrentValues -> values
// into the widgets (no listener told) -> afterValuesAssigned -> configureButtonPane. submit: getFieldChanges -> the
// form's command -> the submit listener (or the messages shown).
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.DefaultCreateAndUpdateListener;
import com.talbero.framework.presentation.ui.event.listener.ISubmitFormListener;
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class FormController implements IFormController {

	private final Map<MetafieldId, ICarinaWidget> _widgets = new LinkedHashMap<MetafieldId, ICarinaWidget>();
	private final Map<String, Object> _attributes = new LinkedHashMap<String, Object>();
	private final Map<UserAction, CarinaButton> _buttons = new LinkedHashMap<UserAction, CarinaButton>();
	private final FormUiProcessor _formUiProcessor = new FormUiProcessor();
	private Variform _variform = new Variform("", null, null, null, null);
	private FormAction _formAction = FormAction.CREATE;
	private Serializable[] _primaryKeys;
	private ValueHolder _values;
	private boolean _readOnly;
	private ISubmitFormCommand _createUpdateDataCommand;

	public void setVariform(Variform inVariform) {
		_variform = inVariform;
	}

	public Variform getVariform() {
		return _variform;
	}

	public String getEntityName() {
		return _variform.getEntityName();
	}

	public void setFormAction(FormAction inFormAction) {
		_formAction = inFormAction;
	}

	public FormAction getFormAction() {
		return _formAction;
	}

	public void setPrimaryKeys(Serializable[] inPrimaryKeys) {
		_primaryKeys = inPrimaryKeys;
	}

	public Serializable[] getPrimaryKeys() {
		return _primaryKeys;
	}

	public Serializable getEntityGkey() {
		return _primaryKeys == null || _primaryKeys.length == 0 ? null : _primaryKeys[0];
	}

	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	public Map<String, Object> getAttributes() {
		return _attributes;
	}

	public ICarinaWidget getFormWidget(MetafieldId inFieldId) {
		return _widgets.get(inFieldId);
	}

	public Collection<ICarinaWidget> getFormWidgets() {
		return new ArrayList<ICarinaWidget>(_widgets.values());
	}

	public ValueHolder getValues() {
		return _values;
	}

	public boolean isReadOnly() {
		return _readOnly;
	}

	public void setReadOnly(boolean inReadOnly) {
		_readOnly = inReadOnly;
	}

	public FormUiProcessor getFormUiProcessor() {
		return _formUiProcessor;
	}

	public void setCreateUpdateDataCommand(ISubmitFormCommand inCommand) {
		_createUpdateDataCommand = inCommand;
	}

	public ISubmitFormCommand getCreateUpdateDataCommand() {
		ISubmitFormCommand command = _createUpdateDataCommand != null ? _createUpdateDataCommand : new SubmitFormCommand();
		if (command.getFormController() == null) {
			command.setFormController(this);
		}
		return command;
	}

	public boolean initForm() {
		for (FieldUsage usage : _variform.getFieldUsages()) {
			FieldUsage used = configureField(usage);
			if (includeField(used)) {
				_widgets.put(used.getMetafieldId(), new CarinaFormWidget(used));
			}
		}
		// a child form is opened with its field, before this form is configured
		for (ICarinaWidget widget : _widgets.values()) {
			String childFormId = _variform.getChildFormId(widget.getMetafieldId());
			if (childFormId != null) {
				widget.setValue(com.talbero.host.Screens.open(childFormId, _formAction, getPrimaryKeys(), getAttributes()), true);
			}
		}
		configure();
		ValueHolder values;
		try {
			values = fetchCurrentValues(getEntityGkey());
		} catch (BizViolation e) {
			BizResponse response = new BizResponse();
			response.appendMessage(e);
			MessageDialog.showMessageDialog(response, null, null);
			return false;
		}
		_values = values != null ? values : new ValueObject(getEntityName());
		for (ICarinaWidget widget : _widgets.values()) {
			if (_values.isFieldPresent(widget.getMetafieldId())) {
				widget.setValue(_values.getFieldValue(widget.getMetafieldId()), true);
			}
		}
		afterValuesAssigned();
		configureButtonPane();
		return true;
	}

	public FieldUsage configureField(FieldUsage inFieldUsage) {
		return inFieldUsage;
	}

	protected boolean includeField(FieldUsage inFieldUsage) {
		return true;
	}

	protected void configure() {
	}

	/** The stored row's form fields (references as keys); a form for a new entity starts empty. */
	public ValueHolder fetchCurrentValues(Serializable inEntityGkey) throws BizViolation {
		if (inEntityGkey == null || getEntityName() == null) {
			return new ValueObject(getEntityName());
		}
		MetafieldIdList fields = _variform.getMetafieldIdList(_formAction);
		ValueObject row = HostStore.get().find(getEntityName(), inEntityGkey);
		if (row == null) {
			return null;
		}
		ValueObject values = CrudDelegate.retrieveValueObjectForEntity(FrameworkPresentationUtils.getUserContext(), getEntityName(), inEntityGkey,
				fields.isEmpty() ? null : fields);
		// dates come back from persistence as timestamps
		for (MetafieldId id : fields) {
			Object value = values.getFieldValue(id);
			if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)) {
				values.setFieldValue(id, new java.sql.Timestamp(((java.util.Date) value).getTime()));
			}
		}
		return values;
	}

	protected void afterValuesAssigned() {
	}

	protected void configureButtonPane() {
		addDefaultButtons();
	}

	/** The save (EXECUTE) and CANCEL buttons; a read-only form has no save button. */
	protected void addDefaultButtons() {
		if (!_readOnly && !FormAction.VIEW.equals(_formAction)) {
			CarinaButton save = new CarinaButton(FrameworkUserActions.EXECUTE);
			_buttons.put(FrameworkUserActions.EXECUTE, save);
			addSaveButtonListener(save);
		}
		CarinaButton cancel = new CarinaButton(FrameworkUserActions.CANCEL);
		_buttons.put(FrameworkUserActions.CANCEL, cancel);
		addCancelButtonListener(cancel);
	}

	protected void addSaveButtonListener(CarinaButton inSaveButton) {
		inSaveButton.addListener(new AbstractCarinaEventListener() {
			protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
				submit();
			}
		});
	}

	protected void addCancelButtonListener(CarinaButton inCancelButton) {
		inCancelButton.addListener(new AbstractCarinaEventListener() {
			protected void safeActionPerformed(CarinaUIEvent inCarinaUIEvent) {
				getFormUiProcessor().hideWindow(FormController.this);
			}
		});
	}

	public CarinaButton getButton(UserAction inAction) {
		return _buttons.get(inAction);
	}

	public Collection<CarinaButton> getButtons() {
		return _buttons.values();
	}

	/** Hidden widgets give no field changes unless this says so. */
	protected boolean includeNonVisibleWidgetsInFieldChanges() {
		return false;
	}

	/** The widgets whose value differs from the value fetched for the form; on a create form also those left empty. */
	public FieldChanges getFieldChanges(boolean inValidate) throws BizViolation {
		FieldChanges changes = new FieldChanges();
		for (ICarinaWidget widget : _widgets.values()) {
			if (!widget.isVisible() && !includeNonVisibleWidgetsInFieldChanges()) {
				continue;
			}
			MetafieldId id = widget.getMetafieldId();
			Object prior = _values.isFieldPresent(id) ? _values.getFieldValue(id) : null;
			if (!HostStore.same(prior, widget.getValue()) || FormAction.CREATE.equals(_formAction) && widget.getValue() == null) {
				changes.setFieldChange(id, prior, widget.getValue());
			}
		}
		return changes;
	}

	public ISubmitFormListener createSubmitFormListener() {
		return new DefaultCreateAndUpdateListener();
	}

	/** Saves the form through its command; the messages of a failed save are shown. */
	public BizResponse submit() {
		BizResponse response;
		FieldChanges changes;
		try {
			changes = getFieldChanges(true);
		} catch (BizViolation e) {
			response = new BizResponse();
			response.appendMessage(e);
			MessageDialog.showMessageDialog(response, null, null);
			return response;
		}
		Serializable gkey = _values.getEntityPrimaryKey();
		response = getCreateUpdateDataCommand().execute(getEntityName(), gkey, changes);
		if (response.hasError()) {
			MessageDialog.showMessageDialog(response, null, null);
		} else {
			if (!response.getMessages().isEmpty()) {
				MessageDialog.showMessageDialog(response, null, null);
			}
			if (gkey == null) {
				createSubmitFormListener().createSuccessful(this, response);
			} else {
				createSubmitFormListener().updateSuccessful(this, response);
			}
		}
		return response;
	}
}

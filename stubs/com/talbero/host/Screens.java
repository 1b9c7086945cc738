// Stand-in for the host platform's screen opener: opens a form by its definition (Variform row): its controller (a bean
// id or class), its command (an ISubmitFormCommand, or an IDoSubmitCommand run by a plain SubmitFormCommand), action,
// keys and attributes; and prints a form's widgets, buttons and lists.
package com.talbero.host;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.CarinaFormWidget;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.Variform;
import com.talbero.framework.presentation.ui.command.IDoSubmitCommand;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.BizFailure;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Screens {

	private static final ThreadLocal<List<Object>> OPENED = ThreadLocal.withInitial(ArrayList::new);

	private Screens() {
	}

	/** Opens the form; null (and a recorded note) when its controller refuses to open. */
	public static FormController open(String inFormId, FormAction inAction, Serializable[] inKeys, Map<String, Object> inAttributes) {
		Variform variform = Variform.find(inFormId);
		FormController controller = variform.getController() == null ? new FormController() : (FormController) instance(variform.getController());
		controller.setVariform(variform);
		controller.setFormAction(inAction != null ? inAction : inKeys == null || inKeys.length == 0 ? FormAction.CREATE : FormAction.UPDATE);
		controller.setPrimaryKeys(inKeys);
		if (inAttributes != null) {
			for (Map.Entry<String, Object> e : inAttributes.entrySet()) {
				controller.setAttribute(e.getKey(), e.getValue());
			}
		}
		if (variform.getCommand() != null) {
			Object command = instance(variform.getCommand());
			if (command instanceof IDoSubmitCommand) {
				SubmitFormCommand submit = new SubmitFormCommand(controller);
				submit.setDoSubmitCommand((IDoSubmitCommand) command);
				command = submit;
			}
			controller.setCreateUpdateDataCommand((ISubmitFormCommand) command);
		}
		if (!controller.initForm()) {
			Dialogs.record("form " + inFormId + " not opened");
			return null;
		}
		opened(controller);
		return controller;
	}

	/** Opens the form when the store defines it, else null. */
	public static FormController openIfDefined(String inFormId, Serializable[] inKeys, Map<String, Object> inAttributes) {
		return HostStore.get().find("Variform", inFormId) == null ? null : open(inFormId, null, inKeys, inAttributes);
	}

	/** A bean of this id, else a new instance of this class. */
	public static Object instance(String inBeanOrClass) {
		if (PortalApplicationContext.getContext().containsBean(inBeanOrClass)) {
			return PortalApplicationContext.getBean(inBeanOrClass);
		}
		try {
			return Class.forName(inBeanOrClass).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw BizFailure.wrap(e);
		}
	}

	/** Notes a form or view opened on this thread (printed by CapHost). */
	public static void opened(Object inFormOrView) {
		OPENED.get().add(inFormOrView);
	}

	/** The forms and views opened since the last take. */
	public static List<Object> takeOpened() {
		List<Object> list = new ArrayList<Object>(OPENED.get());
		OPENED.get().clear();
		return list;
	}

	public static void print(FormController inController, PrintWriter inOut) {
		inOut.println("form " + inController.getVariform().getId() + " (" + inController.getClass().getSimpleName() + ", "
				+ inController.getFormAction() + (inController.getEntityGkey() == null ? "" : " " + inController.getEntityGkey()) + ")");
		for (ICarinaWidget widget : inController.getFormWidgets()) {
			StringBuilder line = new StringBuilder("  " + widget.getMetafieldId() + " = " + widget.getUiValue());
			line.append(widget.isVisible() ? "" : " [hidden]").append(widget.isEnabled() ? "" : " [disabled]");
			if (widget instanceof CarinaFormWidget && ((CarinaFormWidget) widget).getLovKey() != null) {
				List<String> labels = new ArrayList<String>();
				for (Object v : ((CarinaFormWidget) widget).getLovValues()) {
					labels.add(((LovValue) v).getLabel());
				}
				line.append(" list ").append(labels);
			}
			inOut.println(line);
		}
		for (CarinaButton button : inController.getButtons()) {
			inOut.println("  button " + button);
		}
	}
}

// Stand-in for the host platform's screen client, run by CapHost:
//   screen FORMID [pk=K1,K2] [action=CREATE|UPDATE|VIEW] [attr.NAME=VALUE] FIELD=TEXT ... [show] [answer=yes|no] [submit] [cancel] [form=FORMID]
//     opens the form, types each value in turn into its field when shown and enabled (a list entry by value, label or
//     #n), and presses the buttons; prints the dialogs after each step and the form (widgets, state, lists, buttons) at the end; form= goes on with the form of
//     that id opened last (a dialog or child form opened by the steps before);
//   command BEAN|CLASS [src=K1,K2] [entity=NAME] [args=A,B,...] [NAME=VALUE ...] [print=DOCKEY]
//     runs a command (a prototype bean takes args as its constructor arguments) on the source keys with the arguments;
//     print= prints a document from the gate form the command opened;
//   lov KEY: the entries of a lookup list.
package com.talbero.host;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.CarinaButton;
import com.talbero.framework.presentation.ui.CarinaFormWidget;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.metafields.MetafieldIdFactory;

import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScreenRequests {

	private ScreenRequests() {
	}

	/** A fresh request context and no dialogs shown yet. */
	public static void begin() {
		PresentationContextUtils.setRequestContext(null);
		Dialogs.clear();
		Screens.takeOpened();
	}

	/** Opens and works a form as the user would; gives the controller (null if it did not open). */
	public static FormController screen(List<String> inArgs, PrintWriter inOut) {
		begin();
		Serializable[] keys = null;
		FormAction action = null;
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		List<String> steps = new ArrayList<String>();
		for (String arg : inArgs.subList(1, inArgs.size())) {
			if (arg.startsWith("pk=")) {
				keys = keys(arg.substring(3));
			} else if (arg.startsWith("action=")) {
				action = FormAction.forId(arg.substring(7).toLowerCase());
			} else if (arg.startsWith("attr.")) {
				int eq = arg.indexOf('=');
				attributes.put(arg.substring(5, eq), HostStore.parseValue(arg.substring(eq + 1)));
			} else {
				steps.add(arg);
			}
		}
		FormController form = Screens.open(inArgs.get(0), action, keys, attributes);
		printDialogs(inOut);
		List<Object> opened = Screens.takeOpened();
		if (form == null) {
			return null;
		}
		for (String step : steps) {
			inOut.println("> " + step);
			if (step.startsWith("form=")) {
				// work on the form of this id opened last (a dialog or child form the earlier steps opened)
				for (Object o : opened) {
					if (o instanceof FormController && step.substring(5).equals(((FormController) o).getVariform().getId())) {
						form = (FormController) o;
					}
				}
			} else if ("show".equals(step)) {
				Screens.print(form, inOut);
			} else if ("submit".equals(step) || "cancel".equals(step)) {
				CarinaButton button = form.getButton("submit".equals(step) ? FrameworkUserActions.EXECUTE : FrameworkUserActions.CANCEL);
				if (button == null) {
					inOut.println("  (the form has no such button)");
				} else {
					button.click();
				}
			} else if (step.startsWith("answer=")) {
				Dialogs.answer(!"no".equals(step.substring(7)));
			} else {
				int eq = step.indexOf('=');
				ICarinaWidget widget = eq < 0 ? null : form.getFormWidget(MetafieldIdFactory.valueOf(step.substring(0, eq)));
				if (widget == null) {
					throw new IllegalArgumentException("the form has no field " + step);
				}
				if (!widget.isVisible() || !widget.isEnabled()) {
					inOut.println("  (the field is " + (widget.isVisible() ? "disabled" : "hidden") + ": nothing typed)");
				} else {
					((CarinaFormWidget) widget).setUiValue(step.substring(eq + 1));
				}
			}
			printDialogs(inOut);
			List<Object> now = Screens.takeOpened();
			print(now, inOut);
			opened.addAll(now);
		}
		Screens.print(form, inOut);
		return form;
	}

	public static void runScreen(List<String> inArgs, PrintWriter inOut) {
		screen(inArgs, inOut);
	}

	/** Runs a command and prints what it gave back, the dialogs and the forms it opened. */
	public static Object command(List<String> inArgs, PrintWriter inOut) throws Exception {
		begin();
		Serializable[] source = null;
		Object[] ctorArgs = null;
		String entity = null;
		String print = null;
		Map<String, Object> args = new LinkedHashMap<String, Object>();
		for (String arg : inArgs.subList(1, inArgs.size())) {
			int eq = arg.indexOf('=');
			String name = eq < 0 ? arg : arg.substring(0, eq);
			String value = eq < 0 ? "" : arg.substring(eq + 1);
			if ("src".equals(name)) {
				source = keys(value);
			} else if ("args".equals(name)) {
				ctorArgs = value.split(",");
			} else if ("entity".equals(name)) {
				entity = value;
			} else if ("print".equals(name)) {
				print = value;
			} else {
				args.put(name, HostStore.parseValue(value));
			}
		}
		String name = inArgs.get(0);
		Object bean = ctorArgs != null ? PortalApplicationContext.getContext().getBean(name, ctorArgs) : Screens.instance(name);
		ICommand command = (ICommand) bean;
		if (command instanceof IBaseCommand && source != null) {
			((IBaseCommand) command).setSource(source);
		}
		if (entity != null && command instanceof com.talbero.framework.presentation.command.IEntityCommand) {
			((com.talbero.framework.presentation.command.IEntityCommand) command).setEntityName(entity);
		}
		Object result = command.execute(args);
		inOut.println("returned " + result);
		printDialogs(inOut);
		List<Object> opened = Screens.takeOpened();
		print(opened, inOut);
		if (print != null) {
			for (Object view : opened) {
				Method method = view.getClass().getMethod("printDocument", Serializable.class);
				inOut.println("> print " + print);
				method.invoke(view, (Serializable) HostStore.parseValue(print));
				printDialogs(inOut);
			}
		}
		return result;
	}

	public static void runCommand(List<String> inArgs, PrintWriter inOut) throws Exception {
		command(inArgs, inOut);
	}

	/** Prints the entries of the lookup list inArgs[0]. */
	public static void runLov(List<String> inArgs, PrintWriter inOut) {
		begin();
		RequestContext rc = PresentationContextUtils.getRequestContext();
		Lov lov = rc.getLovFactory().fetchLov(LovKeyFactory.valueOf(inArgs.get(0)), rc);
		if (lov == null) {
			inOut.println("no list " + inArgs.get(0));
			return;
		}
		for (Object o : lov.getCollection(rc, null)) {
			inOut.println("  " + ((LovValue) o).getValue() + " " + ((LovValue) o).getLabel());
		}
	}

	private static void printDialogs(PrintWriter inOut) {
		for (String text : Dialogs.take()) {
			inOut.println("  dialog " + text);
		}
	}

	private static void printOpened(PrintWriter inOut) {
		print(Screens.takeOpened(), inOut);
	}

	private static void print(List<Object> inOpened, PrintWriter inOut) {
		for (Object o : inOpened) {
			if (o instanceof FormController) {
				Screens.print((FormController) o, inOut);
			} else {
				inOut.println("opened " + o);
			}
		}
	}

	private static Serializable[] keys(String inList) {
		String[] parts = inList.split(",");
		Serializable[] keys = new Serializable[parts.length];
		for (int i = 0; i < parts.length; i++) {
			keys[i] = (Serializable) HostStore.parseValue(parts[i]);
		}
		return keys;
	}
}

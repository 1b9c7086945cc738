// Stand-in for the host platform's table views: runs a table manager bean as a shared table would (attributes, model,
// selection, actions) and prints its rows, the actions' state and what the delete action did.
package com.talbero.host;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.table.ITableController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.view.AbstractSharedUiTableManager;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.ValueHolder;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListRequests {

	private ListRequests() {
	}

	/**
	 * list BEAN [keep] [source=K1,K2] [attr.NAME=V] [ctx.NAME=V] [arg.NAME=V] [select=K1,K2] [granted=ACTION,...] [delete=K1,K2] [answer=no]
	 * keep goes on in the request context of the request before (the form whose table this is);
	 * source is the table's "source" attribute (the selected keys of the screen that opened it); attr. another
	 * attribute, ctx. a request context attribute, arg. an argument of the model (masterRefFieldValue, entityname);
	 * select calls the selection hook and prints the actions it set; granted prints whether security grants actions;
	 * delete runs the table's delete action on the keys (answer=no refuses the confirmation).
	 */
	public static void runList(List<String> inArgs, PrintWriter inOut) throws Exception {
		if (!inArgs.contains("keep")) {
			PresentationContextUtils.setRequestContext(null);
		}
		Dialogs.clear();
		AbstractSharedUiTableManager manager = (AbstractSharedUiTableManager) PortalApplicationContext.getBean(inArgs.get(0));
		Map<String, Object> args = new HashMap<String, Object>();
		List<Serializable> select = null;
		List<Serializable> delete = null;
		String[] granted = null;
		for (String arg : inArgs.subList(1, inArgs.size())) {
			int eq = arg.indexOf('=');
			String name = eq < 0 ? arg : arg.substring(0, eq);
			String value = eq < 0 ? "" : arg.substring(eq + 1);
			if ("source".equals(name)) {
				manager.setAttribute("source", keys(value));
			} else if (name.startsWith("attr.")) {
				manager.setAttribute(name.substring(5), HostStore.parseValue(value));
			} else if (name.startsWith("ctx.")) {
				PresentationContextUtils.getRequestContext().setAttribute(name.substring(4), HostStore.parseValue(value));
			} else if (name.startsWith("arg.")) {
				args.put(name.substring(4), HostStore.parseValue(value));
			} else if ("select".equals(name)) {
				select = keys(value);
			} else if ("granted".equals(name)) {
				granted = value.split(",");
			} else if ("delete".equals(name)) {
				delete = keys(value);
			} else if ("keep".equals(name)) {
				continue;
			} else if ("answer".equals(name)) {
				Dialogs.answer(!"no".equals(value));
			} else {
				throw new IllegalArgumentException("unknown word " + arg);
			}
		}
		printRows("rows", manager.createModel(args), inOut);
		if (select != null) {
			manager.onSelectionChanged(select);
			inOut.println("selected " + select + " actions " + manager.getEnabledActions());
		}
		if (granted != null) {
			for (String action : granted) {
				inOut.println("granted " + action + " " + ((DefaultSharedUiTableManager) manager).isGrantedBySecurity(action(action)));
			}
		}
		if (delete != null) {
			final Object master = args.get("masterRefFieldValue");
			args.put("controller", new ITableController() {
				public ICommand getCommand(UserAction inAction) {
					AbstractBaseCommand command = new AbstractBaseCommand() {
						public Object execute(Map<String, Object> inArguments) {
							return null;
						}
					};
					command.setAttribute("masterRefFieldValue", master);
					return command;
				}
			});
			IEntityCommand command = ((DefaultSharedUiTableManager) manager).getCommand(FrameworkUserActions.DELETE, manager.getEntityName(), args);
			command.setEntityName(manager.getEntityName());
			command.setSource(delete.toArray(new Serializable[0]));
			Object result = command.execute(args);
			if (result instanceof BizResponse[]) {
				for (BizResponse response : (BizResponse[]) result) {
					inOut.println("response");
					BizRequests.print(response, inOut);
				}
			}
			printRows("rows after", manager.createModel(args), inOut);
		}
		for (String shown : Dialogs.take()) {
			inOut.println("dialog " + shown);
		}
	}

	private static void printRows(String inTitle, List<? extends ValueHolder> inRows, PrintWriter inOut) {
		inOut.println(inTitle + " " + (inRows == null ? 0 : inRows.size()));
		if (inRows != null) {
			for (ValueHolder row : inRows) {
				inOut.println("  " + row);
			}
		}
	}

	/** The framework's or the terminal's action of this name. */
	private static UserAction action(String inName) throws ReflectiveOperationException {
		try {
			return (UserAction) FrameworkUserActions.class.getField(inName).get(null);
		} catch (NoSuchFieldException e) {
			return (UserAction) com.talbero.argo.presentation.util.ArgoUserActions.class.getField(inName).get(null);
		}
	}

	private static List<Serializable> keys(String inList) {
		List<Serializable> list = new ArrayList<Serializable>();
		if (!inList.isEmpty()) {
			for (String v : inList.split(",")) {
				list.add((Serializable) HostStore.parseValue(v));
			}
		}
		return list;
	}
}

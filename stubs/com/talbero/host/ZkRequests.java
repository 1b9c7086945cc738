// Stand-in for the host platform's ZK shell as CapHost drives it: each request is one visit in a new ZK execution and
// session; it prints the navigation tree, the menu bar, the login check, the log out and a ZK command's components.
package com.talbero.host;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.ulc.server.application.navigation.INavigation;
import com.talbero.framework.ulc.server.application.navigation.INavigationTreeProvider;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.zk.server.context.ZkRequestContextFactory;
import com.talbero.framework.zk.view.ZMenubar;
import com.talbero.security.authorization.IDecisionManager;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.util.Initiator;
import org.zkoss.zul.Include;
import org.zkoss.zul.Label;
import org.zkoss.zul.Window;
import org.zkoss.zul.impl.LabelElement;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Runs each CapHost request in a fresh ZkExecution, entered and exited around it, so no ZK session
 * or component outlives a visit. Components are built by direct calls, with no page, desktop
 * loader or client behind them.
 */
public class ZkRequests {

	/** The initiator the portal's pages name (<?init class=...?>). */
	public static final String PAGE_INITIATOR = "com.talbero.cap.zk.security.ZCapCheckLogin";
	/** The menu bar component the portal's main page holds. */
	public static final String MENU_BAR = "com.talbero.cap.zk.view.ZCapMenuBar";

	private ZkRequests() {
	}

	/** nav [NODE]: the session's navigation tree (nodes in order with their levels) and, for NODE, the command a click makes. */
	public static void runNav(List<String> inArgs, PrintWriter inOut) {
		visit(inOut, () -> {
			INavigationTreeProvider provider = (INavigationTreeProvider) ZkRequestContextFactory.currentZkRequestContext().getSessionLocalBean("navigationTreeProvider");
			printDialogs(inOut);
			IDecisionManager decisionManager = (IDecisionManager) PortalApplicationContext.getBean("roleDecisionManager");
			print(provider.getRoot(), 0, decisionManager, inOut);
			if (!inArgs.isEmpty()) {
				INavigation node = provider.getRoot().find(NavigationId.getInstance(inArgs.get(0)));
				ICommand command = node == null ? null : node.createCommand();
				inOut.println("click " + inArgs.get(0) + " -> " + (node == null ? "no such node" : command == null ? "no command" : describeCommand(command)));
			}
		});
	}

	/** menu: the menu bar of the portal's main page as ZK components. */
	public static void runMenu(List<String> inArgs, PrintWriter inOut) {
		visit(inOut, () -> {
			ZMenubar menubar = (ZMenubar) Class.forName(MENU_BAR).getDeclaredConstructor().newInstance();
			// afterCompose is called directly on a menu bar attached to no page, whereas ZK's
			// loader calls it once the component's children from the page definition are composed.
			menubar.afterCompose();
			printDialogs(inOut);
			describe(menubar, 0, inOut);
		});
	}

	/** login: the page's login check for the signed-in user (or none): a redirect, or let through. */
	public static void runLogin(List<String> inArgs, PrintWriter inOut) {
		visit(inOut, () -> {
			Initiator initiator = (Initiator) Class.forName(PAGE_INITIATOR).getDeclaredConstructor().newInstance();
			inOut.println("user " + (FrameworkPresentationUtils.getUserContext() == null ? "(none)" : FrameworkPresentationUtils.getUserContext().getUserId()));
			// The initiator gets a null page and an empty argument map, where ZK passes the page
			// being created.
			initiator.doInit(null, new HashMap<String, Object>());
			if (ZkExecution.current().getRedirects().isEmpty()) {
				inOut.println("let through");
			}
		});
	}

	/** logout: File > Exit of the session's navigation tree. */
	public static void runLogout(List<String> inArgs, PrintWriter inOut) {
		visit(inOut, () -> {
			INavigationTreeProvider provider = (INavigationTreeProvider) ZkRequestContextFactory.currentZkRequestContext().getSessionLocalBean("navigationTreeProvider");
			Dialogs.take();
			ICommand command = provider.getRoot().find(NavigationId.getInstance("FileExit")).createCommand();
			inOut.println("command " + describeCommand(command));
			command.execute(new HashMap<String, Object>());
			inOut.println("session " + (ZkExecution.current().isSessionInvalidated() ? "ended" : "open") + ", user "
					+ (FrameworkPresentationUtils.getUserContext() == null ? "(none)" : FrameworkPresentationUtils.getUserContext().getUserId()));
		});
	}

	/** zk BEAN [name=value ...]: runs a command bean inside a ZK execution and prints the ZK components it gives back. */
	public static void runZk(List<String> inArgs, PrintWriter inOut) {
		visit(inOut, () -> {
			Object result = ScreenRequests.command(inArgs, inOut);
			if (result instanceof Component) {
				describe((Component) result, 0, inOut);
			}
			inOut.println("session " + (ZkExecution.current().isSessionInvalidated() ? "ended" : "open"));
		});
	}

	private interface Visit {
		void run() throws Exception;
	}

	private static void visit(PrintWriter inOut, Visit inVisit) {
		Dialogs.clear();
		ZkExecution exec = ZkExecution.enter();
		try {
			inVisit.run();
			printDialogs(inOut);
			for (String redirect : exec.getRedirects()) {
				inOut.println("redirect " + redirect);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			ZkExecution.exit();
		}
	}

	private static void print(INavigation inNode, int inDepth, IDecisionManager inDecisionManager, PrintWriter inOut) {
		boolean allowed = inDecisionManager.isAllowed(FrameworkPresentationUtils.getUserContext(), inNode.getId(), null);
		inOut.println(indent(inDepth) + inNode + (allowed ? "" : " (refused)"));
		for (INavigation child : inNode.getChildren()) {
			print(child, inDepth + 1, inDecisionManager, inOut);
		}
	}

	private static String describeCommand(ICommand inCommand) {
		StringBuilder text = new StringBuilder(inCommand.getClass().getName());
		for (String getter : new String[]{"getVariformId", "getGateId", "getStageId", "getStageMenuId", "getStageType", "getFormId", "getUri", "getAttributes"}) {
			try {
				Object value = inCommand.getClass().getMethod(getter).invoke(inCommand);
				text.append(' ').append(Character.toLowerCase(getter.charAt(3))).append(getter.substring(4)).append('=').append(value);
			} catch (ReflectiveOperationException e) {
				// the command has no such property
			}
		}
		return text.toString();
	}

	private static void describe(Component inComponent, int inDepth, PrintWriter inOut) {
		StringBuilder text = new StringBuilder(indent(inDepth)).append(inComponent.getClass().getSimpleName());
		if (inComponent instanceof LabelElement) {
			text.append(" \"").append(((LabelElement) inComponent).getLabel()).append('"');
		}
		if (inComponent instanceof Label) {
			text.append(" \"").append(((Label) inComponent).getValue()).append('"');
		}
		if (inComponent.getId() != null && !inComponent.getId().isEmpty()) {
			text.append(" #").append(inComponent.getId());
		}
		if (inComponent instanceof org.zkoss.zul.Image) {
			text.append(" src=").append(((org.zkoss.zul.Image) inComponent).getSrc());
		}
		if (inComponent instanceof Window) {
			text.append(" title=\"").append(((Window) inComponent).getTitle()).append("\" closable=").append(((Window) inComponent).isClosable());
		}
		if (inComponent instanceof Include) {
			text.append(" src=").append(((Include) inComponent).getSrc());
		}
		if (inComponent.getAttribute(ZMenubar.NAVIGATION_ID) != null) {
			text.append(" [").append(inComponent.getAttribute(ZMenubar.NAVIGATION_ID)).append(']');
		}
		inOut.println(text);
		for (Component child : inComponent.getChildren()) {
			describe(child, inDepth + 1, inOut);
		}
	}

	private static String indent(int inDepth) {
		StringBuilder text = new StringBuilder("  ");
		for (int i = 0; i < inDepth; i++) {
			text.append("  ");
		}
		return text.toString();
	}

	private static void printDialogs(PrintWriter inOut) {
		for (String text : Dialogs.take()) {
			inOut.println("  dialog " + text);
		}
	}
}

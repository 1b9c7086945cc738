// Stand-in for the host platform's ZMenubar: after it is composed it builds real ZK menus from the menu tree (one Menu a
// menu id, its items the children of that navigation node: a Menuseparator for a separator, a Menu for a node with
// children, else a Menuitem whose click runs the node's command); nodes the roleDecisionManager refuses are left out.
package com.talbero.framework.zk.view;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.ulc.server.application.menu.IMenuTreeProvider;
import com.talbero.framework.ulc.server.application.navigation.INavigation;
import com.talbero.framework.ulc.server.application.navigation.INavigationTreeProvider;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.ulc.server.application.navigation.NavigationLevel;
import com.talbero.security.authorization.IDecisionManager;

import java.util.HashMap;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Menu;
import org.zkoss.zul.Menubar;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Menuseparator;

public abstract class ZMenubar extends Menubar implements AfterCompose {

	/** The attribute of each menu and item holding its NavigationId. */
	public static final String NAVIGATION_ID = "navigationId";

	protected abstract INavigationTreeProvider getNavigationTreeProvider();

	protected abstract IMenuTreeProvider getMenuTreeProvider();

	public void afterCompose() {
		INavigation root = getNavigationTreeProvider().getRoot();
		IDecisionManager decisionManager = (IDecisionManager) PortalApplicationContext.getBean("roleDecisionManager");
		for (NavigationId id : getMenuTreeProvider().getMenuIds()) {
			INavigation node = root == null ? null : root.find(id);
			if (node != null && decisionManager.isAllowed(FrameworkPresentationUtils.getUserContext(), id, null)) {
				addMenu(this, node, decisionManager);
			}
		}
	}

	private static void addMenu(Component inParent, INavigation inNode, IDecisionManager inDecisionManager) {
		Menu menu = new Menu(inNode.getPresentation());
		menu.setAttribute(NAVIGATION_ID, inNode.getId());
		menu.setParent(inParent);
		Menupopup popup = new Menupopup();
		popup.setParent(menu);
		for (final INavigation child : inNode.getChildren()) {
			if (child.getLevel() == NavigationLevel.SEPARATOR) {
				new Menuseparator().setParent(popup);
			} else if (inDecisionManager.isAllowed(FrameworkPresentationUtils.getUserContext(), child.getId(), null)) {
				if (!child.getChildren().isEmpty()) {
					addMenu(popup, child, inDecisionManager);
				} else {
					Menuitem item = new Menuitem(child.getPresentation());
					item.setAttribute(NAVIGATION_ID, child.getId());
					item.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
						public void onEvent(Event inEvent) {
							ICommand command = child.createCommand();
							if (command != null) {
								command.execute(new HashMap<String, Object>());
							}
						}
					});
					item.setParent(popup);
				}
			}
		}
	}
}

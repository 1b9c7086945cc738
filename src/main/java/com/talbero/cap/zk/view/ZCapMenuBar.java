package com.talbero.cap.zk.view;

import com.talbero.cap.zk.navigation.ZXMLCapMenuTreeProvider;
import com.talbero.framework.ulc.server.application.menu.IMenuTreeProvider;
import com.talbero.framework.ulc.server.application.navigation.INavigationTreeProvider;
import com.talbero.framework.zk.server.context.ZkRequestContextFactory;
import com.talbero.framework.zk.view.ZMenubar;

/**
 * Both tree providers come from session-local beans in the current ZK request context.
 */
public class ZCapMenuBar extends ZMenubar {
  /**
   * Gets our navigation tree provider from the session local beans
   *
   * @return INavigationTreeProvider
   */
  protected INavigationTreeProvider getNavigationTreeProvider() {
    // The navigation provider uses the literal bean id "navigationTreeProvider", while the menu
    // provider uses ZXMLCapMenuTreeProvider.BEAN_ID. A renamed bean must be changed here.
    return (INavigationTreeProvider)ZkRequestContextFactory.currentZkRequestContext().getSessionLocalBean("navigationTreeProvider");
  }

  /**
   * Gets our menu tree provider from the session local beans
   *
   * @return IMenuTreeProvider
   */
  protected IMenuTreeProvider getMenuTreeProvider() {
    return (IMenuTreeProvider)ZkRequestContextFactory.currentZkRequestContext().getSessionLocalBean(ZXMLCapMenuTreeProvider.BEAN_ID);
  }
}

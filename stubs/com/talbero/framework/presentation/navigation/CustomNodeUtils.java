// Stand-in for the host platform's CustomNodeUtils: the navigation tree of the current session.
package com.talbero.framework.presentation.navigation;

import com.talbero.framework.ulc.server.application.navigation.IMutableNavigationTreeProvider;
import com.talbero.framework.zk.server.context.ZkRequestContextFactory;

public class CustomNodeUtils {

	private CustomNodeUtils() {
	}

	public static IMutableNavigationTreeProvider getCurrentNavigationTreeProvider() {
		return (IMutableNavigationTreeProvider) ZkRequestContextFactory.currentZkRequestContext().getSessionLocalBean("navigationTreeProvider");
	}
}

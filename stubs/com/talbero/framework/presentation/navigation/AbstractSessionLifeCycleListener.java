// Stand-in for the host platform's AbstractSessionLifeCycleListener: told when a session's navigation tree has been
// parsed and when the session stops.
package com.talbero.framework.presentation.navigation;

import com.talbero.framework.zk.server.context.ZkRequestContext;
import com.talbero.framework.zk.server.context.ZkRequestContextFactory;

public abstract class AbstractSessionLifeCycleListener {

	public void navigationTreeParsed() {
	}

	public void sessionWillStop() {
	}

	protected ZkRequestContext getRequestContext() {
		return ZkRequestContextFactory.currentZkRequestContext();
	}
}

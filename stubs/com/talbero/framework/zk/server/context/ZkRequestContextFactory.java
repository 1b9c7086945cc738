// Stand-in for the host platform's ZkRequestContextFactory: the request context of the current ZK request (a ZK
// execution is started on this thread when none runs).
package com.talbero.framework.zk.server.context;

import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.host.ZkExecution;

public class ZkRequestContextFactory {

	private ZkRequestContextFactory() {
	}

	public static ZkRequestContext currentZkRequestContext() {
		if (ZkExecution.current() == null) {
			ZkExecution.enter();
		}
		RequestContext context = PresentationContextUtils.getRequestContext();
		if (!(context instanceof ZkRequestContext)) {
			context = new ZkRequestContext();
			PresentationContextUtils.setRequestContext(context);
		}
		return (ZkRequestContext) context;
	}
}

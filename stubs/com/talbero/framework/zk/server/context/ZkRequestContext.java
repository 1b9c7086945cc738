// Stand-in for the host platform's ZkRequestContext: the request context of a ZK screen request; beyond the plain
// context it keeps the session's own beans in the ZK session and starts the session's navigation tree.
package com.talbero.framework.zk.server.context;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.navigation.AbstractSessionLifeCycleListener;
import com.talbero.framework.ulc.server.application.navigation.XMLNavigationTreeProvider;

import org.springframework.beans.factory.ListableBeanFactory;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZkRequestContext extends PresentationContextUtils.DefaultRequestContext {

	private static final String SESSION_BEAN = "sessionLocalBean.";
	private static final String SESSION_LISTENERS = "sessionLifecycleListeners";

	public ListableBeanFactory getListableBeanFactory() {
		return PortalApplicationContext.getContext();
	}

	/**
	 * The session's own instance of the bean inId, made at its first use in the session. A navigation tree provider is
	 * parsed then, and the session lifecycle listeners are told: first the one the provider names for its application,
	 * then every other listener bean of the configuration.
	 */
	public Object getSessionLocalBean(String inId) {
		Session session = Sessions.getCurrent();
		Object bean = session.getAttribute(SESSION_BEAN + inId);
		if (bean == null) {
			bean = PortalApplicationContext.getBean(inId);
			session.setAttribute(SESSION_BEAN + inId, bean);
			if (bean instanceof XMLNavigationTreeProvider) {
				startNavigation(session, (XMLNavigationTreeProvider) bean);
			}
		}
		return bean;
	}

	private void startNavigation(Session inSession, XMLNavigationTreeProvider inProvider) {
		inProvider.getRoot();
		List<String> ids = new ArrayList<String>();
		String appListener = inProvider.getSessionLifecyleListenerBeanIdForApp();
		if (appListener != null) {
			ids.add(appListener);
		}
		for (String id : getListableBeanFactory().getBeanNamesForType(AbstractSessionLifeCycleListener.class)) {
			if (!ids.contains(id) && !Arrays.asList(getListableBeanFactory().getAliases(id)).contains(appListener)) {
				ids.add(id);
			}
		}
		List<AbstractSessionLifeCycleListener> listeners = new ArrayList<AbstractSessionLifeCycleListener>();
		inSession.setAttribute(SESSION_LISTENERS, listeners);
		for (String id : ids) {
			AbstractSessionLifeCycleListener listener = (AbstractSessionLifeCycleListener) PortalApplicationContext.getBean(id);
			listeners.add(listener);
			listener.navigationTreeParsed();
		}
	}

	/** Tells the session's listeners that the session stops and ends the ZK session. */
	public void endSession() {
		Session session = Sessions.getCurrent();
		List<AbstractSessionLifeCycleListener> listeners = (List<AbstractSessionLifeCycleListener>) session.getAttribute(SESSION_LISTENERS);
		if (listeners != null) {
			for (AbstractSessionLifeCycleListener listener : listeners) {
				listener.sessionWillStop();
			}
		}
		session.invalidate();
	}
}

/*
 * CAP navigation tree provider that hands its path to the XML navigation base class. It names
 * zkCapSessionLifecycleListener as the session lifecycle listener bean for the application.
 */
package com.talbero.cap.zk.navigation;

import com.talbero.framework.ulc.server.application.navigation.XMLNavigationTreeProvider;

public class ZXMLCapNavigationTreeProvider extends XMLNavigationTreeProvider {
    public static final String CAP_SESSION_LIFECYCLE_LISTENER_BEAN_ID = "zkCapSessionLifecycleListener";
    public static final String BEAN_ID = "zkCapNavigationTreeProvider";

    public ZXMLCapNavigationTreeProvider(String inPath) {
        super(inPath);
    }

    public String getSessionLifecyleListenerBeanIdForApp() {
        return CAP_SESSION_LIFECYCLE_LISTENER_BEAN_ID;
    }
}

// Stand-in for the host platform's IDynamicNavigationTemplate: a node added to a session's tree at run time.
package com.talbero.framework.ulc.server.application.navigation;

public interface IDynamicNavigationTemplate extends INavigation {
}

/*
 * Extends the session's navigation tree with one menu entry per dashboard retrieved for the
 * current user. The entries sit under the dashboard node, after the CapDashboards entry and a
 * separator. navigationTreeParsed finds the session's tree provider, fetches the dashboards,
 * registers a dashboard entity event listener and then calls addDashboard for each dashboard.
 * addDashboard anchors every entry after the one before it, using a stack that holds one id at a
 * time. Each entry carries factories that build a ZForm panel and a URI command for
 * dashboardTab.zul, both tagged with the dashboard's gkey.
 */
package com.talbero.cap.zk.navigation;

import com.talbero.cap.zk.server.application.navigation.CapNavigationNodes;
import com.talbero.framework.DashboardField;
import com.talbero.framework.FrameworkBeanUtils;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.dashboard.DashboardEntityEventListener;
import com.talbero.framework.presentation.navigation.AbstractSessionLifeCycleListener;
import com.talbero.framework.ulc.server.application.controller.panel.IPanelController;
import com.talbero.framework.ulc.server.application.controller.panel.IPanelControllerFactory;
import com.talbero.framework.ulc.server.application.navigation.AnchorEnum;
import com.talbero.framework.ulc.server.application.navigation.DynamicNavigationTemplate;
import com.talbero.framework.ulc.server.application.navigation.ICommandFactory;
import com.talbero.framework.ulc.server.application.navigation.IDynamicNavigationTemplate;
import com.talbero.framework.ulc.server.application.navigation.IMutableNavigationTreeProvider;
import com.talbero.framework.ulc.server.application.navigation.INavigation;
import com.talbero.framework.ulc.server.application.navigation.INavigationTreeProvider;
import com.talbero.framework.ulc.server.application.navigation.NavigationId;
import com.talbero.framework.ulc.server.application.navigation.NavigationLevel;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.zk.command.ZkUriUiCommand;
import com.talbero.framework.zk.server.context.ZkRequestContextFactory;
import com.talbero.framework.zk.view.ZForm;

import java.util.List;
import java.util.Stack;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * This class will add all the Dashboards to the navigation Menu
 */
public class CapDashBoardDynamicNavigationSessionLifecycleListener extends AbstractSessionLifeCycleListener {

  public CapDashBoardDynamicNavigationSessionLifecycleListener() {
  }

  public void sessionWillStop() {
  }


  /**
   *  In this call back method, we add dynamic navigation nodes to navigation tree.
   */
  public void navigationTreeParsed() {
    // The session-local provider is cast to the mutable interface, so it must implement both
    // interfaces; otherwise this cast throws ClassCastException.
    INavigationTreeProvider navigationTreeProvider = (INavigationTreeProvider) ZkRequestContextFactory.currentZkRequestContext().getSessionLocalBean("navigationTreeProvider");
    IMutableNavigationTreeProvider mutableTreeProvider = (IMutableNavigationTreeProvider) navigationTreeProvider;
    // Nothing is added when the tree has no root or has no dashboard node.
    if (navigationTreeProvider.getRoot() != null && navigationTreeProvider.getRoot().find(CapNavigationNodes.NODE_DASHBOARD) != null ) {
      List<ValueObject> dashBoardMenus = getPermissibleDashboardsForUser();
      // A null list means retrieval failed. The method returns before any listener is registered
      // or the separator is added.
      if(dashBoardMenus == null) {
        return;
      } else {
        // Each call registers a new listener with the UI event manager and replaces the one kept
        // in the field from an earlier call.
        _dashboardEntityEventListener = new DashboardEntityEventListener();
        FrameworkPresentationUtils.getCarinaUIEventManager().addListener(_dashboardEntityEventListener);
        NavigationId previous = CapNavigationNodes.CapDashboards;
        NavigationId separator = NavigationId.getInstance("CAP__DYNAMIC_NAV_SEPARATOR_AFTER_DASHBOARDS");
        // Seeds the stack with the separator id so the first dashboard anchors after it. For
        // example, with gkeys 5 then 9 the menu reads CapDashboards, separator, DASHBOARD_5,
        // DASHBOARD_9.
        _navigationOrderStack.clear();
        _navigationOrderStack.push(separator);
        IDynamicNavigationTemplate dynaSeparatorNode = new DynamicNavigationTemplate(separator,
            "separator", null, null, null, NavigationLevel.SEPARATOR, null, null);
        mutableTreeProvider.addNavigation(dynaSeparatorNode, CapNavigationNodes.NODE_DASHBOARD, AnchorEnum.AFTER, previous);
        for (ValueObject valueObject : dashBoardMenus) {
          addDashboard(valueObject, mutableTreeProvider);
        }
      }
    } else {
      return;
    }
  }

  /**
   * Requires the stack to hold the previous node's id, as navigationTreeParsed leaves it; on an
   * empty stack, pop throws EmptyStackException. The id is DASHBOARD_ followed by the gkey, so a
   * null gkey gives DASHBOARD_null. When the tree has no root, the call adds nothing and leaves
   * the stack unchanged.
   */
  public void addDashboard(ValueHolder inValueHolder, IMutableNavigationTreeProvider inNavigationTreeProvider) {
    String name = (String) inValueHolder.getFieldValue(DashboardField.DASHBOARD_NAME);
    Long gkey = (Long) inValueHolder.getFieldValue(DashboardField.DASHBOARD_GKEY);
    INavigation dashboardRootNavigation = inNavigationTreeProvider.getRoot();
    NavigationId navigationId = null;
    IDynamicNavigationTemplate dashboardNode = null;
    if(dashboardRootNavigation != null) {
      navigationId = NavigationId.getInstance("DASHBOARD_" + gkey);
      dashboardNode = new DynamicNavigationTemplate(navigationId, name, null, null,
          null, NavigationLevel.FUNCTIONAL_SUB_MODULE, createControllerFactory(gkey), createCommandFactory(gkey), null);
      // each dashboard is anchored after the previously added node to keep the retrieval order
      inNavigationTreeProvider.addNavigation(dashboardNode,  CapNavigationNodes.NODE_DASHBOARD, AnchorEnum.AFTER, _navigationOrderStack.pop(), false);
      // Popping and then pushing keeps exactly one id on the stack: the newest entry, which the
      // next dashboard anchors after.
      _navigationOrderStack.push(navigationId);
    }
  }


  /**
   * Each createCommand call builds a new command that opens dashboardTab.zul and carries the
   * captured gkey in its dashboardGkey attribute.
   */
  private ICommandFactory createCommandFactory(final Long inGKey) {
    return new ICommandFactory() {
      @Override
      public ICommand createCommand() {
        ZkUriUiCommand uriUiCommand = new ZkUriUiCommand();
        uriUiCommand.setAttribute("dashboardGkey",inGKey);
        uriUiCommand.setUri(DASHBOARD_TAB_URL);
        return uriUiCommand;
      }
    };
  }

  /**
   * Each call builds a new ZForm that holds the gkey under dashboardGkey, the same attribute name
   * the command factory uses.
   */
  private IPanelControllerFactory createControllerFactory(final Long inGKey) {
    return new IPanelControllerFactory() {
      @Nullable
      public IPanelController createPanelController() {
        ZForm form = new ZForm();
        form.setAttribute("dashboardGkey",inGKey);
        // The cast relies on ZForm being an IPanelController at runtime.
        return (IPanelController) form;
      }
    };
  }

  /**
   * Asks the dashboard delegate for all dashboards under the current request's user context. On an
   * error response it logs and returns null; otherwise it returns the value objects stored under
   * the Dashboard key.
   */
  @Nullable
  private List<ValueObject> getPermissibleDashboardsForUser() {
    UserContext userContext = PresentationContextUtils.getRequestContext().getUserContext();
    BizResponse response = FrameworkBeanUtils.getDashboardDelegate().retrieveAllDashboards(userContext);
    if (response.hasError()) {
      LOGGER.log(Level.ERROR, "Error In Retrieving Dashboards for User");
      return null;
    } else {
      return response.getValueObjects(DASHBOARD_VALUE_OBJECT);
    }
  }

  /**
   * Per-listener state shared by navigationTreeParsed and addDashboard; it is cleared on each tree
   * parse.
   */
  private Stack<NavigationId> _navigationOrderStack = new Stack<NavigationId>();

  private static final Logger LOGGER = Logger.getLogger(CapDashBoardDynamicNavigationSessionLifecycleListener.class);
  private static final String DASHBOARD_TAB_URL = "dashboardTab.zul";
  private static final String DASHBOARD_VALUE_OBJECT = "Dashboard";
  /**
   * Set only when dashboards were retrieved, and holds the listener registered by the latest
   * navigationTreeParsed call.
   */
  private DashboardEntityEventListener _dashboardEntityEventListener;
}

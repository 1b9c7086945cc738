/*
 * Asks the dashboard delegate for the dashboards visible to the request's user while the table
 * view is configured. A failed request is logged as an error. A query result whose last index is
 * below zero is logged as informational. In both cases configure just returns, and the form is
 * otherwise left as the superclass set it up.
 */
package com.talbero.cap.presentation.form;

import com.talbero.framework.FrameworkBeanUtils;
import com.talbero.framework.dashboard.IDashboardDelegate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.FormController;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CapDashboardTableViewController extends FormController {

  @Override
  protected void configure() {
    super.configure();
    IDashboardDelegate dashboardDelegate = FrameworkBeanUtils.getDashboardDelegate();
    BizResponse myBizResponse = dashboardDelegate.retrieveAllDashboards(PresentationContextUtils.getRequestContext().getUserContext());
    if(myBizResponse.hasError()) {
      LOGGER.log(Level.ERROR, "Unable to Retrieve Dashboard for User");
        return;
    }
    // A last result below zero means the query returned no rows.
    if(myBizResponse.getQueryResult().getLastResult()<0) {
      LOGGER.log(Level.INFO, "There are no dashboard visible to the current user in the database.");
        return;
    }
  }
  
  private static final Logger LOGGER = Logger.getLogger(CapDashboardTableViewController.class);

}

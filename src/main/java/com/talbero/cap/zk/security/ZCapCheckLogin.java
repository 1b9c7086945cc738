package com.talbero.cap.zk.security;

import com.talbero.framework.zk.security.ZCheckLogin;
import com.talbero.framework.zk.util.ZFrameworkUtils;

import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;

public class ZCapCheckLogin extends ZCheckLogin {
          // Redirects to the CAP login page when no user is logged in
          public void doInit(Page inPage, Map inArgs) throws Exception {
              // A logged-in user gets no action here, and the superclass doInit is never called.
              if(!ZFrameworkUtils.isUserLoggedIn()){
                  Executions.getCurrent().sendRedirect("cap.zul");           
        }
    }
}

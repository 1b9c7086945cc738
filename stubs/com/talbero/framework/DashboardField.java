// Stand-in for the host platform's DashboardField: field ids (a dotted id reads through a reference).
package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class DashboardField {

	public static final MetafieldId DASHBOARD_GKEY = MetafieldIdFactory.valueOf("dashboardGkey");
	public static final MetafieldId DASHBOARD_NAME = MetafieldIdFactory.valueOf("dashboardName");
}

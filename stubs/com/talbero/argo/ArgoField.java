// Stand-in for the host platform's ArgoField: field ids (a dotted id reads through a reference).
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ArgoField {

	public static final MetafieldId CPX_NAME = MetafieldIdFactory.valueOf("cpxName");
	public static final MetafieldId CVD_GKEY = MetafieldIdFactory.valueOf("cvdGkey");
	public static final MetafieldId CV_FACILITY = MetafieldIdFactory.valueOf("cvFacility");
	public static final MetafieldId DOCTYPE_DESCRIPTION = MetafieldIdFactory.valueOf("doctypeDescription");
	public static final MetafieldId DOCTYPE_ID = MetafieldIdFactory.valueOf("doctypeId");
	public static final MetafieldId FCY_IS_NON_OPERATIONAL = MetafieldIdFactory.valueOf("fcyIsNonOperational");
	public static final MetafieldId FCY_NAME = MetafieldIdFactory.valueOf("fcyName");
	public static final MetafieldId FCY_ROUTING_POINT = MetafieldIdFactory.valueOf("fcyRoutingPoint");
	public static final MetafieldId OPR_NAME = MetafieldIdFactory.valueOf("oprName");
	public static final MetafieldId UPREF_LAST_COMPLEX = MetafieldIdFactory.valueOf("uprefLastComplex");
	public static final MetafieldId UPREF_LAST_FACILITY = MetafieldIdFactory.valueOf("uprefLastFacility");
	public static final MetafieldId UPREF_LAST_LOGIN_TIME = MetafieldIdFactory.valueOf("uprefLastLoginTime");
	public static final MetafieldId UPREF_LAST_OPERATOR = MetafieldIdFactory.valueOf("uprefLastOperator");
	public static final MetafieldId UPREF_LAST_YARD = MetafieldIdFactory.valueOf("uprefLastYard");
	public static final MetafieldId UPREF_USER_ID = MetafieldIdFactory.valueOf("uprefUserId");
	public static final MetafieldId YRD_NAME = MetafieldIdFactory.valueOf("yrdName");
}

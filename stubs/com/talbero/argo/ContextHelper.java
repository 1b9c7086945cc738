// Stand-in for the host platform's ContextHelper: the scope (complex, facility, yard) and user of the current request.
package com.talbero.argo;

import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.TransactionParms;
import com.talbero.host.HostStore;

import java.io.Serializable;

public class ContextHelper {

	private ContextHelper() {
	}

	public static UserContext getThreadUserContext() {
		return TransactionParms.getBoundParms().getUserContext();
	}

	public static String getThreadUserId() {
		UserContext uc = getThreadUserContext();
		return uc == null ? null : uc.getUserId();
	}

	public static Complex getThreadComplex() {
		UserContext uc = getThreadUserContext();
		return uc == null ? null : Complex.hydrate(uc.getComplexKey());
	}

	public static Facility getThreadFacility() {
		UserContext uc = getThreadUserContext();
		return uc == null ? null : Facility.hydrate(uc.getFacilityKey());
	}

	public static Serializable getComplexKey(com.talbero.framework.presentation.context.RequestContext inRequestContext) {
		return getComplexKey(inRequestContext.getUserContext());
	}

	public static Serializable getComplexKey(UserContext inUserContext) {
		return inUserContext == null ? null : inUserContext.getComplexKey();
	}

	public static Serializable getFacilityKey(UserContext inUserContext) {
		return inUserContext == null ? null : inUserContext.getFacilityKey();
	}

	public static Serializable getYardKey(UserContext inUserContext) {
		return inUserContext == null ? null : inUserContext.getYardKey();
	}

	public static Serializable getFacilityKey(com.talbero.framework.presentation.context.RequestContext inRequestContext) {
		return inRequestContext == null ? null : getFacilityKey(inRequestContext.getUserContext());
	}
}

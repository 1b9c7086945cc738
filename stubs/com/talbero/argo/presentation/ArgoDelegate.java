// Stand-in for the host platform's ArgoDelegate: the scope a user is assigned to ("User" row: userOperator, userComplex,
// userFacility, userYard) and the check of a scope chosen at login against the store's operators, complexes,
// facilities and yards.
package com.talbero.argo.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.host.HostStore;

public class ArgoDelegate {

	private static final String[] LEVELS = {"Operator", "Complex", "Facility", "Yard"};
	private static final String[] ID_FIELDS = {"oprId", "cpxId", "fcyId", "yrdId"};
	private static final String[] USER_FIELDS = {"userOperator", "userComplex", "userFacility", "userYard"};
	/** The field of each level that names the level above it (none for the operator). */
	private static final String[] PARENT_FIELDS = {null, "cpxOperator", "fcyComplex", "yrdFacility"};
	private static final MetafieldId[] NAME_FIELDS = {ArgoField.OPR_NAME, ArgoField.CPX_NAME, ArgoField.FCY_NAME, ArgoField.YRD_NAME};

	private ArgoDelegate() {
	}

	/** The ids of the user's operator, complex, facility and yard (null where the user has none). */
	public static String[] getScopePathByUserId(UserContext inUserContext, String inUserId) {
		String[] path = new String[4];
		ValueObject user = HostStore.get().findFirstBy("User", MetafieldIdFactory.valueOf("userId"), inUserId);
		for (int i = 0; user != null && i < 4; i++) {
			Object level = user.getFieldValue(MetafieldIdFactory.valueOf(USER_FIELDS[i]));
			if (level instanceof ValueObject) {
				Object id = ((ValueObject) level).getFieldValue(MetafieldIdFactory.valueOf(ID_FIELDS[i]));
				path[i] = id == null ? null : id.toString();
			}
		}
		return path;
	}

	/**
	 * Checks the chosen scope: each given id must name a row of its level, under the level above when that row names one.
	 * The response's "EntitySet" value object holds the keys of the rows under OPR_NAME, CPX_NAME, FCY_NAME and YRD_NAME
	 * (null for a level not given); each failing level is a SEVERE message.
	 */
	public static BizResponse validateLogin(UserContext inUserContext, String inOprId, String inCpxId, String inFcyId, String inYrdId) {
		BizResponse response = new BizResponse();
		String[] ids = {inOprId, inCpxId, inFcyId, inYrdId};
		ValueObject entitySet = new ValueObject("EntitySet");
		ValueObject above = null;
		for (int i = 0; i < 4; i++) {
			if (ids[i] == null) {
				above = null;
				continue;
			}
			ValueObject row = HostStore.get().findFirstBy(LEVELS[i], MetafieldIdFactory.valueOf(ID_FIELDS[i]), ids[i]);
			Object parent = row == null || PARENT_FIELDS[i] == null ? null : row.getFieldValue(MetafieldIdFactory.valueOf(PARENT_FIELDS[i]));
			if (row == null || (above != null && parent != null && !HostStore.same(parent, above))) {
				response.appendMessage(MessageLevel.SEVERE, ArgoPropertyKeys.LOGIN__INVALID_SCOPE, null, new Object[]{LEVELS[i], ids[i]});
				above = null;
				continue;
			}
			entitySet.setFieldValue(NAME_FIELDS[i], row.getEntityPrimaryKey());
			above = row;
		}
		response.setResult(entitySet);
		return response;
	}
}

// Stand-in for the host platform's container id check (argContainerIdValidation): four letters, six digits and the
// check digit computed from them (letter values 10..38 skipping multiples of 11, weights 2^position, sum mod 11 mod 10).
package com.talbero.host;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.ValueObject;
import com.talbero.services.ServicesBizMetafield;

import java.util.Collections;

public class ContainerIdHandler {

	/** One row whose doubleBlindIsIdValid tells whether the id's check digit is right. */
	public void validate(BizRequest inRequest, BizResponse inOutResponse) {
		Object id = inRequest.getParameterValue(ServicesBizMetafield.CNTR_NOTICE_UNIT_ID.getFieldId());
		ValueObject row = new ValueObject("ContainerIdValidation");
		row.setFieldValue(ServicesBizMetafield.CNTR_NOTICE_UNIT_ID, id);
		row.setFieldValue(ArgoBizMetafield.DOUBLE_BLIND_IS_ID_VALID, Boolean.valueOf(id != null && isValid(id.toString())));
		inOutResponse.setQueryResult(new QueryResultImpl(Collections.singletonList(row)));
	}

	public static boolean isValid(String inId) {
		String id = inId.trim().toUpperCase();
		if (!id.matches("[A-Z]{4}\\d{7}")) {
			return false;
		}
		return checkDigit(id.substring(0, 10)) == id.charAt(10) - '0';
	}

	/** The check digit of the first ten characters of a container id. */
	public static int checkDigit(String inOwnerAndSerial) {
		int sum = 0;
		for (int i = 0; i < 10; i++) {
			char c = inOwnerAndSerial.charAt(i);
			int value = Character.isDigit(c) ? c - '0' : letterValue(c);
			sum += value << i;
		}
		return sum % 11 % 10;
	}

	private static int letterValue(char inLetter) {
		int value = 10;
		for (char c = 'A'; c < inLetter; c++) {
			value++;
			if (value % 11 == 0) {
				value++;
			}
		}
		return value;
	}
}

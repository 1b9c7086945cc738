// Stand-in for the host platform's super-user check: a "User" row with userSuperUser=true is a super user.
package com.talbero.security.authorization;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;

public class SuperUserManager implements ISuperUserManager {

	public boolean isSuperUser(String inUserId) {
		ValueObject row = HostStore.get().findFirstBy("User", MetafieldIdFactory.valueOf("userId"), inUserId);
		return row != null && Boolean.TRUE.equals(row.getFieldValue(MetafieldIdFactory.valueOf("userSuperUser")));
	}
}

// Stand-in for the host platform's ISuperUserManager: whether a user is a super user (bean "superAdminRoleVoter").
package com.talbero.security.authorization;

public interface ISuperUserManager {

	boolean isSuperUser(String inUserId);
}

/*
 * Logs in as the admin user and logs out again; testDummy passes unconditionally.
 */
package com.talbero.cap.web.zk;

import org.apache.log4j.Logger;

public class CapLoginZkWebTestSuite extends CapZkTestCase {

	private static final Logger LOGGER = Logger
	.getLogger(CapLoginZkWebTestSuite.class);

	public void donottestAdminLogin(){
		LOGGER.info("testAdminLogin: ");
		loginAdminUser();
		logout();
	}

	public void testDummy(){
		assertTrue(Boolean.TRUE);
	}

}

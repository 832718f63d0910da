/*
 * Checks that the JDBC search, discovery and location-profile services throw NullPointerException
 * before initialize() and again after shutdown(), and that a stopped service can be started once
 * more. Each of the two rounds asserts the failures, starts all three, calls getRoots() and name()
 * without error, then stops them.
 */
package com.sap.sdi.jdbc.web;

import static org.junit.Assert.assertThrows;

import com.sap.discovery.component.location.StringLocation;
import com.sap.sdi.jdbc.web.location.JDBCWebLocationProfile;

import org.junit.Test;

/**
 * The services work only between initialize() and shutdown().
 */
public class JDBCServicesTest {

	@Test
	public void servicesFailBeforeInitializeAndAfterShutdown() throws Exception {
		JDBCDSSearchProvider search = new JDBCDSSearchProvider();
		JDBCDSDiscoveryProvider discovery = new JDBCDSDiscoveryProvider();
		JDBCWebLocationProfile profile = new JDBCWebLocationProfile();
		for (int round = 0; round < 2; round++) {
			assertThrows(NullPointerException.class, () -> search.getRoots());
			assertThrows(NullPointerException.class, () -> discovery.discoverInterface(new StringLocation("P")));
			assertThrows(NullPointerException.class, () -> profile.name());
			search.initialize();
			discovery.initialize();
			profile.initialize();
			search.getRoots();
			profile.name();
			search.shutdown();
			discovery.shutdown();
			profile.shutdown();
		}
	}
}

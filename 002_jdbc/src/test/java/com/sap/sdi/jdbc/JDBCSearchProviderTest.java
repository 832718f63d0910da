/*
 * Tests JDBCSearchProvider listing the destinations of the sample user, both for the sapj2ee
 * platform and through another platform. It also checks that a missing user is refused.
 */
package com.sap.sdi.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.destinations.Destination;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/**
 * A user's JDBC destinations.
 */
public class JDBCSearchProviderTest {

	private final JDBCSearchProvider provider = new JDBCSearchProvider(Locale.ENGLISH);

	/**
	 * Search parameters: the user under "IUser_ID" and the platform under the platform-specific
	 * key.
	 */
	private Map<String, Object> parameters(String platform) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("IUser_ID", SampleDatabase.USER);
		parameters.put("com.sap.vds.platformspecific.properties.platform", platform);
		return parameters;
	}

	@Test
	public void listsTheDestinationsOfTheJDBCType() throws Exception {
		// Only one destination, ORDERS, is of the JDBC type, as its SDI type property shows. It
		// can also be fetched by name.
		List<Destination> destinations = provider.getDestinations(parameters("sapj2ee"));
		assertEquals(1, destinations.size());
		assertEquals("ORDERS", destinations.get(0).name());
		assertEquals("JDBC", destinations.get(0).properties().getProperty(Destination.SDI_TYPE_NS, Destination.SDI_TYPE_KEY));
		assertNotNull(provider.getDestinationByName("ORDERS"));
	}

	@Test
	public void anotherPlatformGoesThroughThePortalRegistry() throws Exception {
		// A platform other than sapj2ee gives the same single ORDERS destination.
		List<Destination> destinations = provider.getDestinations(parameters("portal"));
		assertEquals(1, destinations.size());
		assertEquals("ORDERS", destinations.get(0).name());
	}

	@Test
	public void destinationsNeedTheUser() {
		Map<String, Object> parameters = parameters("sapj2ee");
		// Without the user the listing fails rather than returning an empty list.
		parameters.remove("IUser_ID");
		assertThrows(SearchDiscoveryException.class, () -> provider.getDestinations(parameters));
	}
}

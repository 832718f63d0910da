/*
 * Builds a small HSQLDB database of stored procedures, starts the search, discovery and
 * location-profile services, and hands all three to SDI through one extension manager. main then
 * walks the destinations the search provider offers, runs one stored-procedure query per
 * destination, and asks the related discovery provider for the interface of each hit. The services
 * are initialized before SDI receives them. The finally block shuts them down in the reverse order
 * of their initialization, even when a search fails.
 */
package com.sap.sdi.jdbc.web.example;

import com.sap.discovery.component.description.CDAUtil;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.description.DescriptionFormatter;
import com.sap.discovery.component.description.IdentityDescriptionSerializer;
import com.sap.sdi.SDI;
import com.sap.sdi.SDIProviderDescriptor;
import com.sap.sdi.destinations.Destination;
import com.sap.sdi.jdbc.web.JDBCDSDiscoveryProvider;
import com.sap.sdi.jdbc.web.JDBCDSSearchProvider;
import com.sap.sdi.jdbc.web.JDBCWebExtensionManager;
import com.sap.sdi.jdbc.web.location.JDBCWebLocationProfile;
import com.sap.sdi.search.ISearchQuery;
import com.sap.sdi.search.SearchResultNode;
import com.sap.sdi.services.SearchBrowseService;
import com.sap.security.api.IUser;
import com.sap.security.api.UMFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the JDBC services as their container would, gives SDI their extension manager and, as the logged-in user, lists
 * the providers and JDBC destinations, searches the destinations for the stored procedures whose names match the pattern
 * given as first argument (* is any text), and discovers the interface of each procedure found.
 */
public class JDBCWebExample {

	/**
	 * Sent twice, as a destination parameter and as the query's platform value, so that both
	 * lookups name the same platform.
	 */
	private static final String PLATFORM = "sapj2ee";

	/**
	 * Makes the sample procedures in the database of the SAMPLES destination.
	 */
	private static void createSampleProcedures() throws Exception {
		// An in-memory HSQLDB database outlives the close of this connection for as long as the
		// JVM runs, so the procedures are still there when destinations connect later.
		Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:samples", "SA", "");
		Statement statement = connection.createStatement();
		// Example: ORDER_ID 21 gives TOTAL 42.00.
		statement.execute("CREATE PROCEDURE GET_ORDER_TOTAL(IN ORDER_ID INTEGER, OUT TOTAL DECIMAL(10,2)) "
			+ "BEGIN ATOMIC SET TOTAL = ORDER_ID * 2; END");
		statement.execute("CREATE PROCEDURE GET_ORDER_DATE(IN ORDER_ID INTEGER, OUT ORDERED DATE) "
			+ "BEGIN ATOMIC SET ORDERED = CURRENT_DATE; END");
		// The three procedures between them have IN, OUT and INOUT parameters, so the discovered
		// interfaces show every direction. Example: COUNTER 5 becomes 6.
		statement.execute("CREATE PROCEDURE NEXT_ORDER_ID(INOUT COUNTER BIGINT) BEGIN ATOMIC SET COUNTER = COUNTER + 1; END");
		connection.close();
	}

	public static void main(String[] args) throws Exception {
		// Each sample procedure name contains ORDER, so the default pattern matches all three of
		// them.
		String pattern = args.length > 0 ? args[0] : "*ORDER*";
		createSampleProcedures();

		JDBCDSSearchProvider searchService = new JDBCDSSearchProvider();
		JDBCDSDiscoveryProvider discoveryService = new JDBCDSDiscoveryProvider();
		JDBCWebLocationProfile profileService = new JDBCWebLocationProfile();
		searchService.initialize();
		discoveryService.initialize();
		profileService.initialize();
		try {
			SDI sdi = SDI.instance(new JDBCWebExtensionManager(searchService, discoveryService, profileService));
			IUser user = UMFactory.getAuthenticator().getLoggedInUser();
			for (SDIProviderDescriptor descriptor : sdi.getProviderDescriptors()) {
				System.out.println(descriptor);
			}

			String searchID = JDBCWebExtensionManager.SEARCH_PROVIDER_ID;
			// The extension manager pairs a discovery provider with the search provider, so each
			// location that search returns goes to that paired provider.
			String discoveryID = sdi.extensionManager().getRelatedDiscoveryProvider(searchID);
			DescriptionFormatter<ComponentInterface> formatter = CDAUtil.getCDAFactory().newDescriptionFormatter(
				new IdentityDescriptionSerializer(), null);
			Map<String, Object> destinationParams = new HashMap<String, Object>();
			destinationParams.put("IUser_ID", user);
			destinationParams.put("com.sap.vds.platformspecific.properties.platform", PLATFORM);
			SearchBrowseService service = sdi.searchBrowseService();
			for (Destination destination : service.getAvailableDestinations(searchID, destinationParams)) {
				System.out.println("\nDestination: " + destination.name() + ", searched for: " + pattern);
				// A fresh query is built for each destination, and the user's locale serves both
				// the query and the search.
				ISearchQuery query = service.createQueryForProvider(searchID, user.getLocale());
				query.setValue("name", pattern);
				query.setValue("objectType", "StoredProcedure");
				query.setValue("platform", PLATFORM);
				query.setValue("user", user);
				for (SearchResultNode node : service.search(searchID, query, destination.name(), user.getLocale())) {
					System.out.println("\nFound: " + node.location());
					// The location from the search result is passed on as it is and described with
					// the JDBCLocationProfile profile through the formatter built above.
					System.out.println(sdi.discoveryService().discoverInterface(discoveryID, node.location(), "JDBCLocationProfile",
						formatter));
				}
			}
		} finally {
			profileService.shutdown();
			discoveryService.shutdown();
			searchService.shutdown();
		}
	}
}

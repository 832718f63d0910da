/*
 * Runs the JDBC search, discovery and location-profile services on an in-memory HSQLDB database
 * with three stored procedures, mostly through an SDI built on a JDBCWebExtensionManager that
 * holds them. The class setup creates the procedures, initializes the three shared services and
 * builds SDI once. Each test instance then takes the search-and-browse service from that SDI, and
 * the query helper builds a complete stored-procedure query for a name pattern. The tests cover
 * descriptors and id lookups, destination lists, pattern search, empty browsing, three ways of
 * discovery, refusals, a provider that answers null, and a context filter.
 */
package com.sap.sdi.jdbc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sap.discovery.component.description.CDAUtil;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.description.DescriptionFormatter;
import com.sap.discovery.component.description.IdentityDescriptionSerializer;
import com.sap.discovery.component.location.Location;
import com.sap.sdi.SDI;
import com.sap.sdi.SDIProviderDescriptor;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.destinations.Destination;
import com.sap.sdi.extensions.OperatingContext;
import com.sap.sdi.extensions.ProviderNotFoundException;
import com.sap.sdi.extensions.ValidContextsFilter;
import com.sap.sdi.jdbc.location.JDBCLocation;
import com.sap.sdi.jdbc.web.location.JDBCWebLocationProfile;
import com.sap.sdi.search.BrowseProvider;
import com.sap.sdi.search.ISearchQuery;
import com.sap.sdi.search.SearchProvider;
import com.sap.sdi.search.SearchResultNode;
import com.sap.sdi.services.DiscoveryService;
import com.sap.sdi.services.SearchBrowseService;
import com.sap.security.api.IUser;
import com.sap.security.api.UMFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JDBC services, started and handed to SDI through their extension manager, used through SDI's services.
 */
public class JDBCWebExtensionManagerTest {

	/**
	 * These are the ids the manager gives its two providers; the tests pass them to SDI's services
	 * and expect them back from descriptors and lookups.
	 */
	private static final String SEARCH = JDBCWebExtensionManager.SEARCH_PROVIDER_ID;

	private static final String DISCOVERY = JDBCWebExtensionManager.DISCOVERY_PROVIDER_ID;

	/**
	 * The logged-in user is passed both as the IUser_ID destination parameter and as the user
	 * value of every query.
	 */
	private static final IUser USER = UMFactory.getAuthenticator().getLoggedInUser();

	/**
	 * With the identity serializer and no options, each discoverInterface call in the discovery
	 * test returns the ComponentInterface itself, so its name and toString can be checked
	 * directly.
	 */
	private static final DescriptionFormatter<ComponentInterface> FORMATTER = CDAUtil.getCDAFactory().newDescriptionFormatter(
		new IdentityDescriptionSerializer(), null);

	/**
	 * One instance of each service is shared by all tests and started once in the class setup; the
	 * identity checks compare SDI's answers against these very objects with assertSame.
	 */
	private static JDBCDSSearchProvider searchService = new JDBCDSSearchProvider();

	private static JDBCDSDiscoveryProvider discoveryService = new JDBCDSDiscoveryProvider();

	private static JDBCWebLocationProfile profileService = new JDBCWebLocationProfile();

	private static SDI sdi;

	private final SearchBrowseService service = sdi.searchBrowseService();

	/**
	 * The services are started before SDI is built on them, since they throw NullPointerException
	 * until initialized.
	 */
	@BeforeClass
	public static void startTheServicesOnTheSampleDatabase() throws Exception {
		Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:weborders", "SA", "");
		Statement statement = connection.createStatement();
		// Two procedures start with GET_ and so match the GET* pattern; NEXT_ORDER_ID does not,
		// and its INOUT parameter is what the discovery test expects to see as an INPUT_OUTPUT
		// port.
		statement.execute("CREATE PROCEDURE GET_ORDER_TOTAL(IN ORDER_ID INTEGER, OUT TOTAL DECIMAL(10,2)) "
			+ "BEGIN ATOMIC SET TOTAL = ORDER_ID * 2; END");
		statement.execute("CREATE PROCEDURE GET_ORDER_DATE(IN ORDER_ID INTEGER, OUT ORDERED DATE) "
			+ "BEGIN ATOMIC SET ORDERED = CURRENT_DATE; END");
		statement.execute("CREATE PROCEDURE NEXT_ORDER_ID(INOUT COUNTER BIGINT) BEGIN ATOMIC SET COUNTER = COUNTER + 1; END");
		// HSQLDB keeps a mem: database until it is shut down, so the procedures outlive this
		// connection.
		connection.close();
		searchService.initialize();
		discoveryService.initialize();
		profileService.initialize();
		sdi = SDI.instance(new JDBCWebExtensionManager(searchService, discoveryService, profileService));
	}

	/**
	 * A new mutable map is built on each call, so the discovery test can add its own entries
	 * without changing what other callers get.
	 */
	private static Map<String, Object> destinationParameters() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("IUser_ID", USER);
		parameters.put("com.sap.vds.platformspecific.properties.platform", "sapj2ee");
		return parameters;
	}

	/**
	 * A query for the procedures whose names match the pattern, after the destinations are listed.
	 */
	private ISearchQuery query(String pattern) throws Exception {
		service.getAvailableDestinations(SEARCH, destinationParameters());
		ISearchQuery query = service.createQueryForProvider(SEARCH);
		// A query with only the name set is refused, as the refusal test shows, so the object
		// type, platform and user are set as well; the name takes * as a wildcard, as GET* and
		// *TOTAL show.
		query.setValue("name", pattern);
		query.setValue("objectType", "StoredProcedure");
		query.setValue("platform", "sapj2ee");
		query.setValue("user", USER);
		return query;
	}

	/**
	 * Only the search and discovery providers have descriptors, so the count is 2. The profile is
	 * reached through the profile registry instead, and the search provider names the discovery
	 * one as its related provider.
	 */
	@Test
	public void describesAndIdentifiesTheHeldServices() throws Exception {
		Collection<SDIProviderDescriptor> all = sdi.getProviderDescriptors();
		assertEquals(2, all.size());
		SDIProviderDescriptor search = sdi.getProviderDescriptors(SearchProvider.class).iterator().next();
		assertEquals(SEARCH, search.id());
		assertTrue(search.isSearch() && search.isBrowse());
		assertTrue(sdi.getDescriptorForID(DISCOVERY).isDiscovery());
		assertSame(searchService, sdi.extensionManager().getSearchProvider(SEARCH));
		assertEquals(SEARCH, sdi.extensionManager().getProviderID(searchService));
		assertEquals(DISCOVERY, sdi.extensionManager().getProviderID(discoveryService));
		assertEquals(Collections.singletonList(SEARCH), service.getAvailableSearchProviderIDList());
		assertEquals(DISCOVERY, sdi.extensionManager().getRelatedDiscoveryProvider(SEARCH));
		assertSame(profileService, sdi.profileRegistry().getProfile("JDBCLocationProfile"));
	}

	/**
	 * The single destination ORDERS comes back from the one search provider, and the all-providers
	 * listing maps it to that provider's id.
	 */
	@Test
	public void listsTheJDBCDestinationsOfOneProviderAndOfAll() throws Exception {
		List<Destination> destinations = service.getAvailableDestinations(SEARCH, destinationParameters());
		assertEquals(1, destinations.size());
		assertEquals("ORDERS", destinations.get(0).name());
		Map<Destination, String> all = service.getAllAvailableDestinations(destinationParameters());
		assertEquals(1, all.size());
		assertEquals("ORDERS", all.keySet().iterator().next().name());
		assertEquals(SEARCH, all.values().iterator().next());
	}

	@Test
	public void searchFindsTheMatchingProceduresAsJDBCLocations() throws Exception {
		List<String> found = new ArrayList<String>();
		for (SearchResultNode node : service.search(SEARCH, query("GET*"), "ORDERS", Locale.ENGLISH)) {
			JDBCLocation location = (JDBCLocation) node.location();
			assertEquals("ORDERS", location.getDestinationName());
			assertEquals("core.gml2~res:skins.neutral.symbols.infoactors.SAPFunction16.gif",
				node.properties().getProperty("com.sap.vc", "iconName"));
			found.add(location.id());
		}
		Collections.sort(found);
		assertEquals("[PUBLIC.GET_ORDER_DATE, PUBLIC.GET_ORDER_TOTAL]", found.toString());
		List<String> labels = service.search(SEARCH, query("*TOTAL"), "ORDERS",
			(node, format, destination) -> format + ":" + destination.name() + ":" + node.location().label(), Locale.ENGLISH);
		assertEquals(Collections.singletonList(SEARCH + ":ORDERS:GET_ORDER_TOTAL"), labels);
	}

	/**
	 * Even for a location that search has just found, the provider offers nothing to browse: no
	 * roots, no children and an empty first page.
	 */
	@Test
	public void browsesNoRootsChildrenOrPages() throws Exception {
		Location location = service.search(SEARCH, query("GET_ORDER_TOTAL"), "ORDERS", Locale.ENGLISH).get(0).location();
		assertTrue(service.getRoots(SEARCH).isEmpty());
		assertTrue(service.getChildNodes(SEARCH, location).isEmpty());
		assertTrue(service.getResultPage(SEARCH, BrowseProvider.ResultsPagingIndicator.FIRST, 0, 10).isEmpty());
	}

	/**
	 * NEXT_ORDER_ID is discovered three ways: from a found location with the profile named, from
	 * destination and qualified procedure-name parameters through that profile, and from the
	 * location alone. Each must give the same interface name and a COUNTER port of kind DATA_SHARE
	 * and direction INPUT_OUTPUT, matching the INOUT parameter.
	 */
	@Test
	public void discoversAProcedureByProfileNameByLocationParametersAndByLocation() throws Exception {
		DiscoveryService discovery = sdi.discoveryService();
		Location location = service.search(SEARCH, query("NEXT_ORDER_ID"), "ORDERS", Locale.ENGLISH).get(0).location();
		Map<String, Object> parameters = destinationParameters();
		parameters.put("destination", "ORDERS");
		parameters.put("procedureName", "PUBLIC.NEXT_ORDER_ID");
		for (ComponentInterface ci : new ComponentInterface[] {
			discovery.discoverInterface(DISCOVERY, location, "JDBCLocationProfile", FORMATTER),
			discovery.discoverInterface(DISCOVERY, parameters, "JDBCLocationProfile", FORMATTER),
			discovery.discoverInterface(DISCOVERY, location, FORMATTER) }) {
			assertEquals("NEXT_ORDER_ID", ci.name());
			// The full description is the failure message, so a mismatch shows every port as it
			// was described.
			assertTrue(ci.toString(), ci.toString().contains("Port COUNTER (DATA_SHARE, INPUT_OUTPUT)"));
		}
	}

	/**
	 * A query with only a name and an unknown destination are both refused as search errors.
	 * Asking the wrong kind of provider fails with ProviderNotFoundException, as does an unknown
	 * id; the discovery id names a real provider, but not a search one.
	 */
	@Test
	public void refusesAnIncompleteQueryAnUnknownDestinationAndAProviderOfAnotherKind() throws Exception {
		ISearchQuery incomplete = service.createQueryForProvider(SEARCH);
		incomplete.setValue("name", "GET*");
		assertThrows(SearchDiscoveryException.class, () -> service.search(SEARCH, incomplete, "ORDERS", Locale.ENGLISH));
		assertThrows(SearchDiscoveryException.class, () -> service.search(SEARCH, query("GET*"), "UNKNOWN", Locale.ENGLISH));
		assertThrows(ProviderNotFoundException.class, () -> service.search(DISCOVERY, query("GET*"), "ORDERS", Locale.ENGLISH));
		assertThrows(ProviderNotFoundException.class, () -> sdi.extensionManager().getDiscoveryProvider(SEARCH));
		assertThrows(ProviderNotFoundException.class, () -> sdi.extensionManager().getSearchProvider("Unknown"));
	}

	/**
	 * A provider whose search answers null sits behind a separate SDI from newInstance, so both
	 * search forms can be checked to turn null into an empty list. The queries are still built by
	 * the shared service.
	 */
	@Test
	public void searchWithANullResultIsEmptyAndAnUnknownProviderIsNotFound() throws Exception {
		final JDBCDSSearchProvider answersNull = new JDBCDSSearchProvider() {
			@Override
			public List<SearchResultNode> search(ISearchQuery query, Destination destination) {
				return null;
			}
		};
		// This provider is initialized like the shared ones, since the services fail until
		// started.
		answersNull.initialize();
		// The override gives null, not an exception, for any name but the search id; the checks
		// below show the service still reports ProviderNotFoundException for an unknown id.
		SearchBrowseService nullService = SDI.newInstance(new JDBCWebExtensionManager(answersNull, discoveryService, profileService) {
			@Override
			public SearchProvider getSearchProvider(String name) {
				return SEARCH.equals(name) ? answersNull : null;
			}
		}).searchBrowseService();
		assertTrue(nullService.search(SEARCH, query("GET*"), "ORDERS", Locale.ENGLISH).isEmpty());
		assertTrue(nullService.search(SEARCH, query("GET*"), "ORDERS", (node, format, destination) -> format, Locale.ENGLISH).isEmpty());
		assertThrows(ProviderNotFoundException.class, () -> nullService.getAvailableDestinations("Unknown", destinationParameters()));
		assertThrows(ProviderNotFoundException.class, () -> nullService.createQueryForProvider("Unknown"));
	}

	/**
	 * A manager never handed to SDI gets a filter that accepts only the STANDALONE context. In the
	 * context this test runs in, that hides both providers from lookup and leaves the provider
	 * list empty, without touching the shared SDI.
	 */
	@Test
	public void filterForAnotherContextRefusesTheServices() {
		JDBCWebExtensionManager manager = new JDBCWebExtensionManager(searchService, discoveryService, profileService);
		manager.addExtensionFilter(new ValidContextsFilter(new OperatingContext[] { OperatingContext.STANDALONE }));
		assertThrows(ProviderNotFoundException.class, () -> manager.getSearchProvider(SEARCH));
		assertThrows(ProviderNotFoundException.class, () -> manager.getDiscoveryProvider(DISCOVERY));
		assertTrue(manager.getAvailableSearchProviders().isEmpty());
	}
}

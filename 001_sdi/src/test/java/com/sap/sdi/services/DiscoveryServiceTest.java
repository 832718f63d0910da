/*
 * Tests discovery of the sample CoordConversion interface through the DiscoveryService overloads.
 * Before each test, the singleton SDI gets a manager whose only location profile is the dummy one,
 * with DUMMY registered by hand. After each test the earlier manager is put back. Locations are
 * made either by the profile from parameters or by the service from a profile name. The profile's
 * resolver yields ComponentInterface objects, which the providers must accept.
 */
package com.sap.sdi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sap.discovery.component.description.CDAUtil;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.description.DescriptionFormatter;
import com.sap.discovery.component.description.IdentityDescriptionSerializer;
import com.sap.discovery.component.location.DefaultLocationProfile;
import com.sap.discovery.component.location.InvalidLocationException;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.reference.ReferenceFormatter;
import com.sap.sdi.SDI;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.extensions.DefaultExtensionManager;
import com.sap.sdi.extensions.ExtensionManager;
import com.sap.sdi.extensions.ProviderNotFoundException;
import com.sap.sdi.location.AcceptedResolvedTypes;
import com.sap.sdi.location.UnresolvedLocationProfileException;
import com.sap.sdi.test.DummyDiscoveryProvider;
import com.sap.sdi.test.DummyDiscoveryProvider.DummyLocationBuilder;
import com.sap.sdi.test.DummyDiscoveryProvider.DummyLocationResolver;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Discovery of the sample interface through SDI, with a manager that offers the sample's location
 * profile.
 */
public class DiscoveryServiceTest {

	private static final String DUMMY = "DummyDiscoveryProvider";

	/**
	 * Accepts only String resolved objects, so discovery through the dummy profile, which resolves
	 * to ComponentInterface, is refused with "does not accept".
	 */
	@AcceptedResolvedTypes(String.class)
	public static class StringOnlyProvider extends DummyDiscoveryProvider {
	}

	/**
	 * Accepts ComponentInterface, so the same discovery succeeds.
	 */
	@AcceptedResolvedTypes(ComponentInterface.class)
	public static class InterfaceProvider extends DummyDiscoveryProvider {
	}

	/**
	 * Registered under the name "dummy", which the by-name overloads use. It builds and resolves
	 * locations through the dummy provider's builder and resolver.
	 */
	private final LocationProfile<ComponentInterface> profile = new DefaultLocationProfile<ComponentInterface>("dummy",
		new DummyLocationBuilder(), new DummyLocationResolver());

	/**
	 * An identity serializer is used, so discoverInterface hands back the ComponentInterface
	 * itself.
	 */
	private final DescriptionFormatter<ComponentInterface> formatter = CDAUtil.getCDAFactory().newDescriptionFormatter(
		new IdentityDescriptionSerializer(), null);

	/**
	 * Location parameters naming the sample component that the dummy resolver knows.
	 */
	private final Map<String, String> params = Collections.singletonMap("name", "CoordConversion");

	/**
	 * The singleton's manager from before the test. The After method restores it.
	 */
	private ExtensionManager shared;

	private DefaultExtensionManager manager;

	private DiscoveryService service;

	@Before
	public void giveSDIAManagerWithTheSampleProfile() {
		shared = SDI.instance().extensionManager();
		// The override makes the registry see the "dummy" profile by name and by location.
		manager = new DefaultExtensionManager() {
			@Override
			public Collection<LocationProfile<?>> getAvailableLocationProfiles() {
				return Collections.<LocationProfile<?>> singleton(profile);
			}
		};
		// a subclass in another package reads no DefaultExtensions.config of its own
		manager.addProviderDefinition(DUMMY, new DummyDiscoveryProvider());
		// The manager is installed before the service is fetched, so the service works through
		// this manager. Providers added to it later, as in the accepted-types test, are found too.
		service = SDI.instance(manager).discoveryService();
	}

	@After
	public void restoreTheSharedManager() {
		SDI.instance(shared);
	}

	@Test
	public void registryFindsTheProfileByNameAndByLocation() throws Exception {
		// The registry finds the profile from its name or from any location the profile created.
		assertSame(profile, SDI.instance().profileRegistry().getProfile("dummy"));
		assertSame(profile, SDI.instance().profileRegistry().getProfile(profile.createLocation(params)));
	}

	@Test
	public void discoversTheSampleInterfaceThroughEveryOverload() throws Exception {
		Location location = profile.createLocation(params);
		// Extra arguments for the overloads that take them. They do not change the discovered
		// name.
		Map<String, String> arguments = Collections.singletonMap("detail", "full");
		// The overloads cover a bare location with the profile found by the registry, an explicit
		// profile, a profile name, and parameters turned into a location through the named
		// profile. Each must yield CoordConversion.
		for (ComponentInterface ci : Arrays.asList(service.discoverInterface(DUMMY, location, formatter),
			service.discoverInterface(DUMMY, location, profile, formatter),
			service.discoverInterface(DUMMY, location, profile, formatter, arguments),
			service.discoverInterface(DUMMY, location, "dummy", formatter),
			service.discoverInterface(DUMMY, params, "dummy", formatter),
			service.discoverInterface(DUMMY, params, "dummy", formatter, arguments))) {
			assertEquals("CoordConversion", ci.name());
		}
	}

	@Test
	public void discoversNoReferencesOfTheSampleThroughEveryOverload() throws Exception {
		Location location = profile.createLocation(params);
		// Maps each reference to its string form for the overloads that take a formatter.
		ReferenceFormatter<String> references = reference -> reference.toString();
		for (Collection<?> found : Arrays.asList(service.discoverReferences(DUMMY, location),
			service.discoverReferences(DUMMY, location, profile), service.discoverReferences(DUMMY, location, "dummy"),
			service.discoverReferences(DUMMY, params, "dummy"), service.discoverReferences(DUMMY, profile, location, references),
			service.discoverReferences(DUMMY, "dummy", location, references),
			service.discoverReferences(DUMMY, "dummy", params, references))) {
			// The sample has no references, so every overload returns an empty collection rather
			// than null.
			assertTrue(found.isEmpty());
		}
	}

	@Test
	public void providerTakesOnlyTheTypesItAccepts() throws Exception {
		// Added to the manager already inside SDI, so the service sees them without being fetched
		// again.
		manager.addProviderDefinition("StringOnly", new StringOnlyProvider());
		manager.addProviderDefinition("Interface", new InterfaceProvider());
		Location location = profile.createLocation(params);
		SearchDiscoveryException refused = assertThrows(SearchDiscoveryException.class,
			() -> service.discoverInterface("StringOnly", location, profile, formatter));
		assertTrue(refused.getMessage(), refused.getMessage().contains("does not accept"));
		assertEquals("CoordConversion", service.discoverInterface("Interface", location, profile, formatter).name());
	}

	@Test
	public void failsForAnUnknownComponentProviderOrProfileAndWithoutFormatter() throws Exception {
		// A location for a component the dummy resolver does not know.
		Location unknown = profile.createLocation(Collections.singletonMap("name", "Unknown"));
		SearchDiscoveryException notFound = assertThrows(SearchDiscoveryException.class,
			() -> service.discoverInterface(DUMMY, unknown, profile, formatter));
		// The resolver's InvalidLocationException comes back wrapped as the cause of a
		// SearchDiscoveryException.
		assertTrue(notFound.getCause() instanceof InvalidLocationException);
		// The location is also unknown here, but the unknown provider is what gets reported.
		assertThrows(ProviderNotFoundException.class, () -> service.discoverInterface("Unknown", unknown, profile, formatter));
		assertThrows(UnresolvedLocationProfileException.class, () -> service.discoverInterface(DUMMY, params, "Unknown", formatter));
		// A missing formatter is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> service.discoverInterface(DUMMY, unknown, profile, null));
		// The cast picks the formatter-taking overload for the null argument.
		assertThrows(IllegalArgumentException.class,
			() -> service.discoverReferences(DUMMY, profile, unknown, (ReferenceFormatter<String>) null));
	}
}

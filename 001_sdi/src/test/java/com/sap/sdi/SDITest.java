/*
 * Tests SDI's shared singleton and separately built instances, provider lookup by ID, and
 * extension filtering. SDI.instance() is process-wide state shared by every test. Tests that swap
 * its extension manager restore the previous one in a finally block. Tests that change
 * configuration use SDI.newInstance instead, so the singleton keeps the manager it was started
 * with.
 */
package com.sap.sdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sap.discovery.component.location.StringLocation;
import com.sap.sdi.extensions.DefaultExtensionManager;
import com.sap.sdi.extensions.ExtensionManager;
import com.sap.sdi.extensions.OperatingContext;
import com.sap.sdi.extensions.ProviderNotFoundException;
import com.sap.sdi.extensions.ValidContexts;
import com.sap.sdi.extensions.ValidContextsFilter;
import com.sap.sdi.location.UnresolvedLocationProfileException;
import com.sap.sdi.test.DummyDiscoveryProvider;
import com.sap.tc.logging.Location;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.junit.Test;

/**
 * Starting SDI from its shipped configuration, providers by ID and extension filters.
 */
public class SDITest {

	/**
	 * A freshly made DefaultExtensionManager resolves this ID to a DummyDiscoveryProvider without
	 * any addProviderDefinition call.
	 */
	private static final String DUMMY = "DummyDiscoveryProvider";

	/**
	 * A dummy provider declared valid only in DT_J2EE. It lets the filter test tell it apart from
	 * the plain dummy.
	 */
	@ValidContexts(OperatingContext.DT_J2EE)
	public static class J2EEProvider extends DummyDiscoveryProvider {
	}

	@Test
	public void startsWithTheConfiguredManagerAndItsRegistry() throws Exception {
		// The singleton comes up with a DefaultExtensionManager in the STANDALONE context. Its
		// profile registry resolves no "dummy" profile, either by name or by a location.
		SDI sdi = SDI.instance();
		assertTrue(sdi.extensionManager() instanceof DefaultExtensionManager);
		assertEquals(OperatingContext.STANDALONE, sdi.profileRegistry().context());
		assertThrows(UnresolvedLocationProfileException.class, () -> sdi.profileRegistry().getProfile("dummy"));
		assertThrows(UnresolvedLocationProfileException.class,
			() -> sdi.profileRegistry().getProfile(new StringLocation("CoordConversion")));
	}

	@Test
	public void loadsWithoutTheManagerWhenTheDefaultManagerClassIsMissing() throws Exception {
		// The class path holds only the code sources of SDI and of the logging Location class.
		URL[] classes = { SDI.class.getProtectionDomain().getCodeSource().getLocation(),
			Location.class.getProtectionDomain().getCodeSource().getLocation() };
		// The parent is the system loader's parent, so SDI and its dependencies are loaded from
		// these URLs and not from the test class path. findClass then refuses
		// DefaultExtensionManager, so SDI starts without it.
		ClassLoader withoutDefaultManager = new URLClassLoader(classes, ClassLoader.getSystemClassLoader().getParent()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				if (name.equals(DefaultExtensionManager.class.getName()))
					throw new ClassNotFoundException(name);
				return super.findClass(name);
			}
		};
		// Passing true for initialization runs SDI's static setup inside the isolated loader. That
		// SDI class is distinct from the test's own, so it can only be reached by reflection. Its
		// extensionManager() is expected to be null rather than the startup failing.
		Class<?> sdi = Class.forName(SDI.class.getName(), true, withoutDefaultManager);
		assertNull(sdi.getMethod("extensionManager").invoke(sdi.getMethod("instance").invoke(null)));
	}

	@Test
	public void configureSwitchesTheManagerByClassName() throws Exception {
		// A separate instance, so configure does not touch the singleton that other tests read.
		SDI sdi = SDI.newInstance(new DefaultExtensionManager());
		ExtensionManager before = sdi.extensionManager();
		Properties config = new Properties();
		config.setProperty("ExtensionManager", DefaultExtensionManager.class.getName());
		sdi.configure(config);
		// The same class name still yields a new manager object, so configure instantiates the
		// class instead of keeping a matching one.
		assertNotSame(before, sdi.extensionManager());
		assertTrue(sdi.extensionManager() instanceof DefaultExtensionManager);
	}

	@Test
	public void configureRefusesAMissingClassAndOneThatIsNoManager() {
		SDI sdi = SDI.newInstance(new DefaultExtensionManager());
		ExtensionManager before = sdi.extensionManager();
		// One name that does not load and one class that loads but is no ExtensionManager. Each
		// must throw SDIConfigurationException and leave the earlier manager in place.
		for (String className : new String[] { "com.sap.sdi.NoSuchManager", "java.lang.String" }) {
			Properties config = new Properties();
			config.setProperty("ExtensionManager", className);
			assertThrows(SDIConfigurationException.class, () -> sdi.configure(config));
			assertSame(before, sdi.extensionManager());
		}
	}

	@Test
	public void instanceAndNewInstanceTakeTheGivenManager() {
		// Kept so the finally block can put the singleton back the way it was.
		ExtensionManager shared = SDI.instance().extensionManager();
		ExtensionManager em = new DefaultExtensionManager();
		SDI separate = SDI.newInstance(em);
		assertNotSame(SDI.instance(), separate);
		assertSame(em, separate.extensionManager());
		assertSame(shared, SDI.instance().extensionManager());
		try {
			// instance(em) replaces the singleton's manager, and later instance() calls return
			// that same manager.
			assertSame(em, SDI.instance(em).extensionManager());
			assertSame(em, SDI.instance().extensionManager());
		} finally {
			// Without this restore, later tests would run against em instead of the configured
			// manager.
			SDI.instance(shared);
		}
	}

	@Test
	public void findsProvidersByIDAndDescribesThem() throws Exception {
		DefaultExtensionManager em = new DefaultExtensionManager();
		assertTrue(em.getDiscoveryProvider(DUMMY) instanceof DummyDiscoveryProvider);
		// Registers a provider object under an ID that the configuration does not define.
		em.addProviderDefinition("J2EE", new J2EEProvider());
		assertTrue(em.getDiscoveryProvider("J2EE") instanceof J2EEProvider);
		// The descriptor reports only the discovery kind, because J2EEProvider is a discovery
		// provider only.
		SDIProviderDescriptor descriptor = SDI.newInstance(em).getDescriptorForID("J2EE");
		assertEquals("J2EE", descriptor.id());
		assertTrue(descriptor.isDiscovery());
		assertFalse(descriptor.isSearch());
		assertFalse(descriptor.isBrowse());
	}

	@Test
	public void refusesUnknownIDsAndProvidersOfAnotherKind() {
		SDI sdi = SDI.instance();
		ExtensionManager em = sdi.extensionManager();
		assertThrows(ProviderNotFoundException.class, () -> em.getDiscoveryProvider("Unknown"));
		assertThrows(ProviderNotFoundException.class, () -> sdi.getDescriptorForID("Unknown"));
		// DUMMY is only a discovery provider, so looking it up as a search, browse or related
		// discovery provider fails. getRoots on the search/browse service fails the same way.
		assertThrows(ProviderNotFoundException.class, () -> em.getSearchProvider(DUMMY));
		assertThrows(ProviderNotFoundException.class, () -> em.getBrowseProvider(DUMMY));
		assertThrows(ProviderNotFoundException.class, () -> em.getRelatedDiscoveryProvider(DUMMY));
		assertThrows(ProviderNotFoundException.class, () -> sdi.searchBrowseService().getRoots(DUMMY));
	}

	@Test
	public void validContextsFilterAllowsOnlyProvidersValidInOneOfItsContexts() {
		// The filter allows a provider when one of the filter's contexts is among those the
		// provider declares.
		ValidContextsFilter j2ee = new ValidContextsFilter(new OperatingContext[] { OperatingContext.DT_J2EE, OperatingContext.RT_J2EE });
		assertTrue(j2ee.allows(new J2EEProvider()));
		assertFalse(new ValidContextsFilter(new OperatingContext[] { OperatingContext.STANDALONE }).allows(new J2EEProvider()));
		// The plain dummy is refused by the J2EE filter.
		assertFalse(j2ee.allows(new DummyDiscoveryProvider()));
	}
}

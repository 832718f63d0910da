/*
 * Holds the shared SDI entry point. It is a singleton built when the class loads: it reads the
 * sdi.config resource, creates an ExtensionManager class named there through reflection or falls
 * back to a default one, and keeps a location profile registry that is rebuilt when the manager
 * changes. Provider lookups and descriptor lists go through the current manager.
 */
package com.sap.sdi;

import com.sap.sdi.extensions.ExtensionManager;
import com.sap.sdi.extensions.ProviderNotFoundException;
import com.sap.sdi.location.DefaultLocationProfileRegistry;
import com.sap.sdi.location.LocationProfileRegistry;
import com.sap.sdi.services.DiscoveryService;
import com.sap.sdi.services.SearchBrowseService;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SDI extends SDILogger {
	/**
	 * Built during static initialization. The two strings below are compile-time constants, so the
	 * constructor can use them although they are declared later.
	 */
	private static SDI instance = new SDI();
	private ExtensionManager extensionManager = null;
	private Properties configuration = null;

	// Properties
	private final static String PROP_EXTENSION_MANAGER = "ExtensionManager";
	private final static String DEFAULT_EXTENSION_MANAGER_CLASS_NAME = "com.sap.sdi.extensions.DefaultExtensionManager";

	private SDI() {
		// The name is relative, so it resolves in this class's package. Any failure while loading
		// or applying the file, including a missing resource, is only logged.
		InputStream is = getClass().getResourceAsStream("sdi.config");
		// Must exist before configure runs, since configure merges entries into it.
		this.configuration = new Properties();
		try (InputStream configStream = is) {
			Properties config = new Properties();
			config.load(new BufferedInputStream(configStream));
			configure(config);
		} catch (Exception exn) {
			SDILogger.sdiLogLocation.traceThrowableT(500, "While initializing SDI instance: ", exn);
		}

		try {
			// Still null if no manager was configured or the configured one failed to load. If the
			// default also fails, the manager and the registry stay null.
			if (this.extensionManager == null) {
				if (SDILogger.sdiLogLocation.beWarning())
					SDILogger.sdiLogLocation.warningT("No extension manager defined for SDI. Falling back to default extension manager");
				updateExtensionManager(SDI.DEFAULT_EXTENSION_MANAGER_CLASS_NAME);
			}
		} catch (SDIConfigurationException exn) {
			SDILogger.sdiLogLocation.traceThrowableT(500, "While initializing SDI instance - could not instantiate the default extension manager: ", exn);
		}
	}

	public void configure(Properties config) throws SDIConfigurationException {
		if (config == null)
			return;

		// Merges into the kept configuration, overwriting keys that are already present.
		for (Object key : config.keySet()) {
			String sKey = key.toString();
			this.configuration.setProperty(sKey, config.getProperty(sKey));
		}
		// Rescans the whole merged configuration, so while an ExtensionManager entry exists every
		// call creates a new manager, even if config lacked that key.
		updateFromConfiguration();
	}

	private void updateFromConfiguration() throws SDIConfigurationException {
		if (this.configuration == null) {
			instance.err("SDI.updateFromConfiguration: configuration is null");
			throw new SDIConfigurationException("Configuration is null");
		}

		for (Object k : this.configuration.keySet()) {
			String key = k.toString();
			// Matched case-insensitively. If several keys differ only in case, each is applied in
			// iteration order and the last one wins.
			if (PROP_EXTENSION_MANAGER.equalsIgnoreCase(key)) {
				String className = this.configuration.getProperty(key);
				updateExtensionManager(className);
			}
		}
	}

	public static synchronized SDI instance() {
		return instance;
	}

	/**
	 * Runs the full constructor, including config loading and the fallback, and then replaces that
	 * manager with em. The shared instance is left untouched.
	 */
	public static SDI newInstance(ExtensionManager em) {
		if (em == null)
			throw new IllegalArgumentException("Extension manager cannot be null when initializing an SDI instance");
		SDI ret = new SDI();
		ret.setExtensionManager(em);
		return ret;
	}

	public static synchronized SDI instance(ExtensionManager em) throws IllegalArgumentException {
		if (em == null)
			throw new IllegalArgumentException("Extension manager cannot be null when requesting SDI instance");
		SDI.instance.setExtensionManager(em);
		return instance;
	}

	public synchronized ExtensionManager extensionManager() {
		return this.extensionManager;
	}

	private void updateExtensionManager(String className) throws SDIConfigurationException {
		try {
			@SuppressWarnings("unchecked")
			Class<ExtensionManager> cls = (Class<ExtensionManager>) Class.forName(className);
			setExtensionManager(cls.newInstance());
		} catch (ClassNotFoundException exn) {
			exn(exn, "Invalid extension manager configuration. Class not found: ");
			throw new SDIConfigurationException(PROP_EXTENSION_MANAGER, "Class not found", exn);
		} catch (ClassCastException exn) {
			exn(exn, "Invalid extension manager configuration. Class is not an extension manager: ");
			throw new SDIConfigurationException(PROP_EXTENSION_MANAGER, "Class is not an extension manager", exn);
		} catch (IllegalAccessException exn) {
			exn(exn, "Invalid extension manager configuration. Cannot access class for extension manager: ");
			throw new SDIConfigurationException(PROP_EXTENSION_MANAGER, "Cannot access class for extension manager", exn);
		} catch (InstantiationException exn) {
			exn(exn, "Invalid extension manager configuration. Cannot instantiate extension manager: ");
			throw new SDIConfigurationException(PROP_EXTENSION_MANAGER, "Cannot instantiate extension manager", exn);
		}
	}

	public synchronized void setExtensionManager(ExtensionManager em) {
		if (em == null)
			throw new IllegalArgumentException("While setting extension manager: argument is null");
		// The registry is rebuilt only when em is not equal to the current manager.
		if (!em.equals(this.extensionManager)) {
			this.extensionManager = em;
			DefaultLocationProfileRegistry dlpr = new DefaultLocationProfileRegistry();
			dlpr.init(em);
			locationProfileRegistry = dlpr;
		}
	}

	public synchronized void clearExtensionManager() {
		// The registry built for the previous manager stays in place.
		this.extensionManager = null;
	}

	private LocationProfileRegistry locationProfileRegistry = null;

	public synchronized LocationProfileRegistry profileRegistry() {
		return this.locationProfileRegistry;
	}

	public SearchBrowseService searchBrowseService() {
		return new SearchBrowseService(this);
	}

	public DiscoveryService discoveryService() {
		return new DiscoveryService(this);
	}
	
	private SDIProviderDescriptor createDescriptorForProvider(String id,SDIProvider provider) {
		if (provider == null)
			throw new IllegalArgumentException("Cannot create a descriptor for a null provider");	
		return new SDIProviderDescriptorImpl(id,provider.getClass());
	}
	
	/**
	 * Tries browse, then discovery, then search. Not-found from the first two is ignored, but the
	 * search lookup's exception propagates. A null from it makes the descriptor call throw
	 * IllegalArgumentException.
	 */
	public SDIProviderDescriptor getDescriptorForID(String id) throws ProviderNotFoundException {
		SDIProvider provider = null;
		ExtensionManager em = extensionManager();
		try{
			provider = em.getBrowseProvider(id);
		}catch(ProviderNotFoundException exn){}
		try{
			if (provider==null)
				provider = em.getDiscoveryProvider(id);
		}catch(ProviderNotFoundException exn){}
		if (provider==null)
			provider = em.getSearchProvider(id);
		return createDescriptorForProvider(id,provider);
	} 

	public Collection<SDIProviderDescriptor> getProviderDescriptors() {
		return getProviderDescriptors(null);
	}

	/**
	 * With null, every provider is kept. Otherwise a provider is kept only if its runtime class is
	 * assignable to providerClass.
	 */
	public Collection<SDIProviderDescriptor> getProviderDescriptors(Class<? extends SDIProvider> providerClass) {
		List<SDIProviderDescriptor> ret = new LinkedList<SDIProviderDescriptor>();
		ExtensionManager em = extensionManager();
		Map<String,SDIProvider> allProviders = em.getAllProviders();
		for(String providerID : allProviders.keySet()) {
			SDIProvider provider = allProviders.get(providerID);
			if (providerClass == null || providerClass.isAssignableFrom(provider.getClass()))
				ret.add(createDescriptorForProvider(providerID,provider));
		}
		return ret;
	}

}

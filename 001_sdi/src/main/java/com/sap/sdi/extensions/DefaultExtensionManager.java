package com.sap.sdi.extensions;

import com.sap.discovery.component.location.LocationProfile;
import com.sap.sdi.SDILogger;
import com.sap.sdi.SDIProvider;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.discovery.DiscoveryProvider;
import com.sap.sdi.search.BrowseProvider;
import com.sap.sdi.search.SearchProvider;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The default extension manager is in charge of returning an instance of a specific extension. The providers it knows are read
 * from the DefaultExtensions.config resource, mapping provider IDs to provider class names.
 */
public class DefaultExtensionManager extends AbstractExtensionManager {

    private SDILogger logger = new SDILogger();

    // Contains instances of custom providers sorted by their IDs
    Map<String, SDIProvider> providerInstanceMap = null;

    /**
     * A failure to read the config file is only logged. The manager then has no providers unless
     * some are added later through addProviderDefinition.
     */
    public DefaultExtensionManager() {
        providerInstanceMap = new HashMap<String, SDIProvider>();
        try {
            loadExtensions();
        } catch (IOException exn) {
            logger.exn(exn, "While loading default extensions: ");
        }
    }

    /**
     * Returns a new instance of the browse provider registered under name
     */
    public BrowseProvider getBrowseProvider(String name) throws ProviderNotFoundException {
        try {
            // All three getters request a fresh instance. A provider of another kind registered
            // under this ID shows up as a ClassCastException and is reported as not found.
            return (BrowseProvider) getProvider(name, true);
        } catch (ClassCastException exn) {
            logger.exn(exn, "Cannot find a browse provider with the given name");
            throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, name,
                "Cannot find a browse provider with the given name", exn);
        }
    }

    /**
     * The discovery name is the name of the discovery framework to return
     */
    public DiscoveryProvider getDiscoveryProvider(String name) throws ProviderNotFoundException {
        try {
            return (DiscoveryProvider) getProvider(name, true);
        } catch (ClassCastException exn) {
            logger.exn(exn, "Cannot find a discovery provider with the given name");
            throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.DISCOVERY, name,
                "Cannot find a discovery provider with the given name", exn);
        }
    }

    public SearchProvider getSearchProvider(String name) throws ProviderNotFoundException {
        try {
            return (SearchProvider) getProvider(name, true);
        } catch (ClassCastException exn) {
            logger.exn(exn, "Cannot find a search provider with the given name");
            throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, name,
                "Cannot find a search provider with the given name", exn);
        }

    }

    /**
     * Returns a new instance of the SDI Provider instance (the provider has no state) or the singleton provider instance associated
     * with id
     * 
     * @param id
     *            of the provider to return
     */
    private SDIProvider getProvider(String id, boolean newInstance) throws ProviderNotFoundException {
        // A null or empty ID is a caller error and throws IllegalArgumentException rather than
        // ProviderNotFoundException.
        if (id == null || "".equals(id)) {
            throw new IllegalArgumentException("Cannot retrieve provider: provider ID cannot be null or empty");
        }
        // Only IDs added through addProviderDefinition are found, including the IDs read from the
        // config file.
        if (!(providerInstanceMap.containsKey(id))) {
            throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.UNDEFINED, id,
                "DefaultExtensionManager.getProvider: ");
        }
        SDIProvider provider = providerInstanceMap.get(id);
        if (newInstance) {
            // The new instance comes from the class of the registered instance, so that class
            // needs an accessible no-argument constructor. No state of the registered instance is
            // carried over.
            Class<? extends SDIProvider> providerClass = provider.getClass();
            try {
                return providerClass.newInstance();
            } catch (Exception exn) {
                logger.exn(exn,
                    "DefaultExtensionManager.getProvider: Exception while instantiating new provider instance: ");
                throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.UNDEFINED, id,
                    "DefaultExtensionManager.getProvider: Exception while instantiating new provider instance: ", exn);
            }
        } else {
            return provider;
        }
    }

    /**
     * Adds a provider definition in the provider instance map.
     */
    public void addProviderDefinition(String id, SDIProvider provider) {
        if (id == null || "".equals(id)) {
            throw new IllegalArgumentException("Provider ID cannot be null when adding a provider");
        }
        if (provider == null) {
            throw new IllegalArgumentException("Provider cannot be null when adding a provider");
        }
        // A repeated ID replaces the earlier provider.
        providerInstanceMap.put(id, provider);
    }

    /**
     * Loads the extensions definition file
     */
    @SuppressWarnings("unchecked")
    private void loadExtensions() throws IOException {
        Properties extensions = new Properties();
        InputStream inputFile = null;
        try {
            inputFile = new BufferedInputStream(this.getClass().getResourceAsStream("DefaultExtensions.config"));
            extensions.load(inputFile);
            // Each entry maps a provider ID to a fully qualified class name. A class that fails to
            // load or instantiate is logged and skipped, so the remaining providers still load.
            for (Object k : extensions.keySet()) { // provider ID -> provider class name
                String key = k.toString();
                String className = extensions.getProperty(key);
                try {
                    // Instantiated once here to confirm the class can be created; the result is
                    // kept as the registered instance.
                    Class<SDIProvider> providerClass = (Class<SDIProvider>) Class.forName(className);
                    SDIProvider provider = providerClass.newInstance();
                    addProviderDefinition(key, provider);
                } catch (ClassNotFoundException exn) {
                    logger.exn(exn, "While loading provider ('" + key + "') provider class not found: ");
                } catch (Exception exn) {
                    logger.exn(exn, "While loading provider ('" + key + "'): ");
                }
            }
        } finally {
            // Closing in finally releases the stream even when load throws.
            if (inputFile != null) {
                inputFile.close();
            }
        }
    }

    // Always stand alone
    public OperatingContext getOperatingContext() {
        return OperatingContext.STANDALONE;
    }

    @Override
    public Collection<LocationProfile<?>> getAvailableLocationProfiles() {
        return Collections.emptySet();
    }

    // Not supported: always returns null
    public String getProviderID(SDIProvider provider) {
        return null;
    }

}

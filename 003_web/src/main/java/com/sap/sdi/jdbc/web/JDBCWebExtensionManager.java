package com.sap.sdi.jdbc.web;

import com.sap.discovery.component.location.LocationProfile;
import com.sap.sdi.SDIProvider;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.discovery.DiscoveryProvider;
import com.sap.sdi.extensions.AbstractExtensionManager;
import com.sap.sdi.extensions.ExtensionFilterException;
import com.sap.sdi.extensions.OperatingContext;
import com.sap.sdi.extensions.ProviderNotFoundException;
import com.sap.sdi.extensions.ValidContextsFilter;
import com.sap.sdi.jdbc.web.location.JDBCWebLocationProfile;
import com.sap.sdi.search.BrowseProvider;
import com.sap.sdi.search.SearchProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The extension manager of the J2EE deployment. It holds the started JDBC services under their provider IDs and hands out
 * those instances themselves, as far as the extension filters allow them. Made in the DT_J2EE context, it filters out the
 * providers that are not valid there.
 */
public class JDBCWebExtensionManager extends AbstractExtensionManager {

    /**
     * ID of the JDBC search provider service.
     */
    public static final String SEARCH_PROVIDER_ID = "SDIJDBCSearchProvider";

    /**
     * ID of the JDBC discovery provider service, as the search service's RelatedDiscoveryProvider annotation names it.
     */
    public static final String DISCOVERY_PROVIDER_ID = "SDIJDBCProvider";

    // The started services sorted by their IDs
    private Map<String, SDIProvider> providers = new HashMap<String, SDIProvider>();

    private JDBCWebLocationProfile locationProfile = null;

    /**
     * Holds the given services, which the container must have initialized.
     */
    public JDBCWebExtensionManager(JDBCDSSearchProvider searchProvider, JDBCDSDiscoveryProvider discoveryProvider,
        JDBCWebLocationProfile locationProfile) {
        providers.put(SEARCH_PROVIDER_ID, searchProvider);
        providers.put(DISCOVERY_PROVIDER_ID, discoveryProvider);
        this.locationProfile = locationProfile;
        addExtensionFilter(new ValidContextsFilter(new OperatingContext[] { getOperatingContext() }));
    }

    /**
     * Returns the provider held under id if it is of the given kind and the filters allow it.
     */
    private SDIProvider getProvider(String id, Class<? extends SDIProvider> kind, SearchDiscoveryException.SBIService service)
        throws ProviderNotFoundException {
        SDIProvider provider = providers.get(id);
        if (!kind.isInstance(provider)) {
            throw new ProviderNotFoundException(service, id, "Cannot find a " + kind.getSimpleName() + " with the given name");
        }
        try {
            filterProvider(provider, service);
        } catch (ExtensionFilterException exn) {
            throw new ProviderNotFoundException(service, id, "The provider is not allowed here", exn);
        }
        return provider;
    }

    public BrowseProvider getBrowseProvider(String name) throws ProviderNotFoundException {
        return (BrowseProvider) getProvider(name, BrowseProvider.class, SearchDiscoveryException.SBIService.SEARCH_BROWSE);
    }

    public SearchProvider getSearchProvider(String name) throws ProviderNotFoundException {
        return (SearchProvider) getProvider(name, SearchProvider.class, SearchDiscoveryException.SBIService.SEARCH_BROWSE);
    }

    public DiscoveryProvider getDiscoveryProvider(String name) throws ProviderNotFoundException {
        return (DiscoveryProvider) getProvider(name, DiscoveryProvider.class, SearchDiscoveryException.SBIService.DISCOVERY);
    }

    /**
     * Returns the held search providers that the filters allow.
     */
    @Override
    public Collection<SearchProvider> getAvailableSearchProviders() {
        List<SearchProvider> ret = new LinkedList<SearchProvider>();
        for (SDIProvider provider : providers.values()) {
            if (provider instanceof SearchProvider && filterProviderWithoutException(provider)) {
                ret.add((SearchProvider) provider);
            }
        }
        return ret;
    }

    // Always in the J2EE design time
    public OperatingContext getOperatingContext() {
        return OperatingContext.DT_J2EE;
    }

    @Override
    public Collection<LocationProfile<?>> getAvailableLocationProfiles() {
        return Collections.<LocationProfile<?>> singleton(locationProfile);
    }

    /**
     * Returns the ID the provider is held under, or null for a provider this manager does not hold.
     */
    public String getProviderID(SDIProvider provider) {
        for (Map.Entry<String, SDIProvider> entry : providers.entrySet()) {
            if (entry.getValue().equals(provider)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public Map<String, SDIProvider> getAllProviders() {
        return Collections.unmodifiableMap(providers);
    }

}

package com.sap.sdi.extensions;

import com.sap.discovery.component.location.LocationProfile;
import com.sap.sdi.SDIProvider;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.search.SearchProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

/**
 * Holds the extension filters. Lookups of available providers, profiles and provider IDs return
 * empty collections unless a subclass overrides them.
 */
public abstract class AbstractExtensionManager implements ExtensionManager {
    /**
     * A set, so adding the same filter twice keeps one entry, and filters are applied in no fixed
     * order.
     */
    private Collection<ExtensionFilter> filters = new HashSet<ExtensionFilter>();

    public Collection<LocationProfile<?>> getAvailableLocationProfiles() {
        return Collections.emptyList();
    }

    public Collection<SearchProvider> getAvailableSearchProviders() throws SearchDiscoveryException {
        return Collections.emptyList();
    }

    /**
     * Add a new extension filter to the current ExtensionManager in order to allow/disallow loading a provider. Null filters are
     * ignored.
     */
    public void addExtensionFilter(ExtensionFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }

    }

    /**
     * Checks the provider against all registered filters.
     * 
     * @param provider
     *            the SDIProvider instance to validate
     * @throws ExtensionFilterException
     *             if some of the registered filters do not allow this provider
     */
    protected void filterProvider(SDIProvider provider, SearchDiscoveryException.SBIService service)
            throws ExtensionFilterException {
        // A null provider passes without any check. The first filter that rejects the provider
        // aborts the loop with an exception naming that filter.
        if (provider != null) {
            for (ExtensionFilter filter : filters) {
                if (!filter.allows(provider)) {
                    throw new ExtensionFilterException(filter, service, "Provider '" + provider.getClass().getName()
                            + "' was filtered out");
                }
            }
        }
    }

    /**
     * 
     * @param provider
     * @return true if every registered filter allows the provider. Returns false if the provider is null or explicitly rejected by
     *         at least one filter
     */
    protected boolean filterProviderWithoutException(SDIProvider provider) {
        // Unlike filterProvider, a null provider counts as rejected here. With no filters
        // registered, any non-null provider is allowed.
        if (provider != null) {
            for (ExtensionFilter filter : filters) {
                if (!filter.allows(provider)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the id of the discovery provider related to the search provider whose id is searchProviderID
     */
    public String getRelatedDiscoveryProvider(String searchProviderID) throws ProviderNotFoundException {
        // Passes this manager, so the subclass's getSearchProvider and getBrowseProvider decide
        // which provider is inspected.
        return ExtensionManagerUtil.getRelatedDiscoveryProviderIDFromSearchProviderID(searchProviderID, this);
    }

    /*
     * By default does not return any information on provider IDs...
     */
    public Map<String, SDIProvider> getAllProviders() {
        return Collections.emptyMap();
    }

}

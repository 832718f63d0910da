package com.sap.sdi.extensions;

import com.sap.discovery.component.location.LocationProfile;
import com.sap.sdi.SDIProvider;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.discovery.DiscoveryProvider;
import com.sap.sdi.search.BrowseProvider;
import com.sap.sdi.search.SearchProvider;

import java.util.Collection;
import java.util.Map;

/**
 * Entry point for getting search, browse and discovery providers by ID, and for registering
 * filters that limit which providers are allowed. getRelatedDiscoveryProvider looks up the ID as a
 * search provider first and then as a browse provider. For that fallback to work, search and
 * browse IDs must share one namespace.
 */
public interface ExtensionManager {

    /**
     * The method that must be implemented in order for the SBI implementation to retrieve new instance of BrowseProviders
     * 
     * @param name
     *            which usually the human-readable name of the provider to retrieve
     * @return an instance of the BrowseProvider if the extension is registered in the extension manager
     */
    public BrowseProvider getBrowseProvider(String name) throws ProviderNotFoundException;

    /**
     * The method that must be implemented in order for the SBI implementation to retrieve new instance of SearchProviders
     * 
     * @param name
     *            which usually the human-readable name of the provider to retrieve
     * @return an instance of the SearchProvider if the extension is registered in the extension manager
     */
    public SearchProvider getSearchProvider(String name) throws ProviderNotFoundException;

    /**
     * 
     * @return A list of available and loaded search providers
     */
    public Collection<SearchProvider> getAvailableSearchProviders() throws SearchDiscoveryException;

    /**
     * The method that must be implemented in order for the SBI implementation to retrieve new instance of DiscoveryProviders
     * 
     * @param name
     *            which usually the human-readable name of the provider to retrieve
     * @return an instance of the DiscoveryProvider if the extension is registered in the extension manager
     */
    public DiscoveryProvider getDiscoveryProvider(String name) throws ProviderNotFoundException;

    /**
     * A method to return the context the extension manager is currently running in
     * 
     * @return OperatingContext value which is implementation specific
     */
    public OperatingContext getOperatingContext();

    /**
     * @return the Location Profiles that shall be exposed to end-users so that they can
     *         interact with defined components
     */
    public Collection<LocationProfile<?>> getAvailableLocationProfiles();

    /**
     * Adds an extension filter to the Extension Manager filter list.
     * 
     * @param filter
     */
    public void addExtensionFilter(ExtensionFilter filter);

    /**
     * Returns the provider ID associated with provider.
     */
    public String getProviderID(SDIProvider provider);

    /**
     * Returns the ID of the discovery provider related to the searchProviderID search provider, that is, the provider which can
     * discover elements from the search provider results
     */
    public String getRelatedDiscoveryProvider(String searchProviderID) throws ProviderNotFoundException;

    /**
     * Returns all providers (search, browse and discovery) registered in the Extension Manager. DOES NOT CREATE NEW INSTANCES: USE
     * with care.
     */
    public Map<String, SDIProvider> getAllProviders();

}

package com.sap.sdi.extensions;

import com.sap.sdi.SDI;
import com.sap.sdi.SDIProvider;

/**
 * A helper class that is able to retrieve additional information on a provider given the extension manager instance that has been
 * used to load it...
 */
public class ExtensionManagerUtil {

    /**
     * 
     * @param extManager
     *            An extension manager implementation which must not be null
     * @return The ID of the related discovery provider (see the RelatedDiscoveryProvider annotation), or null if the provider has
     *         no such annotation
     */
    public static final String getRelatedDiscoveryProviderIDFromSearchProviderID(String searchProviderID,
        ExtensionManager extManager) throws ProviderNotFoundException {
        SDIProvider provider = null;
        if (extManager != null) {
            if (SDI.instance().isInfo()) {
                SDI.instance().info("ExtensionManagerUtil: Using extension manager: " + extManager.getClass().getName());
            }
            // First try the search provider
            try {
                // Search providers take precedence. The browse lookup runs only when no search
                // provider has this ID.
                provider = extManager.getSearchProvider(searchProviderID);
            } catch (ProviderNotFoundException exn) { // search provider could not be found
                if (SDI.instance().isWarn()) {
                    SDI.instance().warn(
                        "Could not find a search provider with ID: " + searchProviderID
                                + ". Trying to locate a browse provider with that name");
                }
                // A ProviderNotFoundException from this second lookup propagates to the caller.
                provider = extManager.getBrowseProvider(searchProviderID); // so if we cannot find a browse provider with id here we are stuck
            }
        } else {
            throw new IllegalArgumentException(
                "Extension Manager cannot be null when looking for providers in ExtensionManagerUtil");
        }
        Class<? extends SDIProvider> clazz = provider.getClass();
        // The annotation is read from the runtime class and is not marked inherited, so it must
        // sit on the concrete provider class. Its RUNTIME retention makes it readable here.
        RelatedDiscoveryProvider discoveryProviderMetadata = clazz.getAnnotation(RelatedDiscoveryProvider.class);
        if (discoveryProviderMetadata != null) {
            return discoveryProviderMetadata.id();
        } else {
            if (SDI.instance().isWarn()) {
                SDI.instance().warn(
                    "Provider: " + searchProviderID + " has no related discovery provider information (missing annotation)");
            }
            // Null means the provider declares no related discovery provider; it does not signal a
            // lookup failure.
            return null;
        }
    }
}

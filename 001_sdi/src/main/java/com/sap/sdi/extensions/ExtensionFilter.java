package com.sap.sdi.extensions;

import com.sap.sdi.SDIProvider;

/**
 * A filter that allows filtering out providers whose metadata do not allow their loading in specific context. See:
 * {@link com.sap.sdi.extensions.ValidContexts} and {@link com.sap.sdi.extensions.ValidContextsFilter}
 */
public interface ExtensionFilter {
    
    /**
     * 
     * @param provider An instance of the provider to check
     * @return true if the provider is allowed by this filter. False else
     */
    public boolean allows(SDIProvider provider);
    
}

/*
 * Signals that a provider ID could not be resolved, appending the provider name to whatever
 * message is given.
 */
package com.sap.sdi.extensions;

import com.sap.sdi.SearchDiscoveryException;

public class ProviderNotFoundException extends SearchDiscoveryException {

    private static final long serialVersionUID = 1L;

    public ProviderNotFoundException(SBIService serviceID, String providerName, String message, Exception cause) {
        // A null message yields just " Provider name: foo"; otherwise the suffix follows the
        // message, e.g. "...getProvider:  Provider name: foo".
        super(serviceID, message == null ? " Provider name: " + providerName : message + " Provider name: " + providerName,
            cause);
    }

    public ProviderNotFoundException(SBIService serviceID, String providerName, String message) {
        super(serviceID, message == null ? " Provider name: " + providerName : message + " Provider name: " + providerName);
    }

}

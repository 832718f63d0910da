/*
 * Carries the ExtensionFilter that rejected a provider, along with the usual service ID, message
 * and optional cause; the two-argument constructor omits the service ID.
 */
package com.sap.sdi.extensions;

import com.sap.sdi.SearchDiscoveryException;

/**
 * An exception thrown when an ExtensionFilter rejects a provider
 */
public class ExtensionFilterException extends SearchDiscoveryException {

    private static final long serialVersionUID = 1L;

    private ExtensionFilter filter = null;

    public ExtensionFilterException(ExtensionFilter filter, SBIService serviceID, String message, Exception cause) {
        super(serviceID, message, cause);
        this.filter = filter;
    }

    public ExtensionFilterException(ExtensionFilter filter, SBIService serviceID, String message) {
        super(serviceID, message);
        this.filter = filter;
    }

    public ExtensionFilterException(ExtensionFilter filter, String message) {
        super(message);
        this.filter = filter;
    }

    @Override
    public String getMessage() {
        // Appends the filter's toString so logs name the rejecting filter, e.g. "Provider 'X' was
        // filtered out for filter: ValidContextsFilter [DT_J2EE]"; a null filter prints "Unknown".
        return super.getMessage() + " for filter: " + (filter == null ? "Unknown" : filter.toString());
    }
}

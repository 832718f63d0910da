package com.sap.sdi.discovery;

import com.sap.sdi.SearchDiscoveryException;

// Thrown when a discovery provider does not support the requested component
public class ComponentNotSupportedException extends SearchDiscoveryException {

    private static final long serialVersionUID = 1L;

    /**
     * Always reported against the DISCOVERY service, whichever constructor is used.
     */
    public ComponentNotSupportedException(String message, Exception cause) {
        super(SBIService.DISCOVERY, message, cause);
    }

    public ComponentNotSupportedException(String message) {
        super(SBIService.DISCOVERY, message);
    }

}

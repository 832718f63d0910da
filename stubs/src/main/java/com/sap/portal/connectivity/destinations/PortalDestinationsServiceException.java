/*
 * Stand-in for the portal destinations service: a destination that cannot be had.
 */
package com.sap.portal.connectivity.destinations;

public class PortalDestinationsServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PortalDestinationsServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}

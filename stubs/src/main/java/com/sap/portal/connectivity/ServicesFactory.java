/*
 * Stand-in for the portal destinations service: gives the one destinations service.
 */
package com.sap.portal.connectivity;

import com.sap.portal.connectivity.destinations.DestinationsService;
import com.sap.portal.connectivity.destinations.IDestinationsService;

import java.io.IOException;

public class ServicesFactory {

	private static IDestinationsService destinationService = null;

	public static synchronized IDestinationsService getDestinationService() throws IOException {
		if (destinationService == null) {
			destinationService = new DestinationsService();
		}
		return destinationService;
	}
}

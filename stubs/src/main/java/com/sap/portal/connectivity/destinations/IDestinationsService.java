/*
 * Stand-in for the portal destinations service: names of and connections to destinations.
 */
package com.sap.portal.connectivity.destinations;

import com.sap.security.api.IUser;
import com.sapportals.connector.connection.IConnection;

public interface IDestinationsService {

	/**
	 * The names of the destinations that pass every filter.
	 */
	String[] getDestinationNames(IUser user, DestinationFilter[] filters);

	IConnection getConnection(IUser user, String destinationName, DestinationFilter filter)
		throws PortalDestinationsServiceException;
}

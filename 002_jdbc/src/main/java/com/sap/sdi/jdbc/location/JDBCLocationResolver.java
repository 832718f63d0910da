/*
 * Turns a JDBCLocation into a stored procedure wrapper by passing the location's platform, user,
 * destination and procedure name to CFConnectionUtil. A lookup failure comes back as
 * InvalidLocationException with the original SearchDiscoveryException kept as its cause.
 */
package com.sap.sdi.jdbc.location;

import com.sap.discovery.component.location.AbstractLocationResolver;
import com.sap.discovery.component.location.InvalidLocationException;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.ResolvableLocations;
import com.sap.sdi.SDI;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.jdbc.common.CFConnectionUtil;
import com.sap.sdi.jdbc.common.FunctionWrapper;
import com.sap.security.api.IUser;

import java.security.Principal;

@ResolvableLocations({JDBCLocation.class})

public class JDBCLocationResolver extends AbstractLocationResolver<Object> {
	@Override
	protected Object resolveImpl(Location l) throws InvalidLocationException {

		FunctionWrapper storedProcedureWrapper = null;

		// The cast assumes a JDBCLocation, the one type listed in ResolvableLocations; any other
		// Location type throws ClassCastException here.
		JDBCLocation loc = (JDBCLocation) l;

		Principal userPrincipal = loc.getUser();
		String destinationName = loc.getDestinationName();
		String storedProcedureName = loc.getProcedureName();
		String platform = loc.getPlatform();
		
		// get user from principal, and retrieve stored procedure wrapper
		try{
			// The principal is cast to IUser, so a principal of another type throws
			// ClassCastException rather than InvalidLocationException.
			storedProcedureWrapper = CFConnectionUtil.getStoredProcedureWrapper(platform, (IUser) userPrincipal, destinationName, storedProcedureName, 2);
		} catch(SearchDiscoveryException e) {
			// A lookup failure is logged and raised as an invalid location.
			SDI.instance().exn(e, "While resolving JDBC Location: "); //$NON-NLS-1$
			throw new InvalidLocationException(e.getMessage(), e);
		}
		
		return storedProcedureWrapper;
	}
}

/*
 * Gives JDBC locations a profile named "JDBCLocationProfile" by wrapping a DefaultLocationProfile
 * built with a JDBCLocationBuilder and a JDBCLocationResolver. Each method forwards to that
 * wrapped profile, so creating a location runs through the builder and resolving one runs through
 * the resolver.
 */
package com.sap.sdi.jdbc.location;

import com.sap.discovery.component.location.DefaultLocationProfile;
import com.sap.discovery.component.location.InvalidLocationException;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationInstantiationException;
import com.sap.discovery.component.location.LocationMismatchException;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.location.LocationResolver;

import java.util.Map;

public class JDBCLocationProfile implements LocationProfile<Object> {

	/**
	 * Set once in the constructor and only read afterwards by the forwarding methods.
	 */
	DefaultLocationProfile<Object> theProfile = null;
	private static final String PROFILE_NAME = "JDBCLocationProfile"; //$NON-NLS-1$
	
	public JDBCLocationProfile() {
		theProfile = new DefaultLocationProfile<Object>(PROFILE_NAME, new JDBCLocationBuilder(), new JDBCLocationResolver());
	}

	public String name() {
		return theProfile.name();
	}

	public Object resolve(Location location) throws InvalidLocationException, LocationMismatchException {
		return theProfile.resolve(location);
	}

	public Location createLocation(Map<String, ? extends Object> paramsMap)throws IllegalArgumentException, LocationInstantiationException{
		return theProfile.createLocation(paramsMap);
	}
	public LocationResolver<Object> resolver() {
		return theProfile.resolver();
	}
}

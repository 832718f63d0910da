package com.sap.sdi.location;

import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.sdi.extensions.OperatingContext;

/**
 * Root Interface for the management of SDI location profile
 */
public interface LocationProfileRegistry {

	/**
	 * Get the OperatingContext for this registry
	 * 
	 * @return the OperatingContext of this registry
	 * 
	 */
	OperatingContext context();

	/**
	 * retrieve a location profile instance given its name
	 * 
	 * @param name
	 * @return location profile instance for searched name
	 * @throws UnresolvedLocationProfileException 
	 */
	LocationProfile<?> getProfile(String name) throws UnresolvedLocationProfileException;

	/**
	 * retrieve the location profile that can handle the given location instance
	 * 
	 * @param l
	 * @return LocationProfile that could handle given location
	 * @throws UnresolvedLocationProfileException 
	 */
	LocationProfile<?> getProfile(Location l) throws UnresolvedLocationProfileException;

}

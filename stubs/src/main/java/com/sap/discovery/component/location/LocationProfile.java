/*
 * Stand-in for the component description library: makes locations and resolves them, under a name.
 */
package com.sap.discovery.component.location;

import java.util.Map;

public interface LocationProfile<T> {

	String name();

	T resolve(Location location) throws InvalidLocationException, LocationMismatchException;

	Location createLocation(Map<String, ? extends Object> params) throws IllegalArgumentException, LocationInstantiationException;

	LocationResolver<T> resolver();
}

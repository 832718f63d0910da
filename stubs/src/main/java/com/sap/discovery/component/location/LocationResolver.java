/*
 * Stand-in for the component description library: turns a location into what it names.
 */
package com.sap.discovery.component.location;

public interface LocationResolver<T> {

	T resolve(Location location) throws InvalidLocationException, LocationMismatchException;

	/**
	 * True where type is assignable from the type this resolver resolves to.
	 */
	boolean canResolveTo(Class<? extends Object> type);
}

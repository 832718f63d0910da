/*
 * Stand-in for the component description library: a location of a class that the resolver does not take.
 */
package com.sap.discovery.component.location;

public class LocationMismatchException extends Exception {

	private static final long serialVersionUID = 1L;

	public LocationMismatchException(String message) {
		super(message);
	}
}

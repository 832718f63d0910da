/*
 * Stand-in for the component description library: a location could not be made from its parameters.
 */
package com.sap.discovery.component.location;

public class LocationInstantiationException extends Exception {

	private static final long serialVersionUID = 1L;

	public LocationInstantiationException(String message) {
		super(message);
	}
}

/*
 * Stand-in for the component description library: a location names nothing that can be resolved.
 */
package com.sap.discovery.component.location;

public class InvalidLocationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidLocationException(String message) {
		super(message);
	}

	public InvalidLocationException(String message, Throwable cause) {
		super(message, cause);
	}
}

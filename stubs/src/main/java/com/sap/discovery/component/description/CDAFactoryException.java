/*
 * Stand-in for the component description library: a description element could not be made.
 */
package com.sap.discovery.component.description;

public class CDAFactoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public CDAFactoryException(String message) {
		super(message);
	}
}

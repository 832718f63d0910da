/*
 * Stand-in for the component description library: a second usage of one name.
 */
package com.sap.discovery.component.description;

public class NotUniqueException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotUniqueException(String message) {
		super(message);
	}
}

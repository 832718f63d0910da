/*
 * Stand-in for the component description library: a description could not be formatted.
 */
package com.sap.discovery.component;

public class CDAFormattingException extends Exception {

	private static final long serialVersionUID = 1L;

	public CDAFormattingException(String message) {
		super(message);
	}
}

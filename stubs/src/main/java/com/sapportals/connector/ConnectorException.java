/*
 * Stand-in for the connector framework: a failure of a connector.
 */
package com.sapportals.connector;

public class ConnectorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectorException(String message) {
		super(message);
	}

	public ConnectorException(String message, Throwable cause) {
		super(message, cause);
	}
}

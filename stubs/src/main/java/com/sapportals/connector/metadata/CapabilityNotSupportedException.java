/*
 * Stand-in for the connector framework: a connection without the asked capability.
 */
package com.sapportals.connector.metadata;

import com.sapportals.connector.ConnectorException;

public class CapabilityNotSupportedException extends ConnectorException {

	private static final long serialVersionUID = 1L;

	public CapabilityNotSupportedException(String message) {
		super(message);
	}
}

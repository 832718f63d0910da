/*
 * Stand-in for the connector framework: no function of the asked name.
 */
package com.sapportals.connector.metadata.functions;

import com.sapportals.connector.ConnectorException;

public class FunctionNotFoundException extends ConnectorException {

	private static final long serialVersionUID = 1L;

	public FunctionNotFoundException(String message) {
		super(message);
	}
}

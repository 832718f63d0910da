/*
 * Stand-in for the connector framework: no field at the asked index.
 */
package com.sapportals.connector.metadata.structures;

import com.sapportals.connector.ConnectorException;

public class FieldNotFoundException extends ConnectorException {

	private static final long serialVersionUID = 1L;

	public FieldNotFoundException(String message) {
		super(message);
	}
}

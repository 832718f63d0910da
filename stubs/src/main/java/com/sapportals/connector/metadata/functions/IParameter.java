/*
 * Stand-in for the connector framework: a parameter of a function.
 */
package com.sapportals.connector.metadata.functions;

import com.sapportals.connector.ConnectorException;
import com.sapportals.connector.metadata.structures.IStructure;

public interface IParameter {

	String getName();

	String getUniqueName();

	IStructure getStructure() throws ConnectorException;

	/**
	 * 1 for an optional parameter, else 0.
	 */
	int isOptional();

	String getDescription();
}

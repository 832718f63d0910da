/*
 * Stand-in for the connector framework: the functions that a connection reaches.
 */
package com.sapportals.connector.metadata.functions;

import com.sapportals.connector.ConnectorException;

import java.util.Set;

public interface IFunctionsMetaData {

	/**
	 * The functions whose name and schema match the patterns, where * is any text.
	 */
	Set<IFunction> getFunctions(String namePattern, String schemaPattern) throws ConnectorException;

	IFunction getFunction(String uniqueName) throws ConnectorException;
}

/*
 * Stand-in for the connector framework: a function of a back end.
 */
package com.sapportals.connector.metadata.functions;

import com.sapportals.connector.ConnectorException;

import java.util.List;

public interface IFunction {

	String getName();

	String getUniqueName();

	/**
	 * The parameters of a direction: 1 in, 2 out (and the return value), 3 in and out.
	 */
	List<IParameter> getParameters(int direction) throws ConnectorException;
}

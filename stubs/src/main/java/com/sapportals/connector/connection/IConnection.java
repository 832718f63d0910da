/*
 * Stand-in for the connector framework: a connection to a back end.
 */
package com.sapportals.connector.connection;

import com.sapportals.connector.metadata.CapabilityNotSupportedException;
import com.sapportals.connector.metadata.functions.IFunctionsMetaData;

import javax.resource.ResourceException;

public interface IConnection {

	IFunctionsMetaData getFunctionsMetaData() throws CapabilityNotSupportedException;

	void close() throws ResourceException;
}

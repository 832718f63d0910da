/*
 * Pairs one stored-procedure function with the connection it came from; closing the wrapper closes
 * that connection.
 */
package com.sap.sdi.jdbc.common;

import com.sapportals.connector.connection.IConnection;
import com.sapportals.connector.metadata.functions.IFunction;

public class FunctionWrapper extends ResourceHandler<IFunction>
{

	public FunctionWrapper( IFunction storedProcedure, IConnection connection)
	{
		super(connection, storedProcedure);
	}
	
}

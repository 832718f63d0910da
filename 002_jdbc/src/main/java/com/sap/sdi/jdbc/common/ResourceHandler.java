/*
 * Base for handlers that own one connection together with the object obtained through it. Closing
 * the handler releases that connection.
 */
package com.sap.sdi.jdbc.common;

import com.sapportals.connector.connection.IConnection;

import javax.resource.ResourceException;

abstract class ResourceHandler<T>
{
	private IConnection connection = null;
	private T wrappedObject = null;
	
	ResourceHandler( IConnection conn, T obj)
	{
		this.connection = conn;
		this.wrappedObject = obj;
	}

	public T getWrappedObject()
	{
		return wrappedObject;
	}
	
	public void close() throws ResourceException
	{
		// With a null connection, close does nothing.
		if  (this.connection != null)
			connection.close();
	}
}

/*
 * Gathers functions into a LinkedList owned together with one connection. Closing the handler
 * closes the connection, while the list stays readable through getWrappedObject.
 */
package com.sap.sdi.jdbc.common;

import com.sapportals.connector.connection.IConnection;
import com.sapportals.connector.metadata.functions.IFunction;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class FunctionsResourcesHandler extends ResourceHandler<List<IFunction>> {

    public FunctionsResourcesHandler(IConnection conn) {
        super(conn, new LinkedList<IFunction>());
    }
    
    public void addFunction(IFunction func) {
        // Null functions are dropped, so the list holds only non-null entries; a null collection
        // adds nothing.
        if (func != null) {
            getWrappedObject().add(func);
        }
    }
    
    public void addFunctions(Collection<IFunction> functions) {
        if (functions != null) {
            for (IFunction n : functions) {
                addFunction(n);
            }
        }
    }
}

/*
 * Finds the portal destinations service for a platform and uses it to list destination names and
 * to open connections to one destination. Destinations and connections are filtered by the fixed
 * JDBC_SOURCE value paired with a caller-supplied type. Stored-procedure metadata comes back in
 * handlers that own the open connection, and the caller must close it. If a step fails after the
 * connection is open, closeConnection releases it before the exception is thrown. Most failures
 * are logged and rethrown as SearchDiscoveryException, but findFunctions passes destination and
 * connector exceptions through unchanged.
 */
package com.sap.sdi.jdbc.common;

import com.sap.portal.connectivity.ServicesFactory;
import com.sap.portal.connectivity.destinations.DestinationFilter;
import com.sap.portal.connectivity.destinations.IDestinationsService;
import com.sap.portal.connectivity.destinations.PortalDestinationsServiceException;
import com.sap.sdi.SDILogger;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.security.api.IUser;
import com.sapportals.connector.ConnectorException;
import com.sapportals.connector.connection.IConnection;
import com.sapportals.connector.metadata.CapabilityNotSupportedException;
import com.sapportals.connector.metadata.functions.FunctionNotFoundException;
import com.sapportals.connector.metadata.functions.IFunction;
import com.sapportals.connector.metadata.functions.IFunctionsMetaData;

import java.util.Hashtable;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.resource.ResourceException;

public class CFConnectionUtil
{

	/**
	 * Always the first argument of the DestinationFilter built by getFilter; the caller's type is
	 * the second.
	 */
	private static final int JDBC_SOURCE = 4;

	// logger for the JDBC log location
	private static SDILogger logger = UtilHelper.getJDBCLogger(); 

	/**
	 * These texts are resolved once, at class load, with a null locale. Messages therefore uses
	 * the locale of the user logged in at that moment, or en_US, for every later call.
	 */
	private static final String MSG_COULD_NOT_FIND_DESTINATION_SERVICE = Messages.getString("XMSG_CFConnectionUtil_ERR.0",null); //$NON-NLS-1$
	private static final String MSG_COULD_NOT_GET_DESTINATIONS_NAMES = Messages.getString("XMSG_CFConnectionUtil_ERR.1",null); //$NON-NLS-1$
	private static final String MSG_COULD_NOT_GET_CONNECTION = Messages.getString("XMSG_CFConnectionUtil_ERR.2",null); //$NON-NLS-1$
	private static final String MSG_COULD_NOT_GET_FUNCTIONS_METADATA = Messages.getString("XMSG_CFConnectionUtil_ERR.3",null); //$NON-NLS-1$
	private static final String MSG_COULD_NOT_GET_FUNCTION_METADATA = Messages.getString("XMSG_CFConnectionUtil_ERR.3",null); //$NON-NLS-1$
	/**
	 * Suffix placed before the destination name in exception texts; the next constant is placed
	 * before the procedure name.
	 */
	private static final String MSG_FOR_DESTINATION_NAME = Messages.getString("XMSG_CFConnectionUtil_ERR.4",null); //$NON-NLS-1$
	private static final String MSG_FOR_STORED_PROCEDURE = Messages.getString("XMSG_CFConnectionUtil_ERR.5",null); //$NON-NLS-1$

	
	/**
	 * J2EE is chosen when the platform is null, empty or "sapj2ee", and the service then comes
	 * from ServicesFactory. Any other value is looked up through JNDI with the portal registry as
	 * the initial context factory. Naming errors on that path are only logged and leave the
	 * service null. The check at the end turns any null into SearchDiscoveryException, so callers
	 * never receive null.
	 */
	protected static IDestinationsService getDestinationService(String platform) throws SearchDiscoveryException
	{
		
		IDestinationsService destinationsService = null;
		boolean isJ2EE = false;
		
		logger.entering("CFConnectionUtil.getDestinationService"); //$NON-NLS-1$

		// check if this is a call on j2ee or not
		if ( platform == null || platform.equals("") || platform.equals("sapj2ee") ) //$NON-NLS-1$ //$NON-NLS-2$
			isJ2EE = true;
		else 
			isJ2EE = false;
		
		if(isJ2EE)
		{
			try
			{
			    destinationsService = ServicesFactory.getDestinationService(); 
			}
			catch (Exception e)
			{
				// The original exception is only logged, not chained, so the thrown exception
				// carries just the message.
				logger.exn(e,MSG_COULD_NOT_FIND_DESTINATION_SERVICE);
				throw new SearchDiscoveryException(MSG_COULD_NOT_FIND_DESTINATION_SERVICE);
			}
		}
		else
		{
			// outside j2ee the service is looked up through the portal registry
			Hashtable<Object, Object> env = new Hashtable<Object, Object>();  
			env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,  
			"com.sapportals.portal.prt.registry.PortalRegistryFactory");  
			InitialContext context = null;  
			try
			{
				context = new InitialContext(env);
			}
			catch (NamingException e1)
			{
				logger.exn(e1,"While retrieving initial context for portal registry factory: ");
			}  
			try
			{
				// A failed InitialContext leaves context null, so the lookup is skipped and the
				// final null check reports the failure.
				if (context != null)
					destinationsService = (IDestinationsService) context.lookup("/broker/services/com.sap.portal.ivs.connectorservice.DestinationsService");
			}
			catch (Exception e1)
			{
				logger.exn(e1,"While looking up destination service: ");
			}		
		}
		
		// This check also catches a factory call on the J2EE path that returned null without
		// throwing.
		if(destinationsService ==  null)
		{
			logger.err(true,MSG_COULD_NOT_FIND_DESTINATION_SERVICE);
			throw new SearchDiscoveryException(MSG_COULD_NOT_FIND_DESTINATION_SERVICE);
		}
		return destinationsService;
	}
	
	/**
	 * Returns the destination names visible to the user that match one filter for the given type.
	 * The array is returned exactly as the service produced it. Only runtime failures from the
	 * service are wrapped here; a failed service lookup is already a SearchDiscoveryException.
	 */
	public static String[] getDestinations(String platform, IUser userPrincipal, int type) throws SearchDiscoveryException{

		String[] destinations = null;

		logger.entering("CFConnectionUtil.getDestinations"); //$NON-NLS-1$

		IDestinationsService destinationService = getDestinationService(platform);

		// call the destination service
		try
		{
			destinations = destinationService.getDestinationNames(userPrincipal, new DestinationFilter[] { CFConnectionUtil.getFilter(type) });
		}catch (RuntimeException e) {
			logger.exn(e,MSG_COULD_NOT_GET_DESTINATIONS_NAMES);
			throw new SearchDiscoveryException(MSG_COULD_NOT_GET_DESTINATIONS_NAMES);
		}

		return destinations;
	}

	/**
	 * Builds a new filter on every call, pairing JDBC_SOURCE with the caller's type.
	 */
	private static DestinationFilter getFilter(int type)
	{
		logger.entering("CFConnectionUtil.getFilter"); //$NON-NLS-1$

		// create a filter on the given destination type
		return new DestinationFilter(JDBC_SOURCE, type);

	}
	
	
	/**
	 * Opens a connection, reads its function metadata and looks up one function by the exact
	 * procedure name. Every failure after the connection opens closes it before throwing. On
	 * success the connection goes to the returned FunctionWrapper, and the caller must close that
	 * wrapper.
	 */
	public static FunctionWrapper getStoredProcedureWrapper(String platform, IUser userPrincipal, String destinationName, String storedProcedureName, int type) throws SearchDiscoveryException
	{
		IFunction storedProcedure = null;

		IDestinationsService destinationService = CFConnectionUtil.getDestinationService(platform);

		IConnection connection = null;
		
		try
		{
			// No connection exists yet if this fails, so nothing needs closing in this catch.
			connection = destinationService.getConnection(userPrincipal, destinationName, CFConnectionUtil.getFilter(type));
		}catch (PortalDestinationsServiceException e) {
			logger.exn(e,MSG_COULD_NOT_GET_CONNECTION + ", for destination name: " + destinationName); //$NON-NLS-1$ //$NON-NLS-2$
			throw new SearchDiscoveryException(MSG_COULD_NOT_GET_CONNECTION + ", for destination name: " + destinationName); //$NON-NLS-1$
		}

		IFunctionsMetaData fmd = null;
		
		try
		{
			fmd = connection.getFunctionsMetaData();
		} catch (CapabilityNotSupportedException e1) {
			logger.exn(e1,MSG_COULD_NOT_GET_FUNCTIONS_METADATA + ", for destination name: " + destinationName); //$NON-NLS-1$
			// Closed here because no handler owns the connection yet; without this it would stay
			// open.
			closeConnection(connection);
			throw new SearchDiscoveryException(MSG_COULD_NOT_GET_FUNCTIONS_METADATA + CFConnectionUtil.MSG_FOR_DESTINATION_NAME + destinationName);
		}

		try
		{
			 storedProcedure = fmd.getFunction( storedProcedureName );
		} catch (FunctionNotFoundException e2) {
			logger.exn(e2,MSG_COULD_NOT_GET_FUNCTION_METADATA + ", for destination name: " + destinationName + ", for stored procedure: " + storedProcedureName);  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			closeConnection(connection);
			throw new SearchDiscoveryException(MSG_COULD_NOT_GET_FUNCTION_METADATA + CFConnectionUtil.MSG_FOR_DESTINATION_NAME + destinationName + CFConnectionUtil.MSG_FOR_STORED_PROCEDURE + storedProcedureName);
		}
		catch (ConnectorException e2) {
			logger.exn(e2,MSG_COULD_NOT_GET_FUNCTION_METADATA + ", for destination name: " + destinationName + ", for stored procedure: " + storedProcedureName);  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$			
			closeConnection(connection);
			throw new SearchDiscoveryException(MSG_COULD_NOT_GET_FUNCTION_METADATA + CFConnectionUtil.MSG_FOR_DESTINATION_NAME + destinationName + CFConnectionUtil.MSG_FOR_STORED_PROCEDURE + storedProcedureName);
		}

		// Ownership passes here; from now on, closing the connection is the caller's job through
		// the wrapper.
		return new FunctionWrapper( storedProcedure, connection );
	}

	/**
	 * Closes a connection that no handler owns yet. A close failure is only logged, so it does not
	 * hide the exception in flight.
	 */
	private static void closeConnection(IConnection connection)
	{
		try
		{
			connection.close();
		}
		catch (ResourceException e)
		{
			logger.exn(e, "While closing the connection: "); //$NON-NLS-1$
		}
	}
	
		
	public static final String IUSER_PARAM_NAME = "IUser_ID"; //$NON-NLS-1$
    public static final String DEST_PARAM_NAME = "destination"; //$NON-NLS-1$
    public static final String PROC_PARAM_NAME = "procedureName"; //$NON-NLS-1$
    public static final String PROC_PARAM_DISPLAY_NAME = "procedureDisplayName"; //$NON-NLS-1$
    public static final String REIMPORT_RT_VERSION = "reimportRTVersion"; //$NON-NLS-1$
      
    public static final String DS_PLATFORM_PARAM_NAME = "com.sap.vds.platformspecific.properties.platform"; //$NON-NLS-1$
    
    /**
     * The same literal that getDestinationService treats as the J2EE platform.
     */
    private static final String DS_PLATFORM_PARAM_VALUE = "sapj2ee"; //$NON-NLS-1$
    

    /**
     * Looks up the functions matching the query (the part after the first '.')
     * at the given destination. The returned handler holds the connection and
     * must be closed by the caller.
     */
    public static FunctionsResourcesHandler findFunctions(String platform, IUser user, String destinationName, String funcQuery, int type) throws PortalDestinationsServiceException, FunctionNotFoundException, ConnectorException, SearchDiscoveryException {    	
        // The guard avoids building the string when debug is off. When debug is on, user must be
        // non-null because getName is called.
        if(logger.isDBG()) logger.dbg("CFConnectionUtil.findFunctions: platform=" + platform + ",user=" + user.getName() + ",destination=" + destinationName + ",query=" + funcQuery);
    	
        IDestinationsService destinationService = CFConnectionUtil.getDestinationService(platform);

        // Exceptions from getConnection propagate as-is; there is no connection to close yet.
        IConnection connection = destinationService.getConnection(user, destinationName, CFConnectionUtil.getFilter(type));

        Set<IFunction> functions = null;
        try {
            IFunctionsMetaData fmd = connection.getFunctionsMetaData();
            
            // Only the part after the first '.' is used as the function pattern: "dest.PROC_A"
            // gives "PROC_A". The "*" is passed through unchanged as the second pattern argument.
            functions = fmd.getFunctions(CFConnectionUtil.getFuncName(funcQuery), "*"); //$NON-NLS-1$
        } catch (ConnectorException e) {
            // The connection is closed and the same exception is rethrown, so the caller sees the
            // original connector error type.
            closeConnection(connection);
            throw e;
        }
        if(logger.isDBG()) logger.dbg("Function metadata returned: Total: " + functions.size()); //$NON-NLS-1$
        
        // The handler now owns the connection; addFunctions skips null entries.
        FunctionsResourcesHandler ret = new FunctionsResourcesHandler(connection);
        ret.addFunctions(functions);
        return ret;
    }
    
    /**
     * Cuts at the first '.' only: "a.b.c" gives "b.c", "x." gives "", and a name with no dot is
     * returned unchanged.
     */
    private static String getFuncName(String funcUniqueName) {
    	int ind = funcUniqueName.indexOf('.');
    	if (ind > -1) {
    		return funcUniqueName.substring(ind+1);
    	}
    	return funcUniqueName;
    }
}

/*
 * Keeps one logger for the "com.sap.sdi.jdbc" location, created at class load and returned to
 * every caller.
 */
package com.sap.sdi.jdbc.common;

import com.sap.sdi.SDILogger;
import com.sap.tc.logging.Location;

public class UtilHelper
{

	private static Location jdbcLogLocation = Location.getLocation("com.sap.sdi.jdbc"); //$NON-NLS-1$
	
	private static SDILogger logger = new SDILogger(jdbcLogLocation); 
	
	public static SDILogger getJDBCLogger( )
	{
		return logger; 
	}

}

/*
 * Turns the parameter map given to the builder into a JDBCLocation, reading six entries by the
 * keys listed in the LocationParameters annotation and casting each to the type at the same
 * position in its types array.
 */
package com.sap.sdi.jdbc.location;

import com.sap.discovery.component.location.AbstractLocationBuilder;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationInstantiationException;
import com.sap.discovery.component.location.LocationParameters;

import java.security.Principal;
import java.util.Map;

public class JDBCLocationBuilder extends AbstractLocationBuilder {

	@Override
	@LocationParameters(names={"IUser_ID","destination","procedureName", "procedureDisplayName", "com.sap.vds.platformspecific.properties.platform", "reimportRTVersion"},types={java.security.Principal.class, String.class, String.class, String.class, String.class, String.class} ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	protected Location createLocationImpl(Map<String, ? extends Object> params)throws LocationInstantiationException {

    	
		// A missing key gives null and an entry of another type throws ClassCastException; null or
		// empty values are not checked here but left for the JDBCLocation constructor, which
		// throws IllegalArgumentException rather than LocationInstantiationException.
		Principal user = (Principal)params.get("IUser_ID"); //$NON-NLS-1$
    	String destName =  (String)params.get("destination"); //$NON-NLS-1$
    	String procName = (String)params.get("procedureName"); //$NON-NLS-1$
    	String procDisplayName = (String)params.get("procedureDisplayName"); //$NON-NLS-1$
    	String platform = (String)params.get("com.sap.vds.platformspecific.properties.platform"); //$NON-NLS-1$
    	String rtVersion = (String)params.get("reimportRTVersion"); //$NON-NLS-1$
    	
    	
		return new JDBCLocation(user, destName, procName, procDisplayName, platform, rtVersion);
	}

}

/*
 * Holds what identifies one stored procedure behind a JDBC destination for one user, checks it
 * when constructed and hands it back through getters. JDBCLocationBuilder creates it from a
 * parameter map. JDBCLocationResolver reads the user, destination, procedure name and platform to
 * look the procedure up. id() returns the procedure name and label() the display name, which falls
 * back to that name when none is given.
 */
package com.sap.sdi.jdbc.location;

import com.sap.discovery.component.contract.ComponentContract;
import com.sap.discovery.component.contract.RemoteFunction;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.location.Location;
import com.sap.sdi.jdbc.common.Messages;
import com.sap.sdi.jdbc.common.UtilHelper;

import java.security.Principal;

public class JDBCLocation implements Location {

	protected String destinationName = null;
	protected String procedureName = null;
	protected String procedureDisplayName = null;
	protected Principal user = null;
	protected String platform = null;
	protected String rtVersion = null;
	/**
	 * Left null until the first contract() call, then cached and returned by later calls.
	 */
	protected ComponentContract contract = null;
	
	public JDBCLocation(Principal user, String dest, String procedureName, String procedureDisplayName, String platform, String rtVersion){
		// The checks run in the order user, destination, procedure name, and the first one that
		// fails throws; platform and rtVersion are never checked and may stay null.
		if (user == null){
			throw new IllegalArgumentException(Messages.getString("XMSG_JDBCLocation_ERR.0", null)); //$NON-NLS-1$
		} else if (dest == null || "".equals(dest)){ //$NON-NLS-1$
			throw new IllegalArgumentException(Messages.getString("XMSG_JDBCLocation_ERR.1", null)); //$NON-NLS-1$
		} else if (procedureName == null || "".equals(procedureName)){ //$NON-NLS-1$
			throw new IllegalArgumentException(Messages.getString("XMSG_JDBCLocation_ERR.2", null)); //$NON-NLS-1$
		} else {
			this.user = user;
			this.destinationName = dest;
			this.procedureName = procedureName;
			// A null or empty display name falls back to the procedure name, so label() never
			// returns empty: procedureName "P1" with display name "" gives label "P1".
			if (procedureDisplayName == null || "".equals(procedureDisplayName)){
				this.procedureDisplayName = procedureName;
			} else {
				this.procedureDisplayName = procedureDisplayName;
			}
			this.platform = platform;
			this.rtVersion = rtVersion;
		}
	}

	public Principal getUser(){
		return this.user;
	}

	public String getDestinationName(){
		return destinationName;
	}

	public String getProcedureName(){
		return procedureName;
	}

	public String getProcedureDisplayName(){
		return procedureDisplayName;
	}

	public String getPlatform(){
		return platform;
	}

	public String getRTVersion()
	{
		return rtVersion;
	}

   /**
    * Returns a human readable, non-unique name of this location suitable for
    * presenting within UI.
    * 
    * @see #id()
    */
	public String label(){
		return procedureDisplayName;
	}

   /**
    * A unique identifier of this Location.
    */
	public String id(){
		return procedureName;
	}

   /**
    * The data acquisition/processing contract for this location.
    */
	@Deprecated
	public ComponentContract contract(){
		// If building the contract throws, the error is logged and null is returned, and the field
		// stays null so the next call tries again.
		if(contract == null) {
			try{
				contract = new RemoteFunction(){
					public String id() {
						return "com.sap.vc.jdbc.RemoteFunction"; //$NON-NLS-1$
					}
					public void setUnderlyingComponent(ComponentInterface comp)
					throws IllegalArgumentException {
						//ignore: as there is no underlying component
					}
				};
				
			} catch (Exception exn){
				UtilHelper.getJDBCLogger().exn( exn, "While trying to retrieve a location's contract - could not create contract instance"); //$NON-NLS-1$
			}
		}
		return contract;
	}


	@Override
	public String toString(){
		// The constructor rejects a null user, so getName() can be called here; the display name
		// and platform are not shown.
		return "JDBC Location[User name: " + this.user.getName() + ", destination name: " + this.destinationName + ", procedure name: " + this.procedureName + ", rtVersion: " + rtVersion +  "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

}

/*
 * Stand-in for the portal registry: a JNDI initial-context factory whose context gives the
 * destinations service under its registry name.
 */
package com.sapportals.portal.prt.registry;

import com.sap.portal.connectivity.ServicesFactory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class PortalRegistryFactory implements InitialContextFactory {

	private static final String DESTINATIONS_SERVICE = "/broker/services/com.sap.portal.ivs.connectorservice.DestinationsService";

	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		return new InitialContext(true) {
			@Override
			public Object lookup(String name) throws NamingException {
				if (!DESTINATIONS_SERVICE.equals(name)) {
					throw new NameNotFoundException(name);
				}
				try {
					return ServicesFactory.getDestinationService();
				} catch (Exception exn) {
					NamingException ne = new NamingException("Cannot read the destinations");
					ne.setRootCause(exn);
					throw ne;
				}
			}
		};
	}
}

/*
 * Stand-in for the portal destinations service: the destinations set up in destinations.properties
 * on the class path, each as NAME.source, NAME.type, NAME.url, NAME.user and NAME.password.
 */
package com.sap.portal.connectivity.destinations;

import com.sap.security.api.IUser;
import com.sapportals.connector.connection.IConnection;
import com.sapportals.connector.connection.JDBCConnection;

import java.io.IOException;
import java.io.InputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class DestinationsService implements IDestinationsService {

	private final Properties destinations = new Properties();

	public DestinationsService() throws IOException {
		InputStream in = DestinationsService.class.getResourceAsStream("/destinations.properties");
		if (in != null) {
			try {
				destinations.load(in);
			} finally {
				in.close();
			}
		}
	}

	private boolean passes(String name, DestinationFilter filter) {
		return filter.passes(destinations.getProperty(name + ".source"), destinations.getProperty(name + ".type"));
	}

	public String[] getDestinationNames(IUser user, DestinationFilter[] filters) {
		Set<String> names = new TreeSet<String>();
		for (String key : destinations.stringPropertyNames()) {
			if (key.endsWith(".source")) {
				String name = key.substring(0, key.length() - ".source".length());
				boolean passes = true;
				for (DestinationFilter filter : filters) {
					passes &= passes(name, filter);
				}
				if (passes) {
					names.add(name);
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public IConnection getConnection(IUser user, String destinationName, DestinationFilter filter)
		throws PortalDestinationsServiceException {
		if (!passes(destinationName, filter)) {
			throw new PortalDestinationsServiceException("No such destination: " + destinationName, null);
		}
		try {
			return new JDBCConnection(DriverManager.getConnection(destinations.getProperty(destinationName + ".url"),
				destinations.getProperty(destinationName + ".user"), destinations.getProperty(destinationName + ".password")));
		} catch (SQLException exn) {
			throw new PortalDestinationsServiceException("Cannot connect to destination " + destinationName, exn);
		}
	}
}

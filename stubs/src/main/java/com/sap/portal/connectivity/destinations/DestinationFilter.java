/*
 * Stand-in for the portal destinations service: passes the destinations of one source and type.
 */
package com.sap.portal.connectivity.destinations;

public class DestinationFilter {

	private final int source;
	private final int type;

	public DestinationFilter(int source, int type) {
		this.source = source;
		this.type = type;
	}

	boolean passes(String destinationSource, String destinationType) {
		return String.valueOf(source).equals(destinationSource) && String.valueOf(type).equals(destinationType);
	}
}

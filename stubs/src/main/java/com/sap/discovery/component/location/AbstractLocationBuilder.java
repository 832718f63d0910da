/*
 * Stand-in for the component description library: makes locations from named parameters.
 */
package com.sap.discovery.component.location;

import java.util.Map;

public abstract class AbstractLocationBuilder {

	public Location createLocation(Map<String, ? extends Object> params) throws LocationInstantiationException {
		return createLocationImpl(params);
	}

	protected abstract Location createLocationImpl(Map<String, ? extends Object> params) throws LocationInstantiationException;
}

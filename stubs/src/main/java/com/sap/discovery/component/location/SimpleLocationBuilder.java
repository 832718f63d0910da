/*
 * Stand-in for the component description library: makes a StringLocation from the name parameter or from a string.
 */
package com.sap.discovery.component.location;

import java.util.Map;

public class SimpleLocationBuilder extends AbstractLocationBuilder {

	public Location createLocationFromString(String s) throws LocationInstantiationException {
		if (s == null) {
			throw new LocationInstantiationException("Cannot make a location from a null string");
		}
		return new StringLocation(s);
	}

	@LocationParameters(names = "name", types = String.class)
	protected Location createLocationImpl(Map<String, ? extends Object> params) throws LocationInstantiationException {
		Object name = params.get("name");
		if (!(name instanceof String)) {
			throw new LocationInstantiationException("A location needs the string parameter 'name'");
		}
		return createLocationFromString((String) name);
	}
}

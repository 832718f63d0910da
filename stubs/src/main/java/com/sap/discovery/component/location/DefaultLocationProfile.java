/*
 * Stand-in for the component description library: a profile that hands on to a builder and a resolver.
 */
package com.sap.discovery.component.location;

import java.util.Map;

public class DefaultLocationProfile<T> implements LocationProfile<T> {

	private final String name;
	private final AbstractLocationBuilder builder;
	private final LocationResolver<T> resolver;

	public DefaultLocationProfile(String name, AbstractLocationBuilder builder, LocationResolver<T> resolver) {
		this.name = name;
		this.builder = builder;
		this.resolver = resolver;
	}

	public String name() {
		return name;
	}

	public T resolve(Location location) throws InvalidLocationException, LocationMismatchException {
		return resolver.resolve(location);
	}

	public Location createLocation(Map<String, ? extends Object> params) throws LocationInstantiationException {
		return builder.createLocation(params);
	}

	public LocationResolver<T> resolver() {
		return resolver;
	}
}

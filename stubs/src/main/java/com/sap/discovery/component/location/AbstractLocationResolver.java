/*
 * Stand-in for the component description library: a resolver that takes only the location classes of its @ResolvableLocations.
 */
package com.sap.discovery.component.location;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractLocationResolver<T> implements LocationResolver<T> {

	public T resolve(Location location) throws InvalidLocationException, LocationMismatchException {
		ResolvableLocations resolvable = getClass().getAnnotation(ResolvableLocations.class);
		if (resolvable != null) {
			for (Class<? extends Location> c : resolvable.value()) {
				if (c.isInstance(location)) {
					return resolveImpl(location);
				}
			}
		}
		throw new LocationMismatchException(getClass().getName() + " cannot resolve location: " + location);
	}

	protected abstract T resolveImpl(Location location) throws InvalidLocationException;

	/**
	 * The type resolved to is the type argument that the subclass gives this class.
	 */
	public boolean canResolveTo(Class<? extends Object> type) {
		Class<?> c = getClass();
		while (c.getSuperclass() != AbstractLocationResolver.class) {
			c = c.getSuperclass();
		}
		Type resolved = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
		return resolved instanceof Class && type.isAssignableFrom((Class<?>) resolved);
	}
}

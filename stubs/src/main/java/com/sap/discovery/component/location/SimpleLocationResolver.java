/*
 * Stand-in for the component description library: resolves a StringLocation to its string.
 */
package com.sap.discovery.component.location;

@ResolvableLocations({StringLocation.class})
public class SimpleLocationResolver extends AbstractLocationResolver<String> {

	protected String resolveImpl(Location location) {
		return location.id();
	}
}

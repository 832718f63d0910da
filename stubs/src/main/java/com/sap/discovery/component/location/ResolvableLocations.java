/*
 * Stand-in for the component description library: the location classes that a resolver takes.
 */
package com.sap.discovery.component.location;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResolvableLocations {

	Class<? extends Location>[] value();
}

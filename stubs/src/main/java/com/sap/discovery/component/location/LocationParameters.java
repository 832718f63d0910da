/*
 * Stand-in for the component description library: the names and types of the parameters that a location is made from.
 */
package com.sap.discovery.component.location;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LocationParameters {

	String[] names();

	Class<?>[] types();
}

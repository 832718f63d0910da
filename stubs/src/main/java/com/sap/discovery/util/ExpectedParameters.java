/*
 * Stand-in for the component description library: the names and types of the parameters that a
 * method expects in its Map argument.
 */
package com.sap.discovery.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExpectedParameters {

	String[] names();

	Class<?>[] types();
}

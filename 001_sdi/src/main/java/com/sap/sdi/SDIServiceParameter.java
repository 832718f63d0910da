package com.sap.sdi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that is used to declaratively specify the parameters of a service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD})
public @interface SDIServiceParameter {
	// Retained at run time, so it is visible through reflection on methods. Members left unset are
	// empty strings.
	public String name() default "";
	public String value() default "";
}

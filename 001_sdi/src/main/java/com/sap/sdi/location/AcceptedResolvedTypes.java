package com.sap.sdi.location;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a resolver to specify which classes its resolve methods will return.
 * It defines all possible returned types, not a subset.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AcceptedResolvedTypes {

	/**
	 * Complete set of classes the resolve methods may return; RUNTIME retention lets reflection
	 * read it.
	 */
	Class<?> [] value();
	
}

package com.sap.sdi.extensions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The provider ID related to a discovery provider (for a Search or Browse provider)
 * 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RelatedDiscoveryProvider {

    /**
     * ID under which the related discovery provider is registered in the extension manager.
     */
    String id();

}

package com.sap.sdi.extensions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the operating contexts in which a provider implementation is valid. Filters such as ValidContextsFilter check these
 * constraints when providers are loaded.
 * 
 * <p/>
 * Example: <br/>
 * <code>@ValidContexts(value = {OperatingContext.DT_J2EE})<br/>
 * public class HostBrowseProvider implements BrowseProvider {<br/>
 * ......<br/>
 * }</code><br/>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ValidContexts {

    /**
     * Read through getClass() at runtime. A provider passes a filter when any listed context is
     * among the filter's contexts.
     */
    OperatingContext[] value();

}

package com.sap.sdi.destinations;

import com.sap.discovery.component.description.QualifiedProperties;

/**
 * A named destination together with its qualified properties.
 */
public interface Destination {

    /**
     * Namespace of the label holding the type of a destination.
     */
    public static final String SDI_TYPE_NS = "com.sap.sdi.type";

    /**
     * Key of the label, within SDI_TYPE_NS, whose value gives the type of the destination.
     */
    public static final String SDI_TYPE_KEY = "label";

    public String name();

    // properties describing this destination
    public QualifiedProperties properties();

}

package com.sap.sdi.discovery;

import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.reference.ComponentReference;
import com.sap.sdi.SDIProvider;
import com.sap.sdi.SearchDiscoveryException;

import java.util.List;
import java.util.Map;

/**
 * The DiscoveryProvider interface must be implemented in order for developers to be able to create their own discovery logic.
 */
public interface DiscoveryProvider extends SDIProvider {

    /**
     * Returns the component interface metadata information.
     * 
     * @param location
     *            - a component on which discovery is requested
     */
    ComponentInterface discoverInterface(Location location) throws SearchDiscoveryException;

    /**
     * Returns the component interface metadata information.
     * 
     * @param location
     *            - a component on which discovery is requested
     * @param profile
     *            of the discovery operation
     */
    ComponentInterface discoverInterface(Location location, LocationProfile<? extends Object> profile)
        throws SearchDiscoveryException;

    /**
     * Returns the component interface metadata information.
     * 
     * @param location
     *            - a component on which discovery is requested
     * @param discoveryArguments
     *            - possible arguments required to discover the interface
     */
    ComponentInterface discoverInterface(Location location, Map<String, ?> discoveryArguments)
        throws SearchDiscoveryException;

    /**
     * Returns the component interface metadata information.
     * 
     * @param location
     *            - a component on which discovery is requested
     * @param profile
     *            of the discovery operation
     * @param discoveryArguments
     *            - possible arguments required to discover the interface
     * 
     */
    ComponentInterface discoverInterface(Location location, LocationProfile<? extends Object> profile,
        Map<String, ?> discoveryArguments) throws SearchDiscoveryException;

    /**
     * Returns a set of reference definitions.
     * 
     * @param location
     *            - a component on which discovery is requested
     */
    List<ComponentReference> discoverReferences(Location location) throws SearchDiscoveryException;

    /**
     * Returns a set of reference definitions.
     * 
     * @param location
     *            - a component on which discovery is requested
     * @param profile
     *            - of the discovery operation
     */
    List<ComponentReference> discoverReferences(Location location, LocationProfile<? extends Object> profile)
        throws SearchDiscoveryException;

}

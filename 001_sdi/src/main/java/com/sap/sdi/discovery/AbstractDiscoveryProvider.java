/*
 * Base discovery provider whose four location and profile discovery methods each throw a
 * SearchDiscoveryException tagged DISCOVERY, so a subclass must override whichever operations it
 * supports. The two overloads that take a discovery-arguments map ignore the map and delegate to
 * the matching overload without it. Overriding discoverInterface(Location) or
 * discoverInterface(Location, profile) therefore also serves the map-taking calls.
 */
package com.sap.sdi.discovery;

import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.reference.ComponentReference;
import com.sap.sdi.SearchDiscoveryException;

import java.util.List;
import java.util.Map;

public abstract class AbstractDiscoveryProvider implements DiscoveryProvider {

    /*
     * The default implementations just throw a "not supported" exception when these methods are
     * requested, forcing the implementers to override them
     */
    public ComponentInterface discoverInterface(Location location) throws SearchDiscoveryException {
        throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY,
            "Method: discoverInterface(Location location) not supported");
    }

    public ComponentInterface discoverInterface(Location location, LocationProfile<? extends Object> profile)
        throws SearchDiscoveryException {
        throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY,
            "Method: discoverInterface(Location location,LocationProfile<? extends Object> profile) not supported");
    }

    /**
     * Reference discovery has no map-taking overload here, so only these two methods cover it;
     * each exception message names its exact overload to show which one was left unimplemented.
     */
    public List<ComponentReference> discoverReferences(Location location) throws SearchDiscoveryException {
        throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY,
            "Method: discoverReferences(Location location) not supported");
    }

    public List<ComponentReference> discoverReferences(Location location, LocationProfile<? extends Object> profile)
        throws SearchDiscoveryException {
        throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY,
            "Method: discoverReferences(Location location,LocationProfile<? extends Object> profile) not supported");
    }

    // the discovery arguments are ignored by default
    public ComponentInterface discoverInterface(Location location, LocationProfile<? extends Object> profile,
        Map<String, ?> discoveryArguments) throws SearchDiscoveryException {
        // A subclass that overrides only the (location, profile) overload gets this one for free.
        // Without that override, the call still ends in the not-supported exception.
        return discoverInterface(location, profile);
    }

    public ComponentInterface discoverInterface(Location location, Map<String, ?> discoveryArguments)
        throws SearchDiscoveryException {
        return discoverInterface(location);
    }

}

/*
 * Exposes JDBC discovery as a service marked valid for the DT_J2EE operating context. Every
 * interface and reference discovery call is forwarded, with its arguments and exceptions
 * unchanged, to a single JDBCDiscoveryProvider held in a field. The service lifecycle drives that
 * field: initialize creates the delegate and shutdown drops it. Discovery calls therefore work
 * only between the two; before initialize or after shutdown, the null field makes them throw
 * NullPointerException.
 */
package com.sap.sdi.jdbc.web;

import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.reference.ComponentReference;
import com.sap.ds.core.service.AbstractService;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.discovery.DiscoveryProvider;
import com.sap.sdi.extensions.OperatingContext;
import com.sap.sdi.extensions.ValidContexts;
import com.sap.sdi.jdbc.JDBCDiscoveryProvider;

import java.util.List;
import java.util.Map;

/**
 * JDBC Discovery provider service implementing discoverInterface as defined in DiscoveryProvider
 * interface.
 * 
 */
@ValidContexts(value = { OperatingContext.DT_J2EE })
public class JDBCDSDiscoveryProvider 
   extends AbstractService
	implements DiscoveryProvider {

	
  /**
   * @see com.sap.sdi.discovery.DiscoveryProvider#discoverInterface(com.sap.discovery.component.location.Location,
   *      com.sap.discovery.component.location.LocationProfile, java.util.Map)
   */
  public ComponentInterface discoverInterface(Location iLocation, LocationProfile<? extends Object> iLocationProfile, Map<String, ?> iDiscoveryArguments)
    throws SearchDiscoveryException
  {
    // Passes the caller's map through as given, so null or missing discovery arguments are handled
    // by the delegate, not here.
    return theProvider.discoverInterface(iLocation, iLocationProfile, iDiscoveryArguments);
  }

	
  /**
   * @see com.sap.sdi.discovery.DiscoveryProvider#discoverInterface(com.sap.discovery.component.location.Location,
   *      java.util.Map)
   */
  public ComponentInterface discoverInterface(Location iLocation, Map<String, ?> iDiscoveryArguments) throws SearchDiscoveryException {
    return theProvider.discoverInterface(iLocation, iDiscoveryArguments);
  }

  // Package-private and not final. It is null until initialize runs and null again after shutdown.
  JDBCDiscoveryProvider theProvider = null;
  /**
   * @see com.sap.sdi.discovery.DiscoveryProvider#discoverInterface(com.sap.discovery.component.location.Location)
   */
  public ComponentInterface discoverInterface(Location iLocation) throws SearchDiscoveryException {
    // Each overload forwards to the delegate overload with the same parameters, so whatever this
    // method is not given is left for the delegate to choose.
    return theProvider.discoverInterface(iLocation);
  }

  /**
   * @see com.sap.sdi.discovery.DiscoveryProvider#discoverInterface(com.sap.discovery.component.location.Location,
   *      com.sap.discovery.component.location.LocationProfile)
   */
  public ComponentInterface discoverInterface(Location iLocation, LocationProfile<? extends Object> iLocationProfile) throws SearchDiscoveryException {
    return theProvider.discoverInterface(iLocation, iLocationProfile);
  }

  /**
   * @see com.sap.sdi.discovery.DiscoveryProvider#discoverReferences(com.sap.discovery.component.location.Location)
   */
  public List<ComponentReference> discoverReferences(Location iLocation) throws SearchDiscoveryException {
    // Returns the delegate's list object itself; this method makes no copy of it.
    return theProvider.discoverReferences(iLocation);
  }

  /**
   * @see com.sap.sdi.discovery.DiscoveryProvider#discoverReferences(com.sap.discovery.component.location.Location,
   *      com.sap.discovery.component.location.LocationProfile)
   */
  public List<ComponentReference> discoverReferences(Location iLocation, LocationProfile<? extends Object> iLocationProfile) throws SearchDiscoveryException {
    return theProvider.discoverReferences(iLocation, iLocationProfile);
  }

  public int getMajorVersion() {
    // The version is fixed here at 1.0 rather than read from the delegate, so it can be asked for
    // even before initialize.
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public void initialize() {
    // Builds a fresh delegate on every call, so a second initialize without shutdown simply
    // replaces the earlier one.
    theProvider = new JDBCDiscoveryProvider();
  }

  public void shutdown() {
    // After this, every discovery call fails until initialize runs again.
    theProvider = null;
  }

 

}

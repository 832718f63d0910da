/*
 * Wraps JDBCLocationProfile as a service, forwarding location creation, naming, resolution and
 * resolver lookup to one delegate held in theProfile. The delegate is built in initialize and
 * cleared in shutdown. Every profile method therefore needs initialize first; otherwise the null
 * field raises NullPointerException.
 */
package com.sap.sdi.jdbc.web.location;

import com.sap.discovery.component.location.InvalidLocationException;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationInstantiationException;
import com.sap.discovery.component.location.LocationMismatchException;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.location.LocationResolver;
import com.sap.ds.core.service.AbstractServiceBase;
import com.sap.sdi.jdbc.location.JDBCLocationProfile;

import java.util.Map;

/**
 * @see LocationProfile
 */
public class JDBCWebLocationProfile extends AbstractServiceBase implements LocationProfile<java.lang.Object> {

  /**
   * Utility instance for J2EE runtime.
   */
  private JDBCLocationProfile theProfile = null;

  public void initialize() {
    // Each call builds a new profile and discards any earlier one.
    theProfile = new JDBCLocationProfile();
  }

  public void shutdown() {
    theProfile = null;
  }

  /**
   * @see LocationProfile#createLocation(Map)
   */
  public Location createLocation(Map<String, ? extends java.lang.Object> iParams) throws IllegalArgumentException,
    LocationInstantiationException {

    // This method does no parameter checks of its own; the declared exceptions can come only from
    // the delegate.
    return theProfile.createLocation(iParams);
  }

  /**
   * @see LocationProfile#name()
   */
  public String name() {
    return theProfile.name();
  }

  /**
   * @see LocationProfile#resolve(Location)
   */
  public java.lang.Object resolve(Location iLocation) throws InvalidLocationException, LocationMismatchException {
    return theProfile.resolve(iLocation);
  }

  /**
   * @see LocationProfile#resolver()
   */
  public LocationResolver<java.lang.Object> resolver() {
    return theProfile.resolver();
  }
}

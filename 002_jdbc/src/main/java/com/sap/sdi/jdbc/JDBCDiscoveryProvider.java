/*
 * Turns a JDBC location into a component interface: the location profile resolves the location to
 * a function wrapper, CFCDABuilder builds the interface from the wrapped object, and the
 * interface's "com.sap.vc" properties then receive the version numbers, icon name, name encoding
 * and, when present, the reimport runtime version. The wrapper is closed in a finally block
 * whether discovery succeeds or fails. References are not discovered; both reference methods
 * return null.
 */
package com.sap.sdi.jdbc;

import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.reference.ComponentReference;
import com.sap.sdi.SDILogger;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.discovery.AbstractDiscoveryProvider;
import com.sap.sdi.jdbc.common.FunctionWrapper;
import com.sap.sdi.jdbc.common.Messages;
import com.sap.sdi.jdbc.common.UtilHelper;
import com.sap.sdi.jdbc.discovery.CFCDABuilder;
import com.sap.sdi.jdbc.location.JDBCLocation;
import com.sap.sdi.jdbc.location.JDBCLocationProfile;

import java.util.List;

import javax.resource.ResourceException;

/**
 * The JDBCDiscoveryProvider retrieves a component interface for a JDBC location.
 */
public class JDBCDiscoveryProvider extends AbstractDiscoveryProvider
{
  /** Logger */
  protected static SDILogger logger = UtilHelper.getJDBCLogger();
  
  /** UTF-8 encoding name. */
  protected static final String UTF8 = "UTF-8";
  
  /**
   * Icon for symbolic representation of a JDBC function or procedure in the
   * target tool.
   */
  public static final String IMG_ICON_FUNC_32 = 
      "core.gml2~res:skins.neutral.symbols.infoactors.SAPFunction32.gif";

  /**
   * Property key for symbolic representation of a JDBC function or procedure in
   * the target tool.
   */
  public static final String PROP_ICON_FUNC_32 = "iconName";

  /**
   * Signals SDI the encoding used for all names in a component interface.
   */
  public static final String SDI_ENCODING = "com.sap.sbi:encoding";
  
  /** {@inheritDoc} */
  public ComponentInterface discoverInterface(Location l) throws SearchDiscoveryException
  {
    // Without a caller-supplied profile, a fresh JDBCLocationProfile does the resolving.
    return discoverInterface(l, new JDBCLocationProfile());
  }

  /** {@inheritDoc} */
  public ComponentInterface discoverInterface(Location location, LocationProfile<? extends Object> profile) throws SearchDiscoveryException
  {
    // A location that is not a JDBCLocation fails here with a ClassCastException, before the try
    // block, so it is not wrapped in a SearchDiscoveryException.
    String reImportRTVersion = ((JDBCLocation)location).getRTVersion();
    return discoverInterfaceInternal(location, profile, reImportRTVersion, IMG_ICON_FUNC_32);
  }

  public ComponentInterface discoverInterfaceInternal(Location location, LocationProfile<? extends Object> profile, String reImportRTVersion, String iconName)
    throws SearchDiscoveryException
  {
    FunctionWrapper storedProcedureWrapper = null;
    try
    {
      // The profile must resolve to a FunctionWrapper; any other type makes the cast below throw,
      // and that exception is wrapped by the catch block.
      Object o = profile.resolve(location);
      if (logger.isDBG()) {
        logger.dbg("JDBC profile resolved location to: " + o.toString());
      }

      // Assigned before any further work so that the finally block can close the wrapper; if the
      // cast fails, the variable stays null and nothing is closed.
      storedProcedureWrapper = (FunctionWrapper) o;
      if (logger.isDBG()) {
        logger.dbg("JDBC profile resolved location to: " + o.toString());
      }
      
      ComponentInterface ci = CFCDABuilder.getComponentInterface(storedProcedureWrapper.getWrappedObject());
      // This exception is itself caught by the catch block below and rethrown with the ERR.1
      // message, keeping this one as its cause.
      if (ci == null) {
        throw new SearchDiscoveryException(
            Messages.getString("XMSG_JDBCDiscoveryProvider_ERR.0", null));
      }
      // The reimport version is only recorded when the location carries one, so a null runtime
      // version leaves the property unset.
      if (reImportRTVersion != null)
      {
        ci.properties().setProperty("com.sap.vc", "reimportRTVersion", reImportRTVersion);
      }
      // Both getters return 0 in this class, so the properties are stored as the string "0".
      String majorVersion = Integer.toString(getMajorVersion());
      String minorVersion = Integer.toString(getMinorVersion());
      ci.properties().setProperty("com.sap.vc", "majorVersion", majorVersion);
      ci.properties().setProperty("com.sap.vc", "minorVersion", minorVersion);
      ci.properties().setProperty("com.sap.vc", PROP_ICON_FUNC_32, iconName);

      // Subclasses can override getDiscoveryEncoding to change the declared name encoding; this
      // class uses UTF-8.
      String encoding = getDiscoveryEncoding();
      ci.properties().setProperty("com.sap.vc", SDI_ENCODING, encoding);

      return ci;
    } catch (Exception exn) {
      throw new SearchDiscoveryException(
          SearchDiscoveryException.SBIService.DISCOVERY, Messages
              .getString("XMSG_JDBCDiscoveryProvider_ERR.1", null), exn);
    } finally {
      // A failure to close is only logged, so it never replaces the returned interface or the
      // exception already being thrown.
      if (storedProcedureWrapper != null) {
        try {
          storedProcedureWrapper.close();
        } catch (ResourceException e) {
          logger.exn(e, "While trying to close stored procedure wrapper: ");
        }
      }
    }
  }
  
  
  /** {@inheritDoc} */
  public List<ComponentReference> discoverReferences(Location l) throws SearchDiscoveryException
  {
    // No references necessary for JDBC imports:
    return null;
  }

  /** {@inheritDoc} */
  public List<ComponentReference> discoverReferences(Location l, LocationProfile<? extends Object> locationProfile) throws SearchDiscoveryException
  {
    // No references necessary for JDBC imports:
    return null;
  }

  /** {@inheritDoc} */
  public int getMajorVersion()
  {
    // Written into every discovered interface as "majorVersion".
    return 0;
  }

  /** {@inheritDoc} */
  public int getMinorVersion()
  {
    return 0;
  }

  /**
   * Determines which encoding is used for all names in a component interface.
   */
  protected String getDiscoveryEncoding()
  {
    // Declared to consumers through the SDI_ENCODING property set on each interface.
    return UTF8;
  }
  
}

package com.sap.sdi.jdbc;

import com.sap.discovery.component.description.CDAFactoryException;
import com.sap.discovery.component.description.CDAUtil;
import com.sap.discovery.component.description.QualifiedProperties;
import com.sap.sdi.destinations.Destination;

/**
 * A JDBC destination.
 */
public class JDBCDestination implements Destination
{
  /** Destination name. */
  private String name = null;
  
  /** Destination properties. */
  private QualifiedProperties props = null;
  
  
  /**
   * Constructor.
   * @param name The name of the destination.
   * @param sdiType The type of destination (SDI type - SSAS, JDBC, etc.)
   * @throws CDAFactoryException There's a problem creating a CDA pbag with the factory.
   */
  public JDBCDestination(String name, String sdiType) throws CDAFactoryException 
  {
    this.name = name;
    // Each destination gets its own property bag; a factory failure escapes the constructor before
    // the type is recorded.
    props = CDAUtil.getCDAFactory().createPropertyBag();
    // Records the caller's SDI type under namespace "com.sap.sdi.type", key "label", so
    // destinations from different lookups can be told apart by type.
    props.setProperty("com.sap.sdi.type", "label", sdiType);
  }
 
  /**
   * {@inheritDoc}
   */
  public String name()
  {
    return name;
  }
  
  /**
   * {@inheritDoc}
   */
  public QualifiedProperties properties()
  {
    return props;
  }
}

package com.sap.sdi.jdbc.web;

import com.sap.discovery.component.location.Location;
import com.sap.ds.core.service.AbstractServiceBase;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.destinations.Destination;
import com.sap.sdi.extensions.OperatingContext;
import com.sap.sdi.extensions.RelatedDiscoveryProvider;
import com.sap.sdi.extensions.ValidContexts;
import com.sap.sdi.jdbc.JDBCSearchProvider;
import com.sap.sdi.search.BrowseProvider;
import com.sap.sdi.search.ISearchQuery;
import com.sap.sdi.search.SearchProfile;
import com.sap.sdi.search.SearchProvider;
import com.sap.sdi.search.SearchResultNode;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Web component implementation of JDBC search provider as defined in {@link SearchProvider}
 * interface.
 * 
 */
@ValidContexts(value = { OperatingContext.DT_J2EE })
@RelatedDiscoveryProvider(id = "SDIJDBCProvider")
public class JDBCDSSearchProvider extends AbstractServiceBase implements SearchProvider {

  /**
   * Instance for JDBC search provider.
   */
  private JDBCSearchProvider theProvider = null;

  /**
   * All instances of this provider are considered equal.
   */
  @Override
  public boolean equals(final Object iObject) {

    // The instanceof test is false for null and true for subclasses, so a subclass instance also
    // compares equal here.
    return iObject != null && iObject instanceof JDBCDSSearchProvider;
  }

  /**
   * Consistent with {@link #equals(Object)}: the same hash for all instances.
   */
  @Override
  public int hashCode() {
    // Every instance shares the class hash, which matches equals treating all instances as equal.
    // A hash-based set therefore holds at most one of them.
    return JDBCDSSearchProvider.class.hashCode();
  }

  /**
   * @see com.sap.sdi.search.SearchProvider#getChildNodes(com.sap.discovery.component.location.Location)
   */
  public List<SearchResultNode> getChildNodes(Location iLocation) throws SearchDiscoveryException {
    return theProvider.getChildNodes(iLocation);
  }

  /**
   * To fetch the destinations for which JDBCSearchProvider will render search capability.
   * 
   * @param iDestinationParameters
   *          Map containing destination parameters.
   * @return the list of Destination objects
   * @throws SearchDiscoveryException
   *           If the destinations cannot be fetched.
   */
  public List<Destination> getDestinations(Map<String, ?> iDestinationParameters) throws SearchDiscoveryException {
    return theProvider.getDestinations(iDestinationParameters);
  }

  /**
   * @see com.sap.sdi.search.SearchProvider#getResultPage(com.sap.sdi.search.BrowseProvider.ResultsPagingIndicator,
   *      int, int)
   */
  public List<SearchResultNode> getResultPage(BrowseProvider.ResultsPagingIndicator iResultsPagingIndicator, int iLastResultIndex,
                                              int iPageSize) throws SearchDiscoveryException {
    return theProvider.getResultPage(iResultsPagingIndicator, iLastResultIndex, iPageSize);
  }

  /**
   * @see com.sap.sdi.search.SearchProvider#search(com.sap.sdi.search.ISearchQuery,
   *      com.sap.sdi.destinations.Destination)
   */
  public List<SearchResultNode> search(ISearchQuery iSearchQuery, Destination iDestination) throws SearchDiscoveryException {
    return theProvider.search(iSearchQuery, iDestination);
  }

  /**
   * @see com.sap.sdi.search.SearchProvider#getRoots()
   */
  public List<SearchResultNode> getRoots() throws SearchDiscoveryException {
    return theProvider.getRoots();
  }

  // Unlike the discovery service's fixed numbers, this delegates, so it throws
  // NullPointerException before initialize() or after shutdown().
  public int getMajorVersion() {
    return theProvider.getMajorVersion();
  }

  public int getMinorVersion() {
    return theProvider.getMinorVersion();
  }

  // The wrapped provider is built with a null constructor argument. Every delegating method
  // depends on this having run first.
  public void initialize() {
    theProvider = new JDBCSearchProvider(null);
  }

  // Every later call fails with NullPointerException until initialize() runs again.
  public void shutdown() {
    theProvider = null;
  }

	public Destination getDestinationByName(String iName)
			throws SearchDiscoveryException {
		return theProvider.getDestinationByName(iName);
	}

	public SearchProfile getSearchProfile(Locale iLocale) {
		return theProvider.getSearchProfile(iLocale);
	}
}

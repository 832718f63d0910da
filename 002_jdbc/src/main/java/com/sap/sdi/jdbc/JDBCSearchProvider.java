package com.sap.sdi.jdbc;

import com.sap.discovery.component.contract.RemoteFunction;
import com.sap.discovery.component.description.CDAFactoryException;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.util.ExpectedParameters;
import com.sap.sdi.SDI;
import com.sap.sdi.SDILogger;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.destinations.Destination;
import com.sap.sdi.jdbc.common.CFConnectionUtil;
import com.sap.sdi.jdbc.common.FunctionsResourcesHandler;
import com.sap.sdi.jdbc.common.Messages;
import com.sap.sdi.jdbc.common.UtilHelper;
import com.sap.sdi.search.AbstractSearchProvider;
import com.sap.sdi.search.BrowseProvider;
import com.sap.sdi.search.ISearchQuery;
import com.sap.sdi.search.SearchCriteria;
import com.sap.sdi.search.SearchCriteriaValue;
import com.sap.sdi.search.SearchProfile;
import com.sap.sdi.search.SearchResultNode;
import com.sap.security.api.IUser;
import com.sapportals.connector.metadata.functions.IFunction;

import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.resource.ResourceException;

/**
 * {@link com.sap.sdi.search.SearchProvider} implementation allowing to
 * access JDBC information.
 *
 */
public class JDBCSearchProvider extends AbstractSearchProvider
{
  /** The search profile of this search provider. */
  protected SearchProfile searchProfile = null;

  /** The name of the criteria function name. */
  protected static final String CRITERIA_FUNC_NAME = "name";

  /** The name of the criteria object type. */
  protected static final String CRITERIA_OBJ_TYPE = "objectType";

  /** The name of the criteria platform. */
  protected static final String CRITERIA_PLATFORM = "platform";

  /** The name of the criteria user. */
  protected static final String CRITERIA_USER = "user";

  /** The location profile name. */
  private static final String JDBC_LOC_PROFILE = "JDBCLocationProfile";

  /**
   * Symbolic representation of a JDBC function or procedure in the
   * target tool.
   */
  private static final String GML_ICON_16 = 
      "core.gml2~res:skins.neutral.symbols.infoactors.SAPFunction16.gif";

  /**
   * Property key for symbolic representation of a JDBC function or procedure in
   * the target tool.
   */
  protected static final String PROP_ICON_NAME = "iconName";

  /** The property namespace. */
  protected static final String VC_NS = 
      "com.sap.vc";
  
  /** The logger. */
  protected static final SDILogger logger = UtilHelper.getJDBCLogger();

  /**
   * Constructor; initializes the search profile.
   * @param currentUserLocale The preferred locale for the user represented by this search provider. 
   * Some search profile elements are translatable - names and labels per example. 
   */
  public JDBCSearchProvider(Locale currentUserLocale)
  {
    initSearchProfile(currentUserLocale);
  }

  /**
   * Initializes the search profile for this search provider.
   * @param currentUserLocale The preferred locale for the user represented by this search provider. 
   */
  private void initSearchProfile(Locale currentUserLocale) {
    // Create search profile
    searchProfile = new SearchProfile();
    //no default value
    searchProfile.addCriteria(new SearchCriteria(CRITERIA_FUNC_NAME, true));
    // "StoredProcedure" is the only allowed object type value. Only its label is translated, using
    // the provider's locale.
    SearchCriteriaValue<String> cvStoredProcedure = new SearchCriteriaValue<String>("StoredProcedure",
         Messages.getString("XLST_STORED_PROC", currentUserLocale));
    searchProfile.addCriteria(new SearchCriteria(CRITERIA_OBJ_TYPE, true, new SearchCriteriaValue[]{cvStoredProcedure}));
    //no default value
    searchProfile.addCriteria(new SearchCriteria(CRITERIA_PLATFORM, true));
    //no default value
    searchProfile.addCriteria(new SearchCriteria(CRITERIA_USER, true));
  }

  /** {@inheritDoc} */
  public List<SearchResultNode> search(ISearchQuery query, Destination destination) throws SearchDiscoveryException
  {
    // Passes type 2 together with the JDBC location profile and the 16-pixel icon. Subclasses call
    // searchInternal with their own values.
    return searchInternal(query, destination, 2, JDBC_LOC_PROFILE, GML_ICON_16);
  }
 
  protected List<SearchResultNode> searchInternal(ISearchQuery query, Destination destination, int type, String locProfile, String iconName)
  throws SearchDiscoveryException
  {
    String name = query.getStringValue(searchProfile.getCriteria(CRITERIA_FUNC_NAME));
    // The function name criterion is mandatory. Without it the search fails before any connection
    // lookup is made.
    if( name == null )
    {
      throw new SearchDiscoveryException( Messages.getString("XMSG_JDBCSearchProvider_ERR.0", null));
    }
    List<SearchResultNode> ret = new LinkedList<SearchResultNode>();
    
    String platform = query.getStringValue(searchProfile.getCriteria(CRITERIA_PLATFORM));
    FunctionsResourcesHandler functionResourcesHandler = null;
    try {
      // A user value that is not an IUser throws ClassCastException, which is wrapped below like
      // any other failure.
      final IUser user = (IUser) query.getValue(searchProfile.getCriteria(CRITERIA_USER));
      functionResourcesHandler = CFConnectionUtil.findFunctions(platform, user, destination.name(), name, type);
      List<IFunction> functions = functionResourcesHandler.getWrappedObject();
      if (logger.isDBG()) {
        logger.dbg("Find functions returned: " + functions);
      }

      LocationProfile<?> profile = SDI.instance().profileRegistry().getProfile(locProfile);
      
      //create a location and a search result for each function found
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("IUser_ID", user);
      params.put("destination", destination.name());
      params.put("com.sap.vds.platformspecific.properties.platform", platform);
      params.put("reimportRTVersion", "");
      for( IFunction func : functions )
      {
        String funcName = func.getUniqueName();
        // Strips only a trailing ";1". For example, "GET_ORDERS;1" becomes "GET_ORDERS", while
        // "GET_ORDERS;2" is kept as is. A null name is passed through unchanged.
        if (funcName != null && funcName.endsWith(";1")) {
          funcName = funcName.substring(0, funcName.length() - 2);
        }
        params.put("procedureName", funcName);
        
        String funcDisplayName = func.getName();
        if (funcDisplayName != null && funcDisplayName.endsWith(";1")) {  //remove the ;1 suffix
          funcDisplayName = funcDisplayName.substring(0, funcDisplayName.length() - 2);
        }
        params.put("procedureDisplayName", funcDisplayName);
        
        //create location and search result node:
        Location l = profile.createLocation(params);
        // Every leaf gets its own RemoteFunction with a fixed id. Its setUnderlyingComponent
        // ignores the component it is given.
        SearchResultNode resNode = createLeafResultNodeFromLocation(l, new RemoteFunction() { 
		    public String id() { return "com.sap.vc.jdbc.RemoteFunction"; }
		    public void setUnderlyingComponent(ComponentInterface comp)
		      throws IllegalArgumentException {}
		    });
        resNode.properties().setProperty(VC_NS, PROP_ICON_NAME, iconName);
        ret.add(resNode);
      }
    } catch (Exception exn) {
      logger.exn(exn, "While searching for JDBC functions: ");
      throw new SearchDiscoveryException(
          SearchDiscoveryException.SBIService.SEARCH_BROWSE, Messages
              .getString("XMSG_JDBCSearchProvider_ERR.1", null), exn);
    } finally {
      // The handler is closed whether or not the search succeeded. A close failure is only logged,
      // so it does not hide the search result or the original exception.
      try {
        if (functionResourcesHandler != null) {
          functionResourcesHandler.close();
        }
      } catch (ResourceException exn) {
        logger.exn(exn, "Exception while trying to close resource in JDBC Search Provider:");
      }
    }
    return ret;
  }


  /** {@inheritDoc} */
  public List<SearchResultNode> getChildNodes(Location parent) throws SearchDiscoveryException
  {
    //a JDBC function has no children
    return null;
  }

  /** {@inheritDoc} */
  @ExpectedParameters(names={"IUser_ID", "com.sap.vds.platformspecific.properties.platform"},
      types={Principal.class, String.class})
  public List<Destination> getDestinationsImpl(Map<String, ?> destinationsParams)
  {
    // Uses type 2 and SDI type "JDBC". The user and platform are read from the keys named in the
    // annotation.
    return getDestinationsImplInternal(destinationsParams, 2, "JDBC");
  }

  /**
   * See {@link #getDestinationsImpl(Map)}
   */
  protected List<Destination> getDestinationsImplInternal(Map<String, ?> destinationsParams, int type, String sdiType)
  {
    List<Destination> result = new LinkedList<Destination>();

    Principal userPrincipal = getUserPrincipal(destinationsParams);
    String platform = getPlatform(destinationsParams);
    String destinations[] = null;

    try
    {
    // A lookup failure is logged and yields an empty list rather than an exception.
    destinations = CFConnectionUtil.getDestinations(
        platform, (IUser)userPrincipal, type);
    for( String destination : destinations )
    {
        try
        {
          // A destination whose property bag cannot be created is logged and skipped; the
          // remaining destinations are still returned.
          result.add(new JDBCDestination(destination, sdiType));
        }
        catch( CDAFactoryException e )
        {
          logger.exn(e, "Error while creating JDBC Destination: " + e.getMessage() + ", for system: " + destination);
        }
    }
    }
    catch( SearchDiscoveryException exn )
    {
      logger.exn(exn, "While retrieving destinations in the JDBC Search Provider: " + exn.getMessage());
    }
    return result;
  }

  /**
   * Retrieves the platform to be used from the given parameters.
   * 
   * @param queryParams query parameters.
   * @return the platform.
   */
  protected String getPlatform(Map<String, ?> queryParams)
  {
    return (String)queryParams.get("com.sap.vds.platformspecific.properties.platform");
  }

  /**
   * Retrieves the user principal to be used from the given parameters.
   * 
   * @param queryParams query parameters.
   * @return the user principal.
   */
  protected Principal getUserPrincipal(Map<String, ?> queryParams)
  {
    return (Principal)queryParams.get("IUser_ID");
  }

  /** {@inheritDoc} */
  public List<SearchResultNode> getResultPage(BrowseProvider.ResultsPagingIndicator indicator, int lastResultIndex, int pageSize) throws SearchDiscoveryException
  {
    // Always returns an empty page, whatever indicator, index or page size is passed.
    return Collections.<SearchResultNode>emptyList();
  }

  /** {@inheritDoc} */
  public List<SearchResultNode> getRoots() throws SearchDiscoveryException
  {
    // no roots for JDBC functions
    return Collections.<SearchResultNode>emptyList();
  }

  /** {@inheritDoc} */
  public int getMajorVersion()
  {
    return 1;
  }

  /** {@inheritDoc} */
  public int getMinorVersion()
  {
    return 0;
  }

  /** {@inheritDoc} */
  public SearchProfile getSearchProfile(Locale currentUserLocale)
  {
    // The constructor always builds the profile, so the locale given here only takes effect if the
    // field has been cleared.
    if (searchProfile == null) {
      initSearchProfile(currentUserLocale);
    }
    return searchProfile;
  }

}

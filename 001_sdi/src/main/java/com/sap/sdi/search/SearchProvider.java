package com.sap.sdi.search;

import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.destinations.Destination;

import java.util.List;
import java.util.Locale;

/**
 * Adds querying to browsing. A search runs against one destination, and the profile lists which
 * criteria a query must carry.
 */
public interface SearchProvider extends BrowseProvider {

	/**
	 * performs the search to the content provider
	 * @param query - the ISearchQuery to do the search
	 * @param destination - the destination to search in
	 * @return a list of SearchResultNode instances returned from search query
	 * @throws SearchDiscoveryException
	 */
	List<SearchResultNode> search(ISearchQuery query, Destination destination) throws SearchDiscoveryException;
	
	/**
	 * Call to get the search profile for this SDI Provider
	 * @param locale the locale in which we want to retrieve the profile (for example to have locale specific text in criteria/criteria values)
	 */
	SearchProfile getSearchProfile(Locale locale);
	
}

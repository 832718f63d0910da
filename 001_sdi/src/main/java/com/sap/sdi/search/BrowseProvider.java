package com.sap.sdi.search;

import com.sap.discovery.component.location.Location;
import com.sap.sdi.SDIProvider;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.destinations.Destination;

import java.util.List;
import java.util.Map;

/**
 * Browse side of a provider: roots, children of a location, paged results and the provider's
 * destinations.
 */
public interface BrowseProvider extends SDIProvider {

	/**
	 * this method returns the root nodes of the provider's hierarchy to be navigated by browse search
	 * @return a List of SearchResultNode instances
	 */
	List<SearchResultNode> getRoots() throws SearchDiscoveryException;
	
	/**
	 * this method returns the children for a given SearchResultNode's location
	 * @param loc the Location to navigate
	 * @return a List of SearchResultNode instances
	 */
	List<SearchResultNode> getChildNodes(Location loc) throws SearchDiscoveryException;

	/**
	 * Indicates where in the result list the paging has to be done
	 */
	enum ResultsPagingIndicator {
		/**
		 * With currentPageNumber and pageSize, tells the provider which page to return; the page
		 * arithmetic is left to the implementation.
		 */
		FIRST,
		LAST,
		NEXT,
		PREV
	};

	/**
	 * Returns a page of results. The current page number and the page size are
	 * given to the search provider, so it can calculate the appropriate page of results to return.
	 * @param pageType
	 *        - indicator to show where the page is located in the result list
	 * @param currentPageNumber
	 *        - the current page number
	 * @param pageSize - the number of entries in each page
	 */
	List<SearchResultNode> getResultPage(ResultsPagingIndicator pageType, int currentPageNumber, int pageSize)
	        throws SearchDiscoveryException;

	/**
	 * Enumerates the available destinations of the provider
	 * @param destinationParameters parameters used by the implementation of this method to discover the destinations
	 * @throws SearchDiscoveryException
	 */
	List<Destination> getDestinations(Map<String,?> destinationParameters) throws SearchDiscoveryException;
	
	/**
	 * Retrieves the destination with given destination name for this provider
	 * 
	 * @param destinationName the name of the destination to retrieve
	 * @return the destination with given name, or <code>null</code> if no destination is known for this provider with given name
	 * @throws SearchDiscoveryException
	 */
	Destination getDestinationByName(String destinationName) throws SearchDiscoveryException;
	
}

/*
 * Routes search and browse requests to providers that are looked up by ID in the creating SDI's
 * extension manager, and reports a missing provider as ProviderNotFoundException. Browse calls
 * pass straight through to a BrowseProvider. Search calls first resolve a named destination
 * through the provider, then check the query against the provider's locale-specific search
 * profile, then run the search and optionally format each result node. Destination listing walks
 * every available search provider and maps each destination back to its provider ID. Logging goes
 * through the singleton SDI.instance().
 */
package com.sap.sdi.services;

import com.sap.discovery.component.location.Location;
import com.sap.sdi.SDI;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.destinations.Destination;
import com.sap.sdi.extensions.ProviderNotFoundException;
import com.sap.sdi.search.BrowseProvider;
import com.sap.sdi.search.ISearchQuery;
import com.sap.sdi.search.SearchProfile;
import com.sap.sdi.search.SearchProvider;
import com.sap.sdi.search.SearchResultFormatter;
import com.sap.sdi.search.SearchResultFormattingException;
import com.sap.sdi.search.SearchResultNode;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchBrowseService extends SDIService {

	public SearchBrowseService(SDI sdiInst) {
		super(sdiInst);
	}

	/**
	 * The provider's list is returned unchanged, so unlike getChildNodes a null from the provider
	 * reaches the caller as null.
	 */
	public List<SearchResultNode> getRoots(final String providerID) throws SearchDiscoveryException {
		final BrowseProvider provider = this.extensionManager().getBrowseProvider(providerID);
		if (null == provider) {
			throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, providerID,
				"When trying to retrieve root nodes");
		}
		return provider.getRoots();
	}

	public List<SearchResultNode> getChildNodes(final String providerID, final Location parent)
		throws SearchDiscoveryException {
		List<SearchResultNode> ret = null;
		final BrowseProvider provider = this.extensionManager().getBrowseProvider(providerID);
		if (null == provider) {
			throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, providerID,
				"When trying to retrieve child nodes for: " + parent.toString());
		}

		ret = provider.getChildNodes(parent);
		if (null == ret) {
			// Collections.emptyList() is immutable, so a caller that adds to the result of an
			// empty lookup gets UnsupportedOperationException.
			ret = Collections.emptyList();
		}
		return ret;
	}

	/**
	 * The indicator, last index and page size are handed to the provider as they are; this method
	 * does no range checking, so their meaning is whatever the provider gives them.
	 */
	public List<SearchResultNode> getResultPage(final String providerID,
		final BrowseProvider.ResultsPagingIndicator indicator, final int lastResultIndex, final int pageSize)
		throws SearchDiscoveryException {
		final BrowseProvider provider = this.extensionManager().getBrowseProvider(providerID);
		if (null == provider) {
			throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, providerID,
				"When trying to retrieve a result page");
		}
		return provider.getResultPage(indicator, lastResultIndex, pageSize);
	}

	public List<SearchResultNode> search(final String providerID, final ISearchQuery query, final String destinationName,
		final Locale userLocale) throws ProviderNotFoundException, SearchDiscoveryException {
		SearchProvider provider = this.extensionManager().getSearchProvider(providerID);
		if (null == provider) {
			throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, providerID,
				"When trying to search : " + query);
		}
		// The destination name is resolved by the provider itself; a null result means the
		// provider does not know the name and is rejected below.
		Destination destination = provider.getDestinationByName(destinationName);
		if (SDI.instance().isDBG()) {
			SDI.instance().dbg("Found destination by name :" + destinationName);
		}

		if (null == destination) {
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.SEARCH_BROWSE,
				"Invalid destination (NULL) when trying to search using provider: " + providerID);
		}
		return search(providerID, provider, query, destination, userLocale);

	}

	/**
	 * Both public search overloads funnel through here after resolving provider and destination.
	 * The profile is chosen by userLocale, and the query must match it before provider.search is
	 * called, so a mismatched query never reaches the provider.
	 */
	private List<SearchResultNode> search(final String providerID, final SearchProvider provider,
		final ISearchQuery query, final Destination destination, final Locale userLocale)
		throws SearchDiscoveryException {
		SearchProfile searchProfile = provider.getSearchProfile(userLocale);
		if (!searchProfile.matchesQuery(query)) {
			SDI.instance().err("Search query does not match search profile for provider: " + providerID);
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.SEARCH_BROWSE,
				"Search query does not match the provider's search profile");
		}
		// As in getChildNodes, a null list from the provider is replaced by the immutable empty list.
		List<SearchResultNode> ret = provider.search(query, destination);
		if (null == ret) {
			ret = Collections.emptyList();
		}
		if (SDI.instance().isInfo()) {
			SDI.instance().info("Search provider: " + providerID + " returned " + ret.size() + " result(s).");
		}
		return ret;
	}

	/**
	 * The formatter is checked before any provider lookup, so a null formatter fails with
	 * IllegalArgumentException even for an unknown provider ID.
	 */
	public <T> List<T> search(final String providerID, final ISearchQuery query, final String destinationName,
		final SearchResultFormatter<T> formatter, final Locale userLocale) throws ProviderNotFoundException,
		SearchDiscoveryException {
		if (null == formatter) {
			throw new IllegalArgumentException("SDI Search Service: Formatter is null when trying to search");
		}
		List<T> ret;
		SearchProvider provider = this.extensionManager().getSearchProvider(providerID);
		if (null == provider) {
			throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, providerID,
				"When trying to search : " + query);
		}
		Destination destination = provider.getDestinationByName(destinationName);

		if (null == destination) {
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.SEARCH_BROWSE,
				"Invalid destination (NULL) when trying to search using provider: " + providerID);
		}

		if (SDI.instance().isDBG()) {
			SDI.instance().dbg("Found destination by name :" + destinationName);
		}

		List<SearchResultNode> locations = search(providerID, provider, query, destination, userLocale);
		ret = new LinkedList<T>();
		// Each node is formatted on its own: a SearchResultFormattingException is logged as a
		// warning and that node is dropped. For example, 5 result nodes with 1 failing give a
		// 4-element list. Other exceptions from the formatter are not caught here.
		for (SearchResultNode resultNode : locations) {
			try {
				ret.add(formatter.format(resultNode, providerID, destination));
			} catch (SearchResultFormattingException exn) {
				SDI.instance().warn("Error formatting search result: " + exn.getMessage());
			}
		}
		return ret;
	}

	public List<Destination> getAvailableDestinations(final String providerID,
		final Map<String, Object> destinationParams) throws ProviderNotFoundException, SearchDiscoveryException {
		SearchProvider provider = this.extensionManager().getSearchProvider(providerID);
		if (null == provider) {
			throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, providerID,
				"When trying to get the available destinations");
		}
		return getAvailableDestinationsForProvider(provider, destinationParams);
	}

	/**
	 * The parameter type is BrowseProvider, and SearchProvider instances are passed to it, so any
	 * search provider is also a browse provider.
	 */
	private List<Destination> getAvailableDestinationsForProvider(final BrowseProvider provider,
		final Map<String, Object> destinationParams) throws SearchDiscoveryException {
		return provider.getDestinations(destinationParams);
	}

	/**
	 * Keyed by destination in a HashMap, so when two providers return equal destinations the later
	 * provider's ID replaces the earlier one. Any exception from one provider is logged and the
	 * loop moves on, so the map can be partial without the caller being told.
	 */
	public Map<Destination, String> getAllAvailableDestinations(final Map<String, Object> destinationParams)
		throws SearchDiscoveryException {
		final Map<Destination, String> result = new HashMap<Destination, String>();

		Collection<SearchProvider> providers = getAvailableSearchProviders();
		for (SearchProvider provider : providers) {
			try {
				List<Destination> destinations = getAvailableDestinationsForProvider(provider, destinationParams);
				for (Destination destination : destinations) {
					// The ID is looked up again for every destination of the same provider; when
					// it is null, that destination is logged and left out of the map.
					String providerID = this.extensionManager().getProviderID(provider);
					if (null == providerID) {
						SDI.instance().err("ID not found for provider: " + provider.getClass().getName());
						continue;
					}
					result.put(destination, providerID);
				}
			} catch (Exception exn) {
				SDI.instance().exn(exn, "While getting providers for provider: " + provider.getClass().getName());
			}
		}
		return result;
	}

	private Collection<SearchProvider> getAvailableSearchProviders() throws SearchDiscoveryException {
		return this.extensionManager().getAvailableSearchProviders();
	}

	/**
	 * Providers for which the extension manager has no ID are left out silently, so the list can
	 * be shorter than the provider collection.
	 */
	public List<String> getAvailableSearchProviderIDList() throws SearchDiscoveryException {
		final List<String> ret = new LinkedList<String>();
		Collection<SearchProvider> providers = getAvailableSearchProviders();
		for (SearchProvider provider : providers) {
			String providerID = this.extensionManager().getProviderID(provider);
			if (null != providerID) {
				ret.add(providerID);
			}
		}
		return ret;
	}

	public ISearchQuery createQueryForProvider(final String providerID, final Locale locale)
		throws ProviderNotFoundException {
		SearchProvider sp = this.extensionManager().getSearchProvider(providerID);
		if (null == sp) {
			throw new ProviderNotFoundException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, providerID,
				"When trying to create a query");
		}
		// The query is built by the locale-specific search profile, the same kind of profile that
		// search later checks it against with matchesQuery.
		SearchProfile searchProfile = sp.getSearchProfile(locale);
		return searchProfile.createQuery();
	}

	/**
	 * Falls back to Locale.ENGLISH for choosing the search profile.
	 */
	public ISearchQuery createQueryForProvider(final String providerID) throws ProviderNotFoundException {
		return createQueryForProvider(providerID, Locale.ENGLISH);
	}

}

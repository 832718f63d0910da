package com.sap.sdi.search;

import com.sap.discovery.component.contract.Contract;
import com.sap.discovery.component.description.CDAFactoryException;
import com.sap.discovery.component.description.CDAUtil;
import com.sap.discovery.component.description.QualifiedProperties;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.description.Contractual;
import com.sap.discovery.util.ParameterValidator;
import com.sap.sdi.SDILogger;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.destinations.Destination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSearchProvider implements SearchProvider {

	private SDILogger logger = new SDILogger();
	
	/**
	 * One cache shared by all providers, split by concrete provider class. Instances of the same
	 * class share and overwrite one set of destinations.
	 */
	private static DestinationCache destinationCache = null;
	
	static {
		destinationCache = new DestinationCache();
	}

	/**
	 * constructor to build an abstract search provider
	 */
	protected AbstractSearchProvider() {
	}

	@Override
	public Destination getDestinationByName(String destinationName) throws SearchDiscoveryException {
		// Keyed by the runtime subclass. Yields null until getDestinations has run for this class,
		// after a run that returned nothing, or for a null name.
		Destination d = destinationCache.getDestinationByName(getClass(), destinationName);
		if (d != null) {
			if (logger.isDBG()) {
				logger.dbg("Found destination: " + destinationName + " in provider's cache. Provider is: " + getClass().getName());
			}
			return d;
		}
		if (logger.isDBG()) {
			logger.dbg("Could not find destination: " + destinationName + " in provider's cache. Provider is: " + getClass().getName());
		}
		return null;
	}

	@Override
	public List<Destination> getDestinations(Map<String, ?> destinationParameters) throws SearchDiscoveryException {
		try {
			// The name must match the abstract method below. A NoSuchMethodException from this
			// check is reported as a SearchDiscoveryException.
			ParameterValidator.validateArguments(this, "getDestinationsImpl", destinationParameters);
			// Must return a non-null list, since it is iterated below.
			List<Destination> res = getDestinationsImpl(destinationParameters);
			if (logger.isInfo()) {
				logger.info("Provider " + getClass().getName() + " returns " + res.size() + " destination(s)");
			}
			// Cleared only after the implementation returns, so a failed call keeps the previously
			// cached destinations.
			destinationCache.clear(getClass());
			String providerClassName = getClass().getName();
			if (logger.isDBG()) {
				logger.dbg("Cleared destination cache in provider: " + providerClassName);
			}
			for (Destination d : res) {
				if (logger.isDBG()) {
					logger.dbg("Adding destination to cache: destination name = " + d.name() + ", Provider = " + providerClassName);
				}
				// Keyed by destination name: a later destination with the same name replaces the
				// earlier one in the cache, though both stay in the returned list.
				destinationCache.setDestination(getClass(), d);
			}
			return res;
		}
		catch (NoSuchMethodException exn) {
			logger.exn(exn, "While validating parameters of getDestinations");
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, "While retrieving destinations for provider: " + getClass().getName(), exn);
		}
		catch (IllegalArgumentException exn) {
			logger.exn(exn, "While validating parameters of getDestinations:");
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, "While retrieving destinations for provider: " + getClass().getName(), exn);
		}

	}

	protected abstract List<Destination> getDestinationsImpl(Map<String, ?> destinationParameters) throws SearchDiscoveryException;

	/**
	 * Creates and returns a SearchResultNode instance for given {@link Location} Search results node are leaf (e.g. without children)
	 * 
	 * @param loc
	 * @return SearchResultNode instance for given Location
	 * @throws SearchDiscoveryException
	 * @see #createResultNode(Location, boolean)
	 */
	protected final SearchResultNode createLeafResultNodeFromLocation(Location loc) throws SearchDiscoveryException {
		return createResultNode(loc, false);
	}

	/**
	 * Creates and returns SearchResultNode for given {@link Location}.
	 * 
	 * @param loc the Location of the SearchResultNode. Cannot be <code>null</code>
	 * @param hasChildNodes indicates if this SearchResultNode has child nodes
	 * @return a new instance of SearchResultNode
	 * @throws SearchDiscoveryException
	 */
	protected final SearchResultNode createResultNode(Location loc, boolean hasChildNodes) throws SearchDiscoveryException {
		// Checked here so callers get a SearchDiscoveryException rather than the node
		// constructor's IllegalArgumentException.
		if (loc == null) {
			throw new SearchDiscoveryException("Cannot have a null location when creating a search result node");
		}
		try {
			return new SearchResultNodeImpl(loc, hasChildNodes);
		}
		catch (CDAFactoryException e) {
			// CDAFactoryException comes from creating the node's property bag.
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, "While creating a search result node: ", e);
		}
	}

	/**
	 * Creates and returns SearchResultNode for given {@link Location}.
	 * 
	 * @param loc the Location of the SearchResultNode. Cannot be <code>null</code>
	 * @param hasChildNodes indicates if this SearchResultNode has child nodes
	 * @param contract the contract of the SearchResultNode
	 * @return a new instance of SearchResultNode
	 * @throws SearchDiscoveryException
	 */
	protected final SearchResultNode createResultNode(Location loc, boolean hasChildNodes, Contract contract) throws SearchDiscoveryException {
		if (loc == null) {
			throw new SearchDiscoveryException("Cannot have a null location when creating a search result node");
		}
		try {
			// The contract may be null; toString then prints NULL for it.
			return new SemanticalSearchResultNodeImpl(loc, hasChildNodes, contract);
		}
		catch (CDAFactoryException e) {
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.SEARCH_BROWSE, "While creating a search result node: ", e);
		}
	}

	/**
	 * Creates and returns a SearchResultNode instance for given {@link Location} As search results node are leafs (e.g. without children), false is set by
	 * default for has child nodes.
	 * 
	 * @param loc the Location
	 * @param contract
	 * @return SearchResultNode a new instance of SearchResultNode
	 * @throws SearchDiscoveryException
	 * @see #createResultNode(Location, boolean)
	 */
	protected final SearchResultNode createLeafResultNodeFromLocation(Location loc, Contract contract) throws SearchDiscoveryException {
		if (loc == null) {
			throw new SearchDiscoveryException("Cannot have a null location when creating a search result node");
		}
		return createResultNode(loc, false, contract);
	}

	/**
	 * Plain result node: location and child flag are fixed at construction, and each node owns a
	 * fresh, initially empty property bag.
	 */
	private static class SearchResultNodeImpl implements SearchResultNode {

		private Location				location							= null;
		private boolean					hasChildNodes						= false;
		private QualifiedProperties		properties							= null;

		/*
		 * instance initialization given a Location object and a boolean to indicate whether or not this node has children
		 */
		SearchResultNodeImpl(Location loc, boolean _hasChildNodes) throws CDAFactoryException {
			if (loc == null) {
				throw new IllegalArgumentException("Location cannot be null when initializing a search result node");
			}
			location = loc;
			hasChildNodes = _hasChildNodes;
			// A new bag per node, so property changes on one node never show on another.
			properties = CDAUtil.getCDAFactory().createPropertyBag();
		}

		/**
		 * @see com.sap.sdi.search.SearchResultNode#hasChildNodes()
		 */
		public boolean hasChildNodes() {
			return hasChildNodes;
		}

		/**
		 * @see com.sap.sdi.search.SearchResultNode#location()
		 */
		public Location location() {
			return location;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			StringBuffer ret = new StringBuffer();
			ret.append("Search Result Node:\n").append("Location: ").append(location().toString()).append('\n').append("Has Child Nodes: ").append(
			    hasChildNodes());
			return ret.toString();
		}

		/**
		 * @see com.sap.discovery.component.description.Descriptor#properties()
		 */
		public QualifiedProperties properties() {
			return properties;
		}

	}

	/**
	 * Result node that also carries a contract, which may be null.
	 */
	private static class SemanticalSearchResultNodeImpl extends SearchResultNodeImpl implements Contractual {
		
		Contract	contract	= null;

		SemanticalSearchResultNodeImpl(Location loc, boolean _hasChildNodes, Contract _contract) throws CDAFactoryException {
			super(loc, _hasChildNodes);
			contract = _contract;
		}

		/**
		 * @see com.sap.discovery.description.Contractual#contract()
		 */
		@Override
		public Contract contract() {
			return contract;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			StringBuffer ret = new StringBuffer(super.toString());
			ret.append("\nContract:\n").append(contract == null ? "NULL" : contract.toString());
			return ret.toString();
		}
	}
	
	/**
	 * Maps provider class to a map of destination name to destination. Every method locks on the
	 * single shared instance.
	 */
	private static class DestinationCache {
		Map<Class<?>, Map<String, Destination>> cache = new HashMap<Class<?>, Map<String,Destination>>();
		
		synchronized void setDestination(Class<? extends SearchProvider> providerClass, Destination d) {
			if (providerClass == null) {
				throw new IllegalArgumentException("Provider class cannot be null when setting destination");
			}
			if (d == null) {
				throw new IllegalArgumentException("Destination cannot be null when setting destination");
			}
			Map<String,Destination> providerSpecificCache = getProviderSpecificCache(providerClass);
			providerSpecificCache.put(d.name(), d);
		}
		
		synchronized Destination getDestinationByName(Class<? extends SearchProvider> providerClass, String destName) {
			if (destName == null) {
				// Returns before the per-class map is created, so a null name leaves the cache
				// unchanged.
				return null;
			}
			Map<String, Destination> providerSpecificCache = getProviderSpecificCache(providerClass);
			return providerSpecificCache.get(destName);
		}
		
		synchronized void clear(Class<? extends SearchProvider> providerClass) {
			Map<String, Destination> providerSpecificCache = getProviderSpecificCache(providerClass);
			providerSpecificCache.clear();
		}
		
		/**
		 * Creates an empty map on first access, so callers never get null. Maps are never removed,
		 * only cleared.
		 */
		private synchronized Map<String, Destination> getProviderSpecificCache(Class<? extends SearchProvider> providerClass) {
			if (!cache.containsKey(providerClass)) {
				cache.put(providerClass, new HashMap<String, Destination>());
			}
			return cache.get(providerClass);
		}
	}

}

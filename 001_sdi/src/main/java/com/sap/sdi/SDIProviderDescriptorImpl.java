/*
 * Describes one provider by its id and class, and both must be non-null. Each capability flag is
 * worked out on every call by checking whether the stored class is assignable to the browse,
 * discovery or search provider type, so one class can report several capabilities.
 */
package com.sap.sdi;

import com.sap.sdi.discovery.DiscoveryProvider;
import com.sap.sdi.search.BrowseProvider;
import com.sap.sdi.search.SearchProvider;

class SDIProviderDescriptorImpl implements SDIProviderDescriptor {
	private String providerID = null;
	private Class<? extends SDIProvider> providerClass = null;

	SDIProviderDescriptorImpl(String id, Class<? extends SDIProvider> providerClass) {
		if (id == null)
			throw new IllegalArgumentException("Provider ID cannot be null when initializing Provider Descriptor");
		if (providerClass == null)
			throw new IllegalArgumentException("Provider class cannot be null when initializing Provider Descriptor");
		providerID = id;
		this.providerClass = providerClass;
	}

	@Override
	public String id() {
		return providerID;
	}

	@Override
	public boolean isBrowse() {
		return BrowseProvider.class.isAssignableFrom(providerClass);
	}

	@Override
	public boolean isDiscovery() {
		return DiscoveryProvider.class.isAssignableFrom(providerClass);
	}

	@Override
	public boolean isSearch() {
		return SearchProvider.class.isAssignableFrom(providerClass);
	}

	@Override
	public String toString() {
		// Produces a header line followed by one tab-indented line per flag, for example
		// "Descriptor: p1" then "Browse: true".
		StringBuffer sb = new StringBuffer();
		sb.append("Descriptor: ").append(id());
		sb.append("\n\tBrowse: ").append(isBrowse());
		sb.append("\n\tSearch: ").append(isSearch());
		sb.append("\n\tDiscovery: ").append(isDiscovery());
		return sb.toString();
	}
}

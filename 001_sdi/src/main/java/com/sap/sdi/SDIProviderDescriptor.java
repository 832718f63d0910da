package com.sap.sdi;

/**
 * A class describing providers.
 */
public interface SDIProviderDescriptor {
	/**
	 * retrieves the logical id assigned by the application server to the provider
	 * @return the provider instance logical id.
	 */
	public String id();
	/**
	 * returns true if the provider exposes Browse capabilities, otherwise returns
	 * false.
	 * @return true if the provider exposes Browse capabilities, otherwise false.
	 */
	public boolean isBrowse();
	/**
	 * returns true if the provider exposes Search capabilities, otherwise returns
	 * false.
	 * @return true if the provider exposes Search capabilities, otherwise false.
	 */
	public boolean isSearch();
	/**
	 * returns true if the provider exposes Discovery capabilities, otherwise returns
	 * false.
	 * @return true if the provider exposes Discovery capabilities, otherwise false.
	 */
	public boolean isDiscovery();
}

package com.sap.sdi;

/**
 * The generic interface abstracting any provider
 *
 */
public interface SDIProvider {
	/** retrieves the version of the interface implemented by the provider */
	public int getMajorVersion();
	/** retrieves the minor version of the interface implemented by the provider */
	public int getMinorVersion();
}

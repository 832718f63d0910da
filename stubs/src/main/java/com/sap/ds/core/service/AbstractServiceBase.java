/*
 * Stand-in for the J2EE service container, not rebuilt: the container calls initialize() when it
 * starts a service and shutdown() when it stops it.
 */
package com.sap.ds.core.service;

public abstract class AbstractServiceBase {

	public abstract void initialize();

	public abstract void shutdown();
}

/*
 * Stand-in for the J2EE service container, not rebuilt: a service.
 */
package com.sap.ds.core.service;

public abstract class AbstractService extends AbstractServiceBase {
}

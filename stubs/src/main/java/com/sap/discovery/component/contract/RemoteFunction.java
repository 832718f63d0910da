/*
 * Stand-in for the component description library: the contract of a remotely called function.
 */
package com.sap.discovery.component.contract;

public interface RemoteFunction extends ComponentContract {
}

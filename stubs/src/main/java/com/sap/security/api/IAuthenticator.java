/*
 * Stand-in for user management: tells who is logged in.
 */
package com.sap.security.api;

public interface IAuthenticator {

	IUser getLoggedInUser();
}

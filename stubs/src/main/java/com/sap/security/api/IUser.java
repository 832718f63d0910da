/*
 * Stand-in for user management: a user.
 */
package com.sap.security.api;

import java.security.Principal;
import java.util.Locale;

public interface IUser extends Principal {

	Locale getLocale();
}

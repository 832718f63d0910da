/*
 * Stand-in for user management, not rebuilt: it is always initialized, and the logged-in user is
 * the user running the JVM, with the default locale.
 */
package com.sap.security.api;

import java.util.Locale;

public class UMFactory {

	private static final IUser USER = new IUser() {
		public String getName() {
			return System.getProperty("user.name");
		}

		public Locale getLocale() {
			return Locale.getDefault();
		}
	};

	public static boolean isInitialized() {
		return true;
	}

	public static IAuthenticator getAuthenticator() {
		return new IAuthenticator() {
			public IUser getLoggedInUser() {
				return USER;
			}
		};
	}
}

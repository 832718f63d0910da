/*
 * Looks up localized texts by key in the "messages" bundle of this package. The locale is the one
 * passed in; otherwise it is the logged-in user's locale when user management is initialized, and
 * otherwise en_US. A key missing from the bundle returns the key itself.
 */
package com.sap.sdi.jdbc.common;

import com.sap.sdi.SDI;
import com.sap.security.api.UMFactory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    /**
     * Resolves to "com.sap.sdi.jdbc.common.messages".
     */
    private static final String BUNDLE_NAME = Messages.class.getPackage().getName() + ".messages"; //$NON-NLS-1$

    private Messages()
    {}

    public static String getString(String key, Locale currentUserLocale)
    {
        Locale locale = currentUserLocale;

        try
        {
            if (locale == null)
            {
                if (UMFactory.isInitialized())
                {

                    // Any exception while getting the logged-in user or its locale is caught
                    // below, and the en_US default then applies.
                    locale = UMFactory.getAuthenticator().getLoggedInUser().getLocale();

                }
                else
                {
                    if (SDI.instance().isWarn())
                        SDI.instance().warn("Messages#getString: No Locale specified and UMFactory is not initialized");
                }
            }
        }
        catch (Exception exn)
        {
            if (UMFactory.isInitialized())
                SDI.instance().exn(exn, "While trying to retrieve the locale of the logged in user: ");
            else
            {
                if (SDI.instance().isWarn())
                    SDI.instance().warn("Messages#getString: UMFactory not initialized - defaulting to en_US locale. Exception: " + exn.getMessage());
            }
        }

        // After this line locale is never null, so only a null key makes the next check return
        // early.
        if (locale == null) locale = new Locale("en", "US"); //$NON-NLS-1$ //$NON-NLS-2$

        // A null key is returned as null without any bundle lookup.
        if (key == null || locale == null) return key;
        ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
        try
        {
            return resourceBundle.getString(key);
        }
        catch (MissingResourceException mre)
        {
            if (SDI.instance().isWarn()) SDI.instance().warn("Could not find message resource for key: " + key + ". " + mre.getMessage());
            // Returning the key keeps callers with a non-null text, but an untranslated one.
            return key;
        }
    }
}

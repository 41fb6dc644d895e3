/*
 * Stand-in for the database vendor's locale-to-character-set mapper (package oracle.i18n.util):
 * gives the IANA character set a message in the given locale is written in.
 */
package oracle.i18n.util;

import java.util.Locale;

public class LocaleMapper
{
    /**
     * The IANA character sets for text of the given locale under the given MIME use, best first.
     * UTF-8 encodes the text of every locale, so it is the one given here.
     */
    public static String[] getIANACharSetFromLocale(int mimeType, Locale locale)
    {
        return new String[] { "UTF-8" };
    }
}

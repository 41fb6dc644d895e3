/*
 * Stand-in for the database maker's linguistic collator (package oracle.i18n.text): a Collator
 * for a locale named like "en_US" (language, country and variant joined by _ or -), handing every
 * comparison on to the JDK's java.text.Collator for that locale.
 */
package oracle.i18n.text;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class OraCollator extends Collator
{
    private final Collator collator;

    private OraCollator(Collator collator)
    {
        this.collator = collator;
    }

    /**
     * The collator for the named locale; null stands for the default locale.
     */
    public static OraCollator getInstance(String locale)
    {
        if (locale == null)
        {
            return new OraCollator(Collator.getInstance());
        }
        String[] parts = locale.split("[_-]", 3);
        Locale l = new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
        return new OraCollator(Collator.getInstance(l));
    }

    public int compare(String source, String target)
    {
        return collator.compare(source, target);
    }

    public CollationKey getCollationKey(String source)
    {
        return collator.getCollationKey(source);
    }

    public int hashCode()
    {
        return collator.hashCode();
    }
}

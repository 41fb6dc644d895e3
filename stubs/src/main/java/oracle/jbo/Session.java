/*
 * Stand-in for the business-components framework's Session (Oracle-made, not served): the user session
 * of a root application module, with its locale and user data.
 */
package oracle.jbo;

import java.util.Hashtable;
import java.util.Locale;

public interface Session {
    Locale getLocale();

    Hashtable getUserData();
}

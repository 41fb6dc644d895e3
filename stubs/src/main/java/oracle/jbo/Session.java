/*
 * Stand-in for the business-components framework's Session (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.Locale;

/** The session an application module serves: the user's locale. */
public interface Session {
    Locale getLocale();
}

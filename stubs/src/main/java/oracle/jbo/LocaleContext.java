/*
 * Stand-in for the business-components framework's LocaleContext (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.Locale;

/** The locale that labels and messages are given in. */
public interface LocaleContext {
    Locale getLocale();
}

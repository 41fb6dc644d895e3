/*
 * Stand-in for the web framework's Environment (Oracle-made, not served): the environment of the
 * current request, here its locale.
 */
package oracle.adf.share;

import java.util.Locale;

public class Environment {
    private final ADFContext context;

    Environment(ADFContext context) {
        this.context = context;
    }

    /** The locale of the request: the context's locale. */
    public Locale getRequestLocale() {
        return context.getLocale();
    }
}

/*
 * Each call reads the locale again from the current ADF context, so one instance follows whichever
 * request is running.
 */
package oracle.iam.ui.platform.model.common;

import java.util.Locale;

import oracle.adf.share.ADFContext;
import oracle.jbo.LocaleContext;

/** The locale of the current request (the ADF context's), for labels and messages. */
public class OIMLocaleContext implements LocaleContext {
    public Locale getLocale() {
        return ADFContext.getCurrent().getLocale();
    }
}

/*
 * Gives short access to the current ADF context and reads the nls preference bean from its session
 * scope, logging that scope's keys at INFO on each read.
 */
package oracle.iam.ui.platform.utils;

import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.i18n.adf.util.PreferenceBean;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class ADFContextUtils {
    private static ADFLogger logger = LoggerUtils.createLogger();

    public static ADFContext getContext() {
        return ADFContext.getCurrent();
    }

    public static PreferenceBean getNls() {
        // nls is stored in the session scope, keyed by "nls"
        Map map = getContext().getSessionScope();
        logger.info("sessionScope keys: " + map.keySet().toString());

        // Null when the session scope has no nls entry.
        return (PreferenceBean)getContext().getSessionScope().get("nls");
    }

}

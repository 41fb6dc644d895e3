/*
 * Queries PTY on every call without caching. The literal-first equalsIgnoreCase turns a null
 * result into false, and only TRUE in any letter case, such as true or True, switches the check
 * on.
 */
package oracle.iam.sod.impl;

import oracle.iam.platform.utils.DBQuery;
import oracle.iam.sod.api.SODCheckService;

/**
 * The segregation-of-duties setting over the system property XL.SoDCheckRequired (PTY); no
 * property means no check, as the provisioning code reads it.
 */
public class SODCheckServiceImpl implements SODCheckService {

    public boolean isSODCheckEnabled() {
        return "TRUE".equalsIgnoreCase(DBQuery.value("SELECT PTY_VALUE FROM PTY WHERE PTY_KEYWORD = ?", "XL.SoDCheckRequired"));
    }
}

/*
 * Binds an order item data object to the colocation table with key column col_key, and keeps a
 * second key, orcKey, in the inherited isOrcKey field next to the row key. initialize passes the
 * row key and row version to the base initialization and then stores orcKey. COLOCATION_initialize
 * is the same call wrapped in debug logging.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcCOLOCATIONIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcCOLOCATION extends tcOrderItemInfo
    implements _tcCOLOCATIONIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcCOLOCATION()
    {
        isTableName = "colocation";
        isKeyName = "col_key";
    }

    protected tcCOLOCATION(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "colocation";
        isKeyName = "col_key";
    }

    public tcCOLOCATION(tcOrbServerObject serverObject, String orcKey, String key, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "colocation";
        isKeyName = "col_key";
        // Set to empty first, then overwritten by initialize with whatever orcKey was passed,
        // including null.
        isOrcKey = "";
        initialize(orcKey, key, rowVersion);
    }

    public void COLOCATION_initialize(String orcKey, String key, byte rowVersion[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcCOLOCATION/COLOCATION_initialize"));
        initialize(orcKey, key, rowVersion);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcCOLOCATION/COLOCATION_initialize"));
    }

    /**
     * Parameter order here is orcKey first and then the row key, so callers must not swap the two
     * strings.
     */
    public void initialize(String orcKey, String key, byte rowVersion[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcCOLOCATION/initialize"));
        // Only key and rowVersion go to the base; orcKey never reaches it.
        super.initialize(key, rowVersion);
        isOrcKey = orcKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcCOLOCATION/initialize"));
    }
}

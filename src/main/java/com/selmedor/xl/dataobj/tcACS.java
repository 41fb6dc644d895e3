/*
 * Data object for the acs table, whose rows are keyed by the pair act_key and svr_key. Each
 * constructor sets the table name, and the four-argument one also passes both keys and a row
 * version to initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcACSIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcACS
    extends tcLinkDataObj
    implements _tcACSIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcACS()
    {
        super();
        isTableName = "acs";
    }

    protected tcACS(tcOrbServerObject tcsoorbserverobject)
    {
        super(tcsoorbserverobject);
        isTableName = "acs";
    }

    public tcACS(tcOrbServerObject tcsoorbserverobject, String actKey, String svrKey, byte rowver[])
    {
        super(tcsoorbserverobject);
        isTableName = "acs";
        initialize(new String[] {
            actKey, svrKey
        }, rowver);
    }
    
    /**
     * Supplies the key column names: index 0 is act_key and index 1 is svr_key. This is the same
     * order in which the four-argument constructor passes actKey and svrKey to initialize, so keep
     * the two in step.
     */
    protected void names()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcACS/names"));
        isKeyNames = new String[2];
        isKeyNames[0] = "act_key";
        isKeyNames[1] = "svr_key";
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcACS/names"));
    }
}

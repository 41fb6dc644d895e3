package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Data object for the "oti" table, keyed by oti_key. It adds no validation beyond logging around
 * the superclass events.
 */
public class tcOTI extends tcTableDataObj
{

    public tcOTI()
    {
        isOriginalSchStatus = "";
        isMilKey = null;
        isOrcKey = null;
        isTableName = "oti";
        isKeyName = "oti_key";
    }

    protected tcOTI(tcOrbServerObject tcorbserverobject)
    {
        super(tcorbserverobject);
        isOriginalSchStatus = "";
        isMilKey = null;
        isOrcKey = null;
        isTableName = "oti";
        isKeyName = "oti_key";
    }

    /**
     * s2 is the orc key and s3 the mil key. They are set before initialize, which reads
     * sch_status.
     */
    public tcOTI(tcOrbServerObject tcorbserverobject, String s, String s1, String s2, String s3, byte abyte0[])
    {
        super(tcorbserverobject);
        isOriginalSchStatus = "";
        isMilKey = s3;
        isOrcKey = s2;
        isTableName = "oti";
        isKeyName = "oti_key";
        initialize(s, s1, abyte0);
    }

    public void initialize(String s, String s1, byte abyte0[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOTI/initialize"));
        super.initialize(s, abyte0);
        // Captures sch_status as loaded, so later code can compare it with the edited value.
        isOriginalSchStatus = getString("sch_status");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOTI/initialize"));
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOTI/eventPreInsert"));
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOTI/eventPreInsert"));
    }

    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOTI/eventPreUpdate"));
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOTI/eventPreUpdate"));
    }

    private static Logger logger;
    protected String isOriginalSchStatus;
    protected String isMilKey;
    protected String isOrcKey;

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
    }
}

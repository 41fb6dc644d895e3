/*
 * Binds the data object to the oti table, keyed on oti_key. initialize records the row's
 * sch_status in isOriginalSchStatus, and the full constructor stores orc and mil keys for
 * subclasses or callers. The pre-insert and pre-update hooks only wrap the superclass handling in
 * debug logging.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcOTI extends tcTableDataObj
{

    public tcOTI()
    {
        // isOriginalSchStatus starts as an empty string rather than null until initialize reads
        // the row.
        isOriginalSchStatus = "";
        isMilKey = null;
        isOrcKey = null;
        isTableName = "oti";
        isKeyName = "oti_key";
    }

    protected tcOTI(tcOrbServerObject poOrbServerObject)
    {
        super(poOrbServerObject);
        isOriginalSchStatus = "";
        isMilKey = null;
        isOrcKey = null;
        isTableName = "oti";
        isKeyName = "oti_key";
    }

    /**
     * psOrcKey is the orc key and psMilKey the mil key. They are set before initialize, which reads
     * sch_status.
     */
    public tcOTI(tcOrbServerObject poOrbServerObject, String psKeyValue, String psSchKey, String psOrcKey, String psMilKey, byte pbRowver[])
    {
        super(poOrbServerObject);
        isOriginalSchStatus = "";
        isMilKey = psMilKey;
        isOrcKey = psOrcKey;
        isTableName = "oti";
        isKeyName = "oti_key";
        initialize(psKeyValue, psSchKey, pbRowver);
    }

    public void initialize(String psKeyValue, String psSchKey, byte pbRowver[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOTI/initialize"));
        super.initialize(psKeyValue, pbRowver);
        // sch_status is read after the superclass initialization and captured once; later changes
        // to the column do not update isOriginalSchStatus.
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
    /**
     * Assigned only by the constructors and initialize.
     */
    protected String isOriginalSchStatus;
    protected String isMilKey;
    protected String isOrcKey;

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
    }
}

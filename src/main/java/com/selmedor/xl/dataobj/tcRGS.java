/*
 * Data object for the RGS table, keyed by rgs_key, that keeps rgs_name unique. Before an insert it
 * queries rgs for the new name and raises DOBJ.RGS_DUPLICATE_NAME if any row has that name. Before
 * an update it runs the same query only when the name has changed. A failure inside either check
 * is reported as DOBJ.RGS_EXCEPTION_DUPLICATE_NAME. In both hooks the base hook runs after the
 * check.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRGSIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRGS extends tcTableDataObj
    implements _tcRGSIntfOperations
{

    public tcRGS()
    {
        isTableName = "RGS";
        isKeyName = "rgs_key";
    }

    protected tcRGS(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "RGS";
        isKeyName = "rgs_key";
    }

    public tcRGS(tcOrbServerObject serverObject, String key, byte data[])
    {
        super(serverObject);
        isTableName = "RGS";
        isKeyName = "rgs_key";

        initialize(key, data);
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replaceAll("'", "''");
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRGS/eventPreInsert"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // The lookup matches on name alone, so any existing row with this name counts,
            // whatever its key. For example, inserting a second row named Admins finds the first
            // one and raises the duplicate error.
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select rgs_name from rgs where rgs_name='").append(escapeSql(getString("rgs_name"))).append("'").toString());
            dataSet.executeQuery();
            if(dataSet.getRowCount() > 0)
            {
                logger.error(LoggerMessages.getMessage("RGSDupnameError", "tcRGS/eventPreInsert"));
                handleError("DOBJ.RGS_DUPLICATE_NAME");
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRGS/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.RGS_EXCEPTION_DUPLICATE_NAME", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRGS/eventPreInsert"));
        super.eventPreInsert();
    }

    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRGS/eventPreUpdate"));
        try
        {
            // Skipping the check when the name is unchanged stops a row from matching itself.
            // Without it, saving row X under its own name would find X and flag a duplicate.
            if(!getCurrentString("rgs_name").equals(getString("rgs_name")))
            {
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select rgs_name from rgs where rgs_name='").append(escapeSql(getString("rgs_name"))).append("'").toString());
                dataSet.executeQuery();
                if(dataSet.getRowCount() > 0)
                {
                    logger.error(LoggerMessages.getMessage("RGSDupnameError", "tcRGS/eventPreUpdate"));
                    handleError("DOBJ.RGS_DUPLICATE_NAME");
                }
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRGS/eventPreUpdate", exception.getMessage()), exception);
            handleError("DOBJ.RGS_EXCEPTION_DUPLICATE_NAME", exception);
        }
        // The base update hook runs only after the name test, so it sees the row once the
        // duplicate check has been made.
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRGS/eventPreUpdate"));
    }

    private static Logger logger = Logger.getLogger("Xellerate.Server");
}

/*
 * Validates rows of the err table, keyed by err_key, before they are inserted or updated. Both
 * pre-insert and pre-update hooks first run validateErrCode, which checks that a changed err_code
 * is not already used. They then check that err_desc and err_remedy each hold an even number of
 * '$' characters, calling handleError for each failure before handing control to the parent hook.
 * A failed uniqueness check returns at once, so the wildcard checks and the parent hook are
 * skipped.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcERRIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcERR extends tcTableDataObj
    implements _tcERRIntfOperations
{

    public tcERR()
    {
        isTableName = "err";
        isKeyName = "err_key";
    }

    protected tcERR(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "err";
        isKeyName = "err_key";
    }

    public tcERR(tcOrbServerObject serverObject, String key, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "err";
        isKeyName = "err_key";
        // Table and key names are assigned before initialize is called with the row key and row
        // version.
        initialize(key, rowVersion);
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcERR/eventPreInsert"));
        // A duplicate code ends the hook here, skipping the wildcard checks and
        // super.eventPreInsert.
        if(!validateErrCode())
            return;
        String description = getString("err_desc");
        if(!checkWildcards(description))
        {
            logger.error(LoggerMessages.getMessage("InvalidWildcarderror", "tcERR/eventPreInsert"));
            handleError("DOBJ.ERR_INVALID_DESC_WILDCARD");
        }
        String remedy = getString("err_remedy");
        if(!checkWildcards(remedy))
        {
            logger.error(LoggerMessages.getMessage("InvalidRemWildcarderror", "tcERR/eventPreInsert"));
            handleError("DOBJ.ERR_INVALID_REMEDY_WILDCARD");
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcERR/eventPreInsert"));
    }

    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcERR/eventPreUpdate"));
        // Same early return as on insert: a duplicate code skips the wildcard checks and
        // super.eventPreUpdate.
        if(!validateErrCode())
            return;
        String description = getString("err_desc");
        if(!checkWildcards(description))
        {
            logger.error(LoggerMessages.getMessage("InvalidWildcarderror", "tcERR/eventPreUpdate"));
            handleError("DOBJ.ERR_INVALID_DESC_WILDCARD");
        }
        String remedy = getString("err_remedy");
        if(!checkWildcards(remedy))
        {
            logger.error(LoggerMessages.getMessage("InvalidRemWildcarderror", "tcERR/eventPreUpdate"));
            handleError("DOBJ.ERR_INVALID_REMEDY_WILDCARD");
        }
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcERR/eventPreUpdate"));
    }

    // Wildcards are enclosed in '$' pairs, so the number of '$' must be even
    private boolean checkWildcards(String text)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcERR/checkWildcards"));
        int count = 0;
        // Each pass finds the next '$' after the previous one; for "Hello $1$, see $2" the loop
        // counts three and the method returns false.
        int index = text.indexOf("$");
        for(; index < text.length() && index != -1; index = text.indexOf("$", index + 1))
            count++;

        // An odd count returns without logging the leave message.
        if(count % 2 == 1)
            return false;
        else
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcERR/checkWildcards"));
        return true;
    }

    protected boolean validateErrCode()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcERR/validateErrCode"));
        try
        {
            String newCode = getString("err_code");
            String currentCode = getCurrentString("err_code");
            // The count query runs only when err_code differs from its current stored value, so a
            // row that keeps its own code is never counted as a duplicate of itself.
            if(!newCode.equals(currentCode))
            {
                tcDataSet dataSet = new tcDataSet();
                String query = "select count(*) as counter from err err where err.err_code=" + getSqlText("err_code");
                dataSet.setQuery(getDataBase(), query);
                dataSet.executeQuery();
                // Any count above zero means another row already uses the new code.
                int count = dataSet.getInt("counter");
                if(count > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrcodemustbeUnique", "tcERR/validateErrCode"));
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "The error code must be unique."
                    }, new String[0]);
                    return false;
                }
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcERR/validateErrCode", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcERR/validateErrCode"));
        return true;
    }

    /**
     * One logger is shared by every instance of the class.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");

}

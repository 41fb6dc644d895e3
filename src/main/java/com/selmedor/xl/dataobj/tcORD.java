/*
 * Wraps the ord table as a table data object keyed by ord_key, carrying an extra act_key supplied
 * at construction or initialization. Before insert it makes sure act_key is filled, from the row
 * or from that held key. It then stamps creator, creation time, last updater, last update time, an
 * expedite flag of 0 and a customer request date of today. Before update it refreshes only the
 * last-updater fields. Deletion is refused through handleError while an orc row still references
 * the order.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcORDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.sql.Timestamp;

public class tcORD extends tcTableDataObj
    implements _tcORDIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Fallback act_key used by checkKeyValues when the row's own act_key is blank; it starts as
     * the empty string.
     */
    protected String isActKey;

    public tcORD()
    {
        isActKey = "";
        isTableName = "ord";
        isKeyName = "ord_key";
    }

    protected tcORD(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isActKey = "";
        isTableName = "ord";
        isKeyName = "ord_key";
    }

    public tcORD(tcOrbServerObject serverObject, String orderKey, String actKey)
    {
        // An empty row version array is passed when the caller has none.
        this(serverObject, orderKey, actKey, new byte[0]);
    }

    public tcORD(tcOrbServerObject serverObject, String orderKey, String actKey, byte rowVersion[])
    {
        super(serverObject);
        isActKey = "";
        isTableName = "ord";
        isKeyName = "ord_key";
        initialize(orderKey, actKey, rowVersion);
    }

    /**
     * Has the same effect as initialize with the same three arguments.
     */
    public void ORD_initialize(String orderKey, String actKey, byte rowVersion[])
    {
        initialize(orderKey, actKey, rowVersion);
    }

    public void initialize(String orderKey, String actKey, byte rowVersion[])
    {
        // The order key and row version go to the superclass; actKey is only stored here and is
        // first used when checkKeyValues runs during insert.
        super.initialize(orderKey, rowVersion);
        isActKey = actKey;
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORD/eventPreInsert"));
        String methodName = "tcORD:eventPreInsert";
        // The key check comes first, so a missing organization is reported before any audit field
        // is set.
        checkKeyValues();
        try
        {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "UserKey", getDataBase().getUser()));

            setString("ord_inputby", getDataBase().getUser());
            // Each timestamp reads the clock separately, so ord_input and ord_last_update may
            // differ by a few milliseconds.
            setTimestamp("ord_input", new Timestamp(System.currentTimeMillis()));
            setString("ord_last_updateby", getDataBase().getUser());
            setTimestamp("ord_last_update", new Timestamp(System.currentTimeMillis()));
            setString("ord_expedite", "0");
            // ord_cust_request gets a java.sql.Date built from the current time, so it holds
            // today's date rather than a full timestamp.
            setDate("ord_cust_request", new Date(System.currentTimeMillis()));
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORD/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.ORD_INPUT_INFO_FAILED", exception);
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORD/eventPreInsert"));
    }

    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORD/eventPreUpdate"));

        try
        {
            setString("ord_last_updateby", getDataBase().getUser());
            setTimestamp("ord_last_update", new Timestamp(System.currentTimeMillis()));
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORD/eventPreUpdate", exception.getMessage()), exception);
            handleError("DOBJ.ORD_INPUT_INFO_FAILED", exception);
        }
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORD/eventPreUpdate"));
    }

    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORD/eventPreDelete"));
        tcDataSet dataSet = new tcDataSet();
        super.eventPreDelete();
        try
        {
            // Counts orc rows that point at this order's key; a count above zero blocks the delete
            // with DOBJ.ORD_ORCS_ATTACHED.
            dataSet.setQuery(getDataBase(), (new StringBuffer("select count(*) as existing_orcs from orc where ord_key=")).append(ioDataSet.getSqlText("ord_key")).append("").toString());
            dataSet.executeQuery();
            if(dataSet.getInt("existing_orcs") > 0)
            {
                logger.error(LoggerMessages.getMessage("ORDORCSAttached", "tcORD/eventPreDelete"));
                handleError("DOBJ.ORD_ORCS_ATTACHED");
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORD/eventPreDelete", exception.getMessage()), exception);
            // A failed count query is reported under its own error code, distinct from the
            // attached-orders case.
            handleError("DOBJ.ORD_CANNOT_CHECK_ORCS", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORD/eventPreDelete"));
    }

    protected void checkKeyValues()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORD/checkKeyValues"));
        // A non-blank act_key on the row is kept. Otherwise isActKey is copied in, and a null or
        // blank isActKey raises DOBJ.ORD_NO_ORGANIZATION. Example: a row act_key of ' ' with
        // isActKey '42' ends with act_key set to '42'.
        if(getString("act_key").trim().equals(""))
            if(isActKey == null)
            {
                logger.error(LoggerMessages.getMessage("ORDNoOrganization", "tcORD/checkKeyValues"));
                handleError("DOBJ.ORD_NO_ORGANIZATION");
                return;
            }
            else
            if(isActKey.trim().equals(""))
            {
                logger.error(LoggerMessages.getMessage("ORDNoOrganization", "tcORD/checkKeyValues"));
                handleError("DOBJ.ORD_NO_ORGANIZATION");
                return;
            } else
            {
                setString("act_key", isActKey);
            }
        new tcDataSet();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORD/checkKeyValues"));
    }
}

/*
 * Binds the data object to the osi table, keyed on sch_key, and makes sure a row is complete
 * before it is inserted. The orc key and mil key given to initialize are kept in isOrcKey and
 * isMilKey and steer the pre-insert checks. With an orc key, retrieveOrcInfo fills blank act_key,
 * ord_key, orc_key, pkg_key, tos_key and orc_suppcode values from a thread-local cache entry or a
 * query on orc. Without an orc key, checkOrcInfo only reports blanks. Both insert and update stamp
 * osi_assigned_date when the assignee changes, and all problems are reported through handleError.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataobj._tcOSIIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;

public class tcOSI extends tcKeylessDataObj
    implements _tcOSIIntfOperations
{

    /**
     * isOrcKey and isMilKey stay null here, so an insert made through this constructor needs every
     * orc column and mil_key set on the row, or checkKeyValues reports errors.
     */
    public tcOSI()
    {
        isTableName = "osi";
        isKeyName = "sch_key";
        isMilKey = null;
        isOrcKey = null;
    }

    protected tcOSI(tcOrbServerObject poOrbServerObject)
    {
        super(poOrbServerObject);
        isTableName = "osi";
        isKeyName = "sch_key";
        isMilKey = null;
        isOrcKey = null;
    }

    /**
     * Table and key names are assigned before initialize runs, and initialize then records the orc
     * and mil keys.
     */
    public tcOSI(tcOrbServerObject poOrbServerObject, String psKeyValue, String psOrcKey, String psMilKey, byte pbRowver[])
    {
        super(poOrbServerObject);
        isTableName = "osi";
        isKeyName = "sch_key";
        isMilKey = null;
        isOrcKey = null;
        initialize(psKeyValue, psOrcKey, psMilKey, pbRowver);
    }

    /**
     * Interface entry point from _tcOSIIntfOperations that delegates to initialize.
     */
    public void OSI_initialize(String psKeyValue, String psOrcKey, String psMilKey, byte pbRowver[])
    {
        initialize(psKeyValue, psOrcKey, psMilKey, pbRowver);
    }

    /**
     * psOrcKey is the orc key and psMilKey the mil key. They are assigned after super.initialize, so
     * they hold the caller's values whatever the superclass does.
     */
    public void initialize(String psKeyValue, String psOrcKey, String psMilKey, byte pbRowver[])
    {
        super.initialize(psKeyValue, pbRowver);
        isOrcKey = psOrcKey;
        isMilKey = psMilKey;
    }

    /**
     * Key checks run before the date stamp and before the superclass handling, so missing or
     * fetched key columns are settled first.
     */
    protected void eventPreInsert()
    {
        checkKeyValues();
        addAssignedDate();
        super.eventPreInsert();
    }

    /**
     * On update only the assignment date is refreshed; key columns are not checked again.
     */
    protected void eventPreUpdate()
    {
        addAssignedDate();
        super.eventPreUpdate();
    }

    protected void checkKeyValues()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOSI/checkKeyValues"));
        // A null or blank orc key leads only to validation, while a real key allows missing
        // columns to be fetched.
        if (isOrcKey == null)
            checkOrcInfo();
        else
        if (isOrcKey.trim().equals(""))
            checkOrcInfo();
        else
            retrieveOrcInfo();
        // A given mil key is copied only into a blank mil_key, so a value already on the row wins:
        // with isMilKey "42", a mil_key of "  " becomes "42" but "7" stays "7".
        if (isMilKey == null)
            checkMilInfo();
        else
        if (isMilKey.trim().equals(""))
            checkMilInfo();
        else
        if (getString("mil_key").trim().equals(""))
            setString("mil_key", isMilKey);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOSI/checkKeyValues"));
    }

    protected void checkOrcInfo()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOSI/checkOrcInfo"));
        // A blank value (after trim) in any of the six columns raises DOBJ.UNSPECIFIED_ORC with
        // the class name, and nothing is looked up.
        if (getString("act_key").trim().equals("") || getString("ord_key").trim().equals("") || getString("orc_key").trim().equals("") || getString("pkg_key").trim().equals("") || getString("tos_key").trim().equals("") || getString("orc_suppcode").trim().equals(""))
        {
            handleError("DOBJ.UNSPECIFIED_ORC", new String[] {
                getClass().getName()
            }, new String[0]);
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOSI/checkOrcInfo"));
        }
    }

    protected void retrieveOrcInfo()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOSI/retrieveOrcInfo"));
        // The lookup happens only when at least one of the six columns is blank; if all are
        // filled, nothing is fetched.
        if (getString("act_key").trim().equals("") || getString("ord_key").trim().equals("") || getString("orc_key").trim().equals("") || getString("pkg_key").trim().equals("") || getString("tos_key").trim().equals("") || getString("orc_suppcode").trim().equals(""))
        {
            tcDataSet orderData = new tcDataSet();
            try
            {
                // Prefer the cached order-item row for this thread over a database round trip
                ThreadLocalCache cache = ThreadLocalCache.getInstance();
                tcDataSetData cachedData = null;
                if (cache != null)
                    cachedData = (tcDataSetData)cache.get((new StringBuffer()).append("orc.").append(isOrcKey).toString());
                if (cachedData != null)
                    orderData = new tcDataSet(cachedData);
                else
                {
                    PreparedStatementUtil statementUtil = new PreparedStatementUtil();
                    statementUtil.setStatement(ioDataBase, "select act_key, ord_key, orc_key, pkg_key, tos_key, orc_suppcode from orc where orc_key=?");
                    statementUtil.setString(1, isOrcKey);
                    statementUtil.execute();
                    orderData = statementUtil.getDataSet();
                }
                // When no orc row is found, DOBJ.ORC_RETRIEVAL_FAILED is reported with the class
                // name and orc key, and the row is left unchanged.
                if (orderData.isEmpty())
                {
                    logger.error(LoggerMessages.getMessage("ORCretrievelfailed", "tcOSI/retrieveOrcInfo"));
                    handleError("DOBJ.ORC_RETRIEVAL_FAILED", new String[] {
                        getClass().getName(), isOrcKey
                    }, new String[0]);
                    return;
                }
                // Each column is written only when the trimmed values differ: a row act_key of "5"
                // against an orc value of "5 " is left alone, but "6" against "5" becomes "5".
                // Non-blank columns that differ are overwritten as well.
                if (!orderData.getString("act_key").trim().equals(getString("act_key").trim()))
                    setString("act_key", orderData.getString("act_key"));
                if (!orderData.getString("ord_key").trim().equals(getString("ord_key").trim()))
                    setString("ord_key", orderData.getString("ord_key"));
                if (!orderData.getString("orc_key").trim().equals(getString("orc_key").trim()))
                    setString("orc_key", orderData.getString("orc_key"));
                if (!orderData.getString("pkg_key").trim().equals(getString("pkg_key").trim()))
                    setString("pkg_key", orderData.getString("pkg_key"));
                if (!orderData.getString("tos_key").trim().equals(getString("tos_key").trim()))
                    setString("tos_key", orderData.getString("tos_key"));
                if (!orderData.getString("orc_suppcode").trim().equals(getString("orc_suppcode").trim()))
                    setString("orc_suppcode", orderData.getString("orc_suppcode"));
            }
            catch(Exception exception)
            {
                // Any failure in the cache lookup, the query or the setters is logged and reported
                // under the same error code as an empty result, with the exception attached.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOSI/retrieveOrcInfo", exception.getMessage()), exception);
                handleError("DOBJ.ORC_RETRIEVAL_FAILED", new String[] {
                    getClass().getName(), isOrcKey
                }, new String[0], exception);
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOSI/retrieveOrcInfo"));
        }
    }

    protected void checkMilInfo()
    {
        // Reached only when no mil key was given, so a blank mil_key column raises
        // DOBJ.UNSPECIFIED_MIL.
        if (getString("mil_key").trim().equals(""))
            handleError("DOBJ.UNSPECIFIED_MIL");
    }

    protected void addAssignedDate()
    {
        // The pending assignee user and group are compared, after trimming, with the values from
        // getCurrentString. A change in either sets osi_assigned_date to today's java.sql.Date
        // built from the system clock.
        if (!getString("osi_assigned_to_usr_key").trim().equals(getCurrentString("osi_assigned_to_usr_key").trim()) || !getString("osi_assigned_to_ugp_key").trim().equals(getCurrentString("osi_assigned_to_ugp_key").trim()))
            setDate("osi_assigned_date", new Date(System.currentTimeMillis()));
    }

    private static Logger logger;
    /**
     * Both keys are set only by initialize; every constructor starts them as null.
     */
    protected String isMilKey;
    protected String isOrcKey;

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
    }
}

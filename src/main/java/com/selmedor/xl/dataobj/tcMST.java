/*
 * Data object for mst rows, keyed by ost_key, sta_key and mil_key. Before an insert it looks for
 * an existing row with the same mil_key and sta_key. If one is found, it deletes that row through
 * a child tcMST built from that row's keys and row version, so the new row takes its place. For an
 * object with no parent, insert, update and delete rights come from the user's groups having write
 * access to the package reached through mil and tos. These answers are cached per operation name
 * in ihOperationAllowed.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.orb.dataobj._tcMSTIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcMST
    extends tcLinkDataObj
    implements _tcMSTIntfOperations
{
    private static Logger logger;

    public tcMST()
    {
        isTableName = "mst";
    }

    protected tcMST(tcOrbServerObject iParentDataObj)
    {
        super(iParentDataObj);
        isTableName = "mst";
    }

    /**
     * Passes an empty row version, which the five-argument constructor hands to initialize with
     * the keys.
     */
    public tcMST(tcOrbServerObject iParentDataObj, String iOst_Key, String iSta_Key, String iMil_Key)
    {
        this(iParentDataObj, iOst_Key, iSta_Key, iMil_Key, new byte[0]);
    }

    public tcMST(tcOrbServerObject iParentDataObj, String iOst_Key, String iSta_Key, String iMil_Key, byte iRowVer[])
    {
        super(iParentDataObj);
        isTableName = "mst";
        // Key values must follow the order of isKeyNames in names(): ost_key, sta_key, mil_key.
        String keyValues[] = {
            iOst_Key, iSta_Key, iMil_Key
        };
        initialize(keyValues, iRowVer);
    }

    protected void names()
    {
        isKeyNames = (new String[] {
            "ost_key", "sta_key", "mil_key"
        });
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcMST/eventPreInsert"));
        try
        {
            tcDataSet iDataSet = new tcDataSet();
            // Matches on mil_key and sta_key only, so a row with any ost_key counts as a clash
            // with the row being inserted.
            iDataSet.setQuery(ioDataBase, (new StringBuffer()).append("select mst.ost_key,mst.mst_rowver from mst mst where mst.mil_key=").append(getSqlText("mil_key")).append(" and mst.sta_key=").append(getSqlText("sta_key")).toString());
            iDataSet.executeQuery();
            if(iDataSet.getRowCount() > 0)
            {
                // The child gets this object as parent, so its own isOperationAllowed returns true
                // without a query. It carries the found row version, and only the row the data set
                // is positioned on after the query is deleted.
                tcMST mst = new tcMST(this, iDataSet.getString("ost_key"), getString("sta_key"), getString("mil_key"), iDataSet.getByteArray("mst_rowver"));
                mst.setString("ost_key", iDataSet.getString("ost_key"));
                mst.setString("sta_key", getString("sta_key"));
                mst.setString("mil_key", getString("mil_key"));
                mst.delete();
            }
        }
        catch(Exception e)
        {
            // A failed lookup or delete is only logged, and the insert still goes on through
            // super.eventPreInsert.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMST/eventPreInsert", e.getMessage()), e);
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcMST/eventPreInsert"));
    }

    protected void eventPostDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcMST/eventPostDelete"));
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcMST/eventPostDelete"));
    }

    public boolean isOperationAllowed(String pOperationName)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcMST/isOperationAllowed"));
        // Objects created with a parent data object, such as the child built in eventPreInsert,
        // skip the check.
        if(ioParentDataObj != null)
            return true;
        boolean result = false;
        tcDataSet iDataSet = null;
        Boolean cached;
        // A cached answer is returned as is for the life of this object, so the query runs at most
        // once per operation name.
        if((cached = (Boolean)ihOperationAllowed.get(pOperationName)) != null)
        {
            result = cached.booleanValue();
            return result;
        }
        ArrayList ugpList = null;
        ugpList = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        String writeColumn = "";
        // Any other operation name returns false and is not cached.
        if(!pOperationName.equalsIgnoreCase("SEL_INSERT_ALLOW") && !pOperationName.equalsIgnoreCase("SEL_UPDATE_ALLOW") && !pOperationName.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            return false;
        writeColumn = "pug_write";
        iDataSet = new tcDataSet();
        // Counts pug rows for the user's groups with pug_write '1' on the package of the tos row
        // linked to this mil_key. For example, one matching group gives count 1 and allows the
        // operation.
        iDataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM pug pug,tos tos, mil mil WHERE tos.tos_key=mil.tos_key and mil.mil_key=").append(getSqlText("mil_key")).append(" and tos.pkg_key=pug.pkg_key ").append(APIUtils.getInClause(ugpList, "pug.ugp_key")).append(" and ").append(writeColumn).append("='1'").toString());
        iDataSet.executeQuery();
        if(iDataSet.getInt("count") > 0)
            result = true;
        else
            result = false;
        // All three accepted names run the same query, so each one caches the same answer.
        ihOperationAllowed.put(pOperationName, new Boolean(result));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcMST/isOperationAllowed"));
        return result;
    }

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
    }
}

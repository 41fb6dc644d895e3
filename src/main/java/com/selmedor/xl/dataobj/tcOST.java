/*
 * Binds the data object to the ost table, keyed on ost_key. Insert and update are blocked when
 * ost_status is one of five reserved names. isOperationAllowed answers insert, update and delete
 * permission checks by counting oug rows with oug_write='1' for the row's obj_key and the user's
 * groups, and remembers each answer per operation name in ihOperationAllowed. deleteImplementation
 * refuses to delete while oio, oiu or req rows reference the key. Otherwise it moves mst rows to
 * the same obj_key's "None" ost row and then calls the superclass delete.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcOSTIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcOST extends tcTableDataObj
    implements _tcOSTIntfOperations
{

    public tcOST()
    {
        isTableName = "ost";
        isKeyName = "ost_key";
    }

    protected tcOST(tcOrbServerObject poOrbServerObject)
    {
        super(poOrbServerObject);
        isTableName = "ost";
        isKeyName = "ost_key";
    }

    public tcOST(tcOrbServerObject poOrbServerObject, String psKeyValue, byte pbRowver[])
    {
        super(poOrbServerObject);
        isTableName = "ost";
        isKeyName = "ost_key";
        initialize(psKeyValue, pbRowver);
    }

    public void OST_initialize(String psKeyValue, byte pbRowver[])
    {
        initialize(psKeyValue, pbRowver);
    }

    /**
     * A failed status check skips the superclass pre-insert entirely; the error has already been
     * reported by checkStatus.
     */
    protected void eventPreInsert()
    {
        if (!checkStatus())
        {
            return;
        } else
        {
            super.eventPreInsert();
            return;
        }
    }

    /**
     * Applies the same reserved-status check as insert, so an existing row cannot be renamed to a
     * reserved status either.
     */
    protected void eventPreUpdate()
    {
        if (!checkStatus())
        {
            return;
        } else
        {
            super.eventPreUpdate();
            return;
        }
    }

    private boolean checkStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOST/eventPreInsert"));
        try
        {
            String status = getString("ost_status");
            // The comparison ignores case, so "approved" or "REQUEST CANCELLED" is rejected just
            // as the listed spellings are.
            if (status.equalsIgnoreCase("Request Initialized") || status.equalsIgnoreCase("Request Received") || status.equalsIgnoreCase("Approved") || status.equalsIgnoreCase("Not Approved") || status.equalsIgnoreCase("Request Cancelled"))
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "This is a reserved status. Please create a different one."
                }, new String[0]);
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOST/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking if status is reserved"
            }, new String[0], exception);
            // An exception while reading or comparing the status is reported and also blocks the
            // operation.
            return false;
        }
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOST/eventPreInsert"));
        return true;
    }

    public boolean isOperationAllowed(String operation)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOST/eventPreInsert"));
        // A row handled under a parent data object is always allowed, and neither the cache nor
        // the database is consulted.
        if (ioParentDataObj != null)
            return true;
        Object cached = null;
        // A previously computed answer for the same operation string is returned without querying.
        if ((cached = (Boolean)ihOperationAllowed.get(operation)) != null)
            return ((Boolean) (cached)).booleanValue();
        String column = "";
        // All three recognised operations map to oug_write; any other name returns false and is
        // not cached.
        if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
            column = "oug_write";
        else
        if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
            column = "oug_write";
        else
        if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            column = "oug_write";
        else
            return false;
        // The group keys of the current database user become an ugp_key filter from
        // APIUtils.getInClause, which is appended after the obj_key condition.
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        tcDataSet countSet = new tcDataSet();
        countSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM oug WHERE obj_key=").append(getSqlText("obj_key")).append(" ").append(APIUtils.getInClause(groupKeys, "ugp_key")).append(" and ").append(column).append("='1'").toString());
        countSet.executeQuery();
        boolean allowed;
        // Any matching row grants access: for a user in two groups where one oug row for this
        // obj_key has oug_write='1', count is 1 and the result is true.
        if (countSet.getInt("count") > 0)
            allowed = true;
        else
            allowed = false;
        cached = new Boolean(allowed);
        // The answer is cached under the operation name, so later calls on this object skip the
        // query.
        ihOperationAllowed.put(operation, cached);
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOST/eventPreInsert"));
        return allowed;
    }

    protected boolean deleteImplementation()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOST/eventPreInsert"));
        try
        {
            tcDataSet oioCountSet = new tcDataSet();
            tcDataSet oiuCountSet = new tcDataSet();
            tcDataSet reqCountSet = new tcDataSet();
            oioCountSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT COUNT(*) as OIO_COUNT FROM oio WHERE ost_key=").append(getDataSet().getSqlText("ost_key")).toString());
            oioCountSet.executeQuery();
            oiuCountSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT COUNT(*) as OIU_COUNT FROM oiu WHERE ost_key=").append(getDataSet().getSqlText("ost_key")).toString());
            oiuCountSet.executeQuery();
            reqCountSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT COUNT(*) as REQ_COUNT FROM req WHERE ost_key=").append(getDataSet().getSqlText("ost_key")).toString());
            reqCountSet.executeQuery();
            // Any referencing oio, oiu or req row stops the delete with false and no error
            // message, before any mst row is touched.
            if (oioCountSet.getInt("OIO_COUNT") != 0 || oiuCountSet.getInt("OIU_COUNT") != 0 || reqCountSet.getInt("REQ_COUNT") != 0)
                return false;
            // Move milestones using this status over to the object's "None" status before deleting it
            tcDataSet mstRows = new tcDataSet();
            // The row version of each mst row is fetched so each one can be reloaded as a tcMST
            // for saving.
            mstRows.setQuery(getDataBase(), (new StringBuffer()).append("SELECT ost_key, sta_key, mil_key, mst_rowver FROM mst WHERE ost_key=").append(getDataSet().getSqlText("ost_key")).toString());
            mstRows.executeQuery();
            PreparedStatementUtil noneOstQuery = new PreparedStatementUtil();
            noneOstQuery.setStatement(getDataBase(), "select ost_key from ost where ost_status=? and obj_key=?");
            noneOstQuery.setString(1, "None");
            noneOstQuery.setString(2, getString("obj_key"));
            noneOstQuery.execute();
            // The "None" status key for the same obj_key is looked up once and reused for every
            // mst row.
            String noneOstKey = noneOstQuery.getDataSet().getString("ost_key");
            for(int i = 0; i < mstRows.getRowCount(); i++)
            {
                mstRows.goToRow(i);
                // Each mst row is rebuilt from its three keys and row version with this object as
                // parent. This object is registered as an error receiver only while that save
                // runs, so save errors reach it.
                tcMST mst = new tcMST(this, mstRows.getString("ost_key"), mstRows.getString("sta_key"), mstRows.getString("mil_key"), mstRows.getByteArray("mst_rowver"));
                mst.addErrorReceiver(this);
                mst.setString("ost_key", noneOstKey);
                mst.save();
                mst.removeErrorReceiver(this);
            }

            // The superclass delete runs only after every mst row has been moved off this status.
            return super.deleteImplementation();
        }
        catch(Exception exception)
        {
            // Any exception is reported with an administrator hint, and the method then returns
            // false.
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOST/eventPreInsert"));
        return false;
    }

    private static Logger logger;

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
    }
}

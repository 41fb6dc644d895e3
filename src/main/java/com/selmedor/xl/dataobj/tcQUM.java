/*
 * Manages QUM rows, each identified by a que_key and ugp_key pair. A new row gets "1" in both
 * qum_write and qum_delete. There are no checks before update or delete. isOperationAllowed passes
 * the question to a parent data object when one is set. Otherwise it returns a cached answer, or
 * runs a count query over the current user's groups and caches the result for the three known
 * operation names.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcQUMIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcQUM extends com.selmedor.xl.dataobj.tcLinkDataObj
    implements _tcQUMIntfOperations
{
    private static Logger logger = 
        Logger.getLogger("Xellerate.Server");
    
    public tcQUM()
    {
        isTableName = "QUM";
    }

    protected tcQUM(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "QUM";
    }

    public tcQUM(tcOrbServerObject serverObject, String queKey, String ugpKey, byte rowver[])
    {
        super(serverObject);
        isTableName = "QUM";
        // The keys go in the order names() declares: que_key, then ugp_key.
        initialize(new String[] {
            queKey, ugpKey
        }, rowver);
    }

    protected void names()
    {
        isKeyNames = (new String[] {
            "que_key", "ugp_key"
        });
    }

    protected void eventPreInsert()
    {
        // Both flags are set before the superclass pre-insert step, so that step sees them.
        setString("qum_write", "1");
        setString("qum_delete", "1");
        super.eventPreInsert();
    }

    public boolean isOperationAllowed(String sOp)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage
                ("EnteredMethodDebug", "tcQUM/isOperationAllowed"));

        if (ioParentDataObj != null) {
            return ioParentDataObj.isOperationAllowed(sOp);
        }

        Boolean o = null;
        // The cache is keyed by the exact sOp string, so case variants get their own entries.
        if((o = (Boolean) ihOperationAllowed.get(sOp)) != null) {
            return o.booleanValue();
        }
        // The group list is fetched even when sOp turns out to be unknown.
        ArrayList vGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                            getDataBase(), getDataBase().getUser()), "ugp_key");

        // Check access for valid access names.
        if(   sOp.equalsIgnoreCase("SEL_INSERT_ALLOW") 
              || sOp.equalsIgnoreCase("SEL_UPDATE_ALLOW") 
            || sOp.equalsIgnoreCase("SEL_DELETE_ALLOW")) {

            String column = "qug_write";
            tcDataSet domain = null;
            domain = new tcDataSet();
            domain.setQuery(getDataBase(), "SELECT count(*) as count FROM qug WHERE que_key="
                   + getSqlText("que_key") + " " + APIUtils.getInClause(vGroups, "ugp_key") + " and " + column + "='1'");

            domain.executeQuery();

            boolean allowed;
            if(domain.getInt("count") > 0) {
                allowed = true;
            } else
            {
                allowed = false;
            }
            // Once stored, the answer is reused for the life of this object.
            ihOperationAllowed.put(sOp, new Boolean(allowed));

            logger.debug(LoggerMessages.getMessage
                    ("LeftMethodDebug", "tcQUM/isOperationAllowed"));
            return allowed;

        //If the access was not valid, return false.
        } else 
        {
            // Unknown names return false and are not added to the cache.
            return false;
        }
    }
}

/*
 * Binds the inherited link data object to the OQE table, keyed by a queue key and an object key,
 * and decides whether the current user may insert, update or delete rows. Permission is granted
 * when a group the user belongs to has write on the object in oug, or write in qum on a queue
 * linked to the object through oqe. Answers are cached per operation name. A parent data object
 * makes every operation allowed, and any other operation name is refused.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcOQEIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcOQE extends tcLinkDataObj implements _tcOQEIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcOQE()
    {
        isTableName = "OQE";
    }

    protected tcOQE(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "OQE";
    }

    public tcOQE(tcOrbServerObject serverObject, String queueKey, String objectKey, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "OQE";
        initialize(new String[] {
            queueKey, objectKey
        }, rowVersion);
    }

    protected void names()
    {
        isKeyNames = (new String[] {
            "que_key", "obj_key"
        });
    }

    public boolean isOperationAllowed(String operation)
        throws Exception
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOQE/isOperationAllowed"));

    	// With a parent data object set, the check is skipped entirely and nothing is cached.
    	if(ioParentDataObj != null)
            return true;
        // Answers are cached per operation
        Boolean allowedResult = (Boolean)ihOperationAllowed.get(operation);
        if(allowedResult != null)
            return allowedResult.booleanValue();
        // Collects the ugp_key of each group the database user is a member of; the list feeds both
        // IN clauses below.
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        String objectGrantColumn = "";
        String queueGrantColumn = "";
        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW") || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
        {
            String objectWriteColumn = "oug_write";
            String queueWriteColumn = "qum_write";
            tcDataSet dataSet = new tcDataSet();
            // First test: a row in oug for this object and one of the user's groups with oug_write
            // equal to '1'.
            dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT count(*) as count FROM oug WHERE obj_key=")).append(getSqlText("obj_key")).append(" ").append(APIUtils.getInClause(groupKeys, "ugp_key")).append(" and ").append(objectWriteColumn).append("='1'").toString());
            dataSet.executeQuery();
            boolean allowed;
            if(dataSet.getInt("count") > 0)
                allowed = true;
            else
                allowed = false;
            // The queue query runs only when the direct object grant found nothing.
            if(!allowed)
            {
                tcDataSet queueDataSet = new tcDataSet();
                queueDataSet.setQuery(getDataBase(), (new StringBuffer("SELECT count(*) as count FROM qum qum, oqe oqe WHERE qum.que_key=oqe.que_key and oqe.obj_key=")).append(getSqlText("obj_key")).append(APIUtils.getInClause(groupKeys, "qum.ugp_key")).append(" and qum.").append(queueWriteColumn).append("='1'").toString());
                queueDataSet.executeQuery();
                if(queueDataSet.getInt("count") > 0)
                    allowed = true;
            }
            allowedResult = new Boolean(allowed);
        } else
        {
            // Any other operation returns false before the cache is written, so it is evaluated
            // again on each call.
            return false;
        }
        ihOperationAllowed.put(operation, allowedResult);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOOD/isOperationAllowed"));
        return allowedResult.booleanValue();
    }
}

/*
 * Data object for rgm rows that link an rsc key to a mil key. Before each insert, checkKeyValues
 * compares the tos_key reached through the rsc row's mil with the given mil's tos_key. Next,
 * checkMultiple looks for an existing pair, and only then does the base pre-insert hook run.
 * isOperationAllowed checks whether any of the current user's groups has write permission on the
 * package behind the row's mil, and stores the answer in ihOperationAllowed.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRGMIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcRGM extends tcLinkDataObj
    implements _tcRGMIntfOperations
{

    public tcRGM()
    {
        isTableName = "rgm";
    }

    protected tcRGM(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "rgm";
    }

    public tcRGM(tcOrbServerObject serverObject, String firstKey, String secondKey, byte data[])
    {
        super(serverObject);
        isTableName = "rgm";

        initialize(new String[] {
            firstKey, secondKey
        }, data);
    }

    /**
     * Order matters: the queries below read isKeyValues[0] as rsc_key and isKeyValues[1] as
     * mil_key.
     */
    protected void names()
    {
        isKeyNames = new String[] {
            "rsc_key", "mil_key"
        };
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value)
    {
        // For example, a key of a'b becomes a''b. A null passes through as null, and
        // StringBuffer.append then writes it as the text null.
        return value == null ? null : value.replaceAll("'", "''");
    }

    protected void eventPreInsert()
    {
        checkKeyValues();
        checkMultiple();
        super.eventPreInsert();
    }

    private void checkKeyValues()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRGM/checkKeyValues"));
        try
        {
            String tosKey;
            tcDataSet dataSet = new tcDataSet();
            // The first query follows the rsc row to its own mil and takes that mil's tos_key.
            // This lets the existing rsc and the new mil be compared by tos.
            dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select mil.tos_key from mil mil, rsc rsc where rsc.mil_key = mil.mil_key and rsc.rsc_key='").append(escapeSql(isKeyValues[0])).append("'").toString());
            dataSet.executeQuery();
            tosKey = dataSet.getString("tos_key");

            dataSet = new tcDataSet();
            dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select tos_key from mil where mil_key='").append(escapeSql(isKeyValues[1])).append("'").toString());
            dataSet.executeQuery();
            String milTosKey = dataSet.getString("tos_key");
            // Any exception here, whether from either query or from this comparison, is reported
            // as DOBJ.UNM_RETRIEVE_TOS_FAILED rather than as a mismatch.
            if(!tosKey.equals(milTosKey))
            {
                handleError("DOBJ.RGM_DIFFERENT_TOS");
                return;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRGM/checkKeyValues", exception.getMessage()), exception);
            handleError("DOBJ.UNM_RETRIEVE_TOS_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRGM/checkKeyValues"));
    }

    private void checkMultiple()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRGM/checkMultiple"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select count(*) as counter from rgm where rsc_key='").append(escapeSql(isKeyValues[0])).append("' and mil_key='").append(escapeSql(isKeyValues[1])).append("'").toString());
            dataSet.executeQuery();

            // A count of one or more means the same rsc_key and mil_key pair is already in rgm. A
            // count of zero lets the insert continue.
            if(dataSet.getInt("counter") > 0)
                handleError("DOBJ.RGM_DUPLICATE_ERR");
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRGM/checkMultiple", exception.getMessage()), exception);
            handleError("DOBJ.INSERT_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRGM/checkMultiple"));
    }

    /**
     * Answers whether the operation is allowed; a parent data object always allows it, other answers
     * are cached per operation name.
     */
    public boolean isOperationAllowed(String operation)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRGM/isOperationAllowed"));
        if(ioParentDataObj != null)
            return true;
        int count = 0;
        tcDataSet dataSet = null;
        // Cache lookups use the operation string as passed. Case variants therefore get separate
        // entries, even though the test below ignores case.
        Boolean cached = (Boolean)ihOperationAllowed.get(operation);
        if(cached != null)
            return cached.booleanValue();
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        // column stays empty only on the path that returns false, and that answer is not cached.
        String column = "";
        // Only write operations are granted, through the groups' write permission on the package
        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW") || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") ||
           operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            column = "pug_write";
        else
            return false;
        dataSet = new tcDataSet();

        // Counts pug rows whose package is the one reached from the row's mil_key through mil and
        // tos. Only the user's groups count, and only where pug_write is '1'.
        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM pug pug,tos tos,mil mil WHERE tos.tos_key=mil.tos_key and mil.mil_key=").append(getSqlText("mil_key")).append(" and tos.pkg_key=pug.pkg_key ").append(APIUtils.getInClause(groupKeys, "pug.ugp_key")).append(" and ").append(column).append("='1'").toString());
        dataSet.executeQuery();
        count = dataSet.getInt("count");
        boolean allowed;
        if(count > 0)
            allowed = true;
        else
            allowed = false;
        // True and false answers are both stored. Later calls with the same operation string
        // return the stored answer without the group lookup or the query.
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRGM/isOperationAllowed"));
        return allowed;
    }

    private static Logger logger = Logger.getLogger("Xellerate.Server");
}

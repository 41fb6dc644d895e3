/*
 * Keeps dep rows, each pairing a milestone (mil_key) with a milestone it depends on (dep_key)
 * inside one tos_key. Before insert it rejects a milestone that depends on itself and fills
 * tos_key from the milestone's mil row. After insert or delete it works out dependency levels for
 * every milestone of that tos_key and writes the changed ones to mil_sequence. If the levels
 * cannot all be assigned because of a cycle, it raises an error and deletes this dep row.
 * isOperationAllowed grants insert, update and delete from group write permissions and caches the
 * answer per operation.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcDEPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcDEP extends tcLinkDataObj
    implements _tcDEPIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcDEP()
    {
        isTableName = "dep";
    }

    protected tcDEP(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "dep";
    }

    public tcDEP(tcOrbServerObject serverObject, String depKey, String milKey, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "dep";
        initialize(new String[] {
            depKey, milKey
        }, rowVersion);
    }

    protected void names()
    {
        isKeyNames = (new String[] {
            "dep_key", "mil_key"
        });
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDEP/eventPreInsert"));
        // isKeyValues follows names() order, dep_key then mil_key, so equal values mean a
        // milestone that depends on itself.
        if(isKeyValues[0].equals(isKeyValues[1]))
        {
            logger.error(LoggerMessages.getMessage("DEPOnSelf", "tcDEP/eventPreInsert"));
            handleError("DOBJ.DEP_ON_SELF");
        }
        // tos_key is looked up only when the column is null; a blank mil_key column is first
        // filled from the second key value so the query has a milestone to match.
        if(isNull("tos_key"))
        {
            try
            {
                tcDataSet dataSet = new tcDataSet();
                if(getString("mil_key").trim().equals(""))
                    setString("mil_key", isKeyValues[1]);
                dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select tos_key from mil where mil_key=").append(getSqlText("mil_key")).toString());
                dataSet.executeQuery();
                setString("tos_key", dataSet.getString("tos_key"));
            }
            catch(Exception exception)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDEP/eventPreInsert", exception.getMessage()), exception);
                handleError("DOBJ.DEP_TOS_RETRIEVAL_FAILED", exception);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDEP/eventPreInsert"));
        super.eventPreInsert();
    }

    protected void eventPostInsert()
    {
        // Sequences are recomputed after both insert and delete, since adding or removing a
        // dependency can shift levels.
        determineSequence();
        super.eventPostInsert();
    }

    protected void eventPostDelete()
    {
        determineSequence();
        super.eventPostDelete();
    }

    // Recomputes milestone sequences level by level from the dependencies; no progress in a pass means a circular dependency.
    private void determineSequence()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDEP/determineSequence"));
        // assignedCount counts milestones with a level so far; level is the sequence value handed
        // out in the current pass.
        int assignedCount = 0;
        int level = 0;
        tcDataSet dataSet = new tcDataSet();
        try
        {
            dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select mil_key, mil_sequence, mil_rowver from mil where tos_key=").append(getSqlText("tos_key")).toString());
            dataSet.executeQuery();
            // The four arrays are parallel, one slot per mil row of this tos_key.
            String milKeys[] = new String[dataSet.getRowCount()];
            int oldSequences[] = new int[dataSet.getRowCount()];
            int newSequences[] = new int[dataSet.getRowCount()];
            byte rowVersions[][] = new byte[dataSet.getRowCount()][0];
            for(int row = 0; row < dataSet.getRowCount(); row++)
            {
                dataSet.goToRow(row);
                milKeys[row] = dataSet.getString("mil_key").trim();
                oldSequences[row] = dataSet.getInt("mil_sequence");
                // -1 marks a milestone that has no level yet; real levels start at 0.
                newSequences[row] = -1;
                rowVersions[row] = dataSet.getByteArray("mil_rowver");
            }

            // The dataSet is reused for the dependency pairs of the same tos_key; depMilKeys[i]
            // depends on depKeys[i].
            dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select mil_key, dep_key from dep where tos_key=").append(getSqlText("tos_key")).toString());
            dataSet.executeQuery();
            String depMilKeys[] = new String[dataSet.getRowCount()];
            String depKeys[] = new String[dataSet.getRowCount()];
            for(int row = 0; row < dataSet.getRowCount(); row++)
            {
                dataSet.goToRow(row);
                depMilKeys[row] = dataSet.getString("mil_key");
                depKeys[row] = dataSet.getString("dep_key");
            }

            // Example: A with no prerequisites, B depending on A and C depending on B get 0, 1 and
            // 2. A is placed in pass 0, B waits because A got level 0 in that same pass, and C is
            // placed in pass 2.
            while(assignedCount < milKeys.length) 
            {
                boolean progress = false;
                for(int index = 0; index < milKeys.length; index++)
                    if(newSequences[index] == -1 && parentSet(milKeys, newSequences, depMilKeys, depKeys, milKeys[index], level))
                    {
                        newSequences[index] = level;
                        assignedCount++;
                        progress = true;
                    }

                // No assignment in a whole pass means every remaining milestone waits on another
                // unassigned one, such as A and B depending on each other. The return skips the
                // save loop, so no mil_sequence changes.
                if(!progress)
                {
                    assignedCount = milKeys.length;
                    logger.error(LoggerMessages.getMessage("DEPCirDep", "tcDEP/determineSequence"));
                    handleError("DOBJ.DEP_CIRCULAR_DEPENDENCY");
                    // The row to delete is rebuilt from this object's own dep_key, mil_key and
                    // dep_rowver columns.
                    tcDEP dep = new tcDEP(this, getString("dep_key"), getString("mil_key"), getByteArray("dep_rowver"));
                    dep.addErrorReceiver(this);
                    dep.delete();
                    dep.removeErrorReceiver(this);
                    return;
                }
                level++;
            }
            // Only milestones whose computed level differs from the stored mil_sequence are saved,
            // using the row version read at the start.
            for(int index = 0; index < milKeys.length; index++)
                if(oldSequences[index] != newSequences[index])
                {
                    tcMIL mil = new tcMIL(this, milKeys[index], "", rowVersions[index]);
                    mil.addErrorReceiver(this);
                    mil.setInt("mil_sequence", newSequences[index]);
                    mil.save();
                    mil.removeErrorReceiver(this);
                }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDEP/determineSequence", exception.getMessage()), exception);
            handleError("DOBJ.DEP_MIL_SEQUENCE_UPDATE_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDEP/determineSequence"));
    }

    // True when every milestone the given one depends on already has a sequence below the current level.
    private boolean parentSet(String milKeys[], int sequences[], String depMilKeys[], String depKeys[], String milKey, int level)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDEP/parentSet"));
        for(int depIndex = 0; depIndex < depMilKeys.length; depIndex++)
        {
            if(!depMilKeys[depIndex].equals(milKey))
                continue;
            // A prerequisite with no level yet, or one placed in this same pass, blocks; a dep_key
            // not among this tos_key's milestones never blocks. A milestone with no dep rows
            // passes at once, which gives it level 0.
            for(int milIndex = 0; milIndex < milKeys.length; milIndex++)
                if(milKeys[milIndex].equals(depKeys[depIndex]) && (sequences[milIndex] == -1 || sequences[milIndex] == level))
                    return false;

        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDEP/parentSet"));
        return true;
    }

    public boolean isOperationAllowed(String operation)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDEP/isOperationAllowed"));
        // When a parent data object is set, every operation is allowed without a permission query.
        if(ioParentDataObj != null)
            return true;
        boolean matched = false;
        tcDataSet dataSet = null;
        Boolean cached;
        // Only the three SEL_*_ALLOW answers are ever cached, so other operation names skip the
        // cache and fall through to false.
        if((cached = (Boolean)ihOperationAllowed.get(operation)) != null)
            return cached.booleanValue();
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        String condition = "";
        // Names are matched ignoring case; insert, update and delete all test the same pug_write
        // column.
        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW") || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
        {
            String permissionColumn = "pug_write";
            dataSet = new tcDataSet();
            // Counts pug rows for the package of this row's tos_key that belong to one of the
            // user's groups and have pug_write set to '1'; any single such row grants access.
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM pug pug,tos tos WHERE tos.tos_key=").append(getSqlText("tos_key")).append(" and ").append("tos.pkg_key=pug.pkg_key ").append(APIUtils.getInClause(groupKeys, "pug.ugp_key")).append(" and ").append(permissionColumn).append("='1'").toString());
            dataSet.executeQuery();
            boolean allowed;
            if(dataSet.getInt("count") > 0)
                allowed = true;
            else
                allowed = false;
            // The answer is cached for this operation name, so later calls on this object reuse it
            // without querying again.
            ihOperationAllowed.put(operation, new Boolean(allowed));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDEP/isOperationAllowed"));
            return allowed;
        } else
        {
            return false;
        }
    }
}

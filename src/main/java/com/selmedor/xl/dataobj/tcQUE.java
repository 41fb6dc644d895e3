/*
 * Keeps the que table consistent and answers who may change a queue. Before an insert or update,
 * the new name must be unused and a new parent must not put the queue below itself. After an
 * insert, the current user's groups and SYSTEM ADMINISTRATORS get write and delete rows in qug.
 * Before a delete, child queues and OBI rows are detached, and QUG, QUM and RQE rows are deleted.
 * Permission checks count qug rows for the user's groups, cached per operation on an instance or
 * run without a cache through the static hasPermission.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataobj._tcQUEIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcQUE extends tcTableDataObj
    implements _tcQUEIntfOperations
{

    /**
     * Builds an object with no server object and no row loaded; only the table and key names are
     * set.
     */
    public tcQUE()
    {
        isTableName = "que";
        isKeyName = "que_key";
    }

    /**
     * Used where a server object is at hand but no existing row is to be loaded.
     */
    protected tcQUE(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "que";
        isKeyName = "que_key";
    }

    public tcQUE(tcOrbServerObject serverObject, String key, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "que";
        isKeyName = "que_key";
        // The table and key names are assigned before initialize, so it runs with this table's
        // settings already in place; the key and row version identify the existing que row.
        initialize(key, rowVersion);
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/eventPreInsert"));
        // Name and parent are checked in turn; a failure in either skips the parent insert,
        // leaving the error already reported by handleError.
        if(!validateName())
            return;
        if(!validateParent())
        {
            return;
        } else
        {
            // The base insert and the leaving debug message are reached only when both
            // validateName and validateParent return true.
            super.eventPreInsert();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/eventPreInsert"));
            return;
        }
    }

    protected void eventPostInsert()
    {
        // Admins are granted rights after the insert, once the row's que_key exists for the new
        // QUG rows.
        assignAdmins();
        // assignAdmins catches and logs its own exceptions, so a failed grant does not stop the
        // base post-insert step from running.
        super.eventPostInsert();
    }

    /**
     * Runs the same two checks as an insert, but each one returns true at once when its column is
     * unchanged, so an update that leaves the name and parent alone queries nothing.
     */
    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/eventPreUpdate"));
        if(!validateName())
            return;
        if(!validateParent())
        {
            return;
        } else
        {
            super.eventPreUpdate();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/eventPreUpdate"));
            return;
        }
    }

    // Grants write/delete on the new queue to the current user's groups (except ALL USERS) and to SYSTEM ADMINISTRATORS.
    private void assignAdmins()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/assignAdmins"));
        String methodName = "tcQUE:assignAdmins";
        try
        {
            // The groups of the user on this object's database connection are fetched once and
            // reused for every grant below.
            tcDataSet memberOf = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
            tcDataSet groups = new tcDataSet();
            // One query returns both special groups, and the loop below tells them apart by
            // ugp_name.
            groups.setQuery(getDataBase(), "SELECT ugp_key, ugp_name FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS' or ugp_name='ALL USERS'");
            groups.executeQuery();
            String sysAdminKey = "";
            String allUsersKey = "";
            // Both group keys stay empty if a group name is missing from ugp, in which case the
            // comparisons below match nothing.
            for(int i = 0; i < groups.getRowCount(); i++)
            {
                groups.goToRow(i);
                if(groups.getString("ugp_name").equals("ALL USERS"))
                    allUsersKey = groups.getString("ugp_key");
                else
                if(groups.getString("ugp_name").equals("SYSTEM ADMINISTRATORS"))
                    sysAdminKey = groups.getString("ugp_key");
            }

            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msAllUsersKey", allUsersKey));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msSysAdmKey", sysAdminKey));
            // Becomes true only when the user's own groups include SYSTEM ADMINISTRATORS, which
            // decides whether the extra grant after the loop is needed.
            boolean sysAdminAdded = false;
            for(int j = 0; j < memberOf.getRowCount(); j++)
            {
                memberOf.goToRow(j);
                String ugpKey = memberOf.getString("ugp_key");
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msUgpKey", ugpKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msAllUsersKey", allUsersKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msSysAdmKey", sysAdminKey));
                // ALL USERS is skipped so that membership in it does not grant write or delete to
                // everyone.
                if(!ugpKey.equals(allUsersKey))
                {
                    if(ugpKey.equals(sysAdminKey))
                    {
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "mbSysAdmAdded", "true"));
                        sysAdminAdded = true;
                    }
                    // Each grant is a new tcQUG built with this object, the new row's que_key, the
                    // group key and an empty row-version array, then saved on its own.
                    tcQUG qug = new tcQUG(this, getString("que_key"), ugpKey, new byte[0]);
                    qug.setString("qug_write", "1");
                    qug.setString("qug_delete", "1");
                    // The saves run one by one, so an exception part way through leaves the
                    // earlier grants saved and skips the rest, including the SYSTEM ADMINISTRATORS
                    // grant.
                    qug.save();
                }
            }

            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "mbSysAdmAdded", String.valueOf(sysAdminAdded)));
            // SYSTEM ADMINISTRATORS always receives rights, even when the current user is not in
            // that group; the flag prevents a second row for it.
            if(!sysAdminAdded)
            {
                // For example, a user in groups G1 and ALL USERS gets one row for G1 from the
                // loop, and this block adds the second row for SYSTEM ADMINISTRATORS.
                tcQUG adminQug = new tcQUG(this, getString("que_key"), sysAdminKey, new byte[0]);
                adminQug.setString("qug_write", "1");
                adminQug.setString("qug_delete", "1");
                adminQug.save();
            }
        }
        catch(Exception exception)
        {
            // The failure is only logged and handleError is not called, so the inserted queue
            // stays even without its rights rows.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUE/assignAdmins", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/assignAdmins"));
    }

    /**
     * Checks are made in a fixed order: parent object, insert, cache, then a qug count for update
     * or delete.
     */
    public boolean isOperationAllowed(String operation)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/isOperationAllowed"));
        // A child object defers to its parent's permission check.
        if(ioParentDataObj != null)
            return ioParentDataObj.isOperationAllowed(operation);
        // Insert permission comes from the base class and is not stored in ihOperationAllowed.
        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
            return super.isOperationAllowed(operation);
        String unusedKey = null;
        Boolean cached;
        // Results are cached per operation name, so repeated checks on this object do not repeat
        // the query.
        if((cached = (Boolean)ihOperationAllowed.get(operation)) != null)
            return cached.booleanValue();
        // The user's group keys become a list for the in-clause that limits the count to rows held
        // by those groups.
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
            "ugp_key");
        String unusedFilter = "";
        String column;
        // Update checks qug_write and delete checks qug_delete; any other operation name returns
        // false at once and is not cached.
        if(operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
            column = "qug_write";
        else
        if(operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            column = "qug_delete";
        else
            return false;
        tcDataSet dataSet = new tcDataSet();
        // Counts qug rows for this queue whose ugp_key is among the user's groups and whose chosen
        // flag column equals '1'.
        dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT count(*) as count FROM qug WHERE que_key=")).append(getSqlText("que_key")).append(" ").append(APIUtils.getInClause(
            groupKeys, "ugp_key")).append(" and ").append(column).append("='1'").toString());
        dataSet.executeQuery();
        boolean allowed;
        // For example, a count of 2 means two of the user's groups hold the right, so the
        // operation is allowed; a count of 0 refuses it.
        if(dataSet.getInt("count") > 0)
            allowed = true;
        else
            allowed = false;
        // The answer is stored under the operation name exactly as passed, and the cache check
        // above returns it on later calls to this object.
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/isOperationAllowed"));
        return allowed;
    }

    /**
     * Returns true when the name is unchanged or no que row has it; returns false after reporting
     * through handleError when the name is taken or the query fails.
     */
    private boolean validateName()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/validateName"));
        // An unchanged name needs no uniqueness check, which also keeps an update from clashing
        // with its own row.
        if(getString("que_name").equals(getCurrentString("que_name")))
            return true;
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // The count covers all queues; for example, renaming a queue to a name one other queue
            // already has gives a count of 1 and the save is refused.
            dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT count(*) as count FROM que WHERE que_name=")).append(getSqlText("que_name")).toString());
            dataSet.executeQuery();
            if(dataSet.getInt("count") > 0)
            {
                logger.error(LoggerMessages.getMessage("SpecNameAlreadyinuse", "tcQUE/validateName"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Specified Name already in use for another Queue."
                }, new String[0]);
                return false;
            } else
            {
                return true;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUE/validateName", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred validating Queue name."
            }, new String[0], exception);
        }
        // Reached only after an exception, so the method returns false with the error already
        // reported.
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/validateName"));
        return false;
    }

    /**
     * Returns true for an empty or unchanged parent, otherwise the result of the walk up from the
     * new parent; an exception during the walk gives false.
     */
    private boolean validateParent()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/validateParent"));
        // An empty parent key means a top-level queue, which cannot form a cycle.
        if(getString("que_parent_key").trim().equals(""))
            return true;
        // An unchanged parent was already checked when it was set, so the walk is skipped.
        if(getString("que_parent_key").equals(getCurrentString("que_parent_key")))
            return true;
        try
        {
            // For example, with queue A as the parent of B, setting A's parent to B calls
            // checkParentCycle(A, B): A differs from B, B's parent is A, so the recursive call
            // checkParentCycle(A, A) finds a match and fails.
            return checkParentCycle(getString("que_key"), getString("que_parent_key"));
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUE/validateParent", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred validating Parent."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/validateParent"));
        return false;
    }

    // Walks up the parent chain; fails if the queue itself is reached.
    private boolean checkParentCycle(String queKey, String parentKey)
        throws Exception
    {
        // Each call compares one key on the chain with the queue's own key, then fetches the next
        // parent up and recurses.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/checkParentCycle"));
        // Reaching the queue's own key on the walk up means the new parent lies below this queue.
        if(queKey.equals(parentKey))
        {
            logger.error(LoggerMessages.getMessage("Cycleintrobyspecparent", "tcQUE/checkParentCycle"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Specified parent is introducing a cycle."
            }, new String[0]);
            return false;
        }
        tcDataSet dataSet = new tcDataSet();
        // The key is quoted with quoteKey, so a null key becomes the SQL literal null.
        dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT que_parent_key FROM que WHERE que_key=")).append(quoteKey(parentKey)).toString());
        dataSet.executeQuery();
        String nextParentKey = dataSet.getString("que_parent_key");
        // The walk ends at a queue with no parent; each step costs one query, and the recursion
        // depth equals the depth of the chain.
        if(nextParentKey.trim().equals(""))
        {
            return true;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/checkParentCycle"));
            return checkParentCycle(queKey, nextParentKey);
        }
    }

    /**
     * Dependent rows are detached or deleted before the queue itself, so the delete does not leave
     * references to a missing queue.
     */
    protected void eventPreDelete()
    {
        // Each helper reports its own failure through handleError and returns nothing, so the next
        // step and the base delete still run when one of them fails.
        setQueParentToNull();
        removeQugReferences();
        removeQumReferences();
        removeRqeReferences();
        setObi_QueKeyToNull();
        super.eventPreDelete();
    }

    private void setQueParentToNull()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/setQueParentToNull"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // Only direct children are selected; their own children stay attached to them and move
            // up along with them.
            dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT que_key, que_rowver FROM que WHERE que_parent_key=")).append(
                getDataSet().getSqlText("que_key")).toString());
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                // Each child is loaded with the row version read in this query for that child.
                tcQUE childQueue = new tcQUE(this, dataSet.getString("que_key"), dataSet.getByteArray("que_rowver"));
                // Errors from each child save are passed to this object and the receiver is
                // removed again after the save.
                childQueue.addErrorReceiver(this);
                // Child queues are kept and become top-level rather than being deleted with their
                // parent.
                childQueue.setString("que_parent_key", null);
                childQueue.save();
                childQueue.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUE/setQueParentToNull", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while setting the parent key to null for the current QUE entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/setQueParentToNull"));
    }

    private void removeQugReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/removeQugReferences"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // Every access-rights row for this queue is selected with its row version so each can
            // be deleted through its own tcQUG object.
            dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT que_key, ugp_key, qug_rowver FROM qug WHERE que_key=")).append(
                getDataSet().getSqlText("que_key")).toString());
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                // A tcQUG is identified by the pair of queue key and group key, matching the two
                // columns selected.
                tcQUG qug = new tcQUG(this, dataSet.getString("que_key"), dataSet.getString("ugp_key"), dataSet.getByteArray("qug_rowver"));
                qug.addErrorReceiver(this);
                qug.delete();
                qug.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            // An exception stops the loop, so QUG rows not yet reached stay in place while the
            // queue delete goes on.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUE/removeQugReferences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting OUG entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/removeQugReferences"));
    }

    private void removeQumReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/removeQumReferences"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // Same pattern as the QUG cleanup, applied to the qum rows of this queue, each
            // identified by queue key and group key.
            dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT que_key, ugp_key, qum_rowver FROM qum WHERE que_key=")).append(
                getDataSet().getSqlText("que_key")).toString());
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                tcQUM qum = new tcQUM(this, dataSet.getString("que_key"), dataSet.getString("ugp_key"), dataSet.getByteArray("qum_rowver"));
                qum.addErrorReceiver(this);
                qum.delete();
                qum.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUE/removeQumReferences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting QUM entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/removeQumReferences"));
    }

    private void removeRqeReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/removeRqeReferences"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // RQE rows are identified by queue key and req_key and are deleted one by one, each
            // with its own row version.
            dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT que_key, req_key, rqe_rowver FROM rqe WHERE que_key=")).append(
                getDataSet().getSqlText("que_key")).toString());
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                tcRQE rqe = new tcRQE(this, dataSet.getString("que_key"), dataSet.getString("req_key"), dataSet.getByteArray("rqe_rowver"));
                rqe.addErrorReceiver(this);
                rqe.delete();
                rqe.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUE/removeRqeReferences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting RQE entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/removeRqeReferences"));
    }

    private void setObi_QueKeyToNull()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/setObi_QueKeyToNul"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // Only obi_key and the row version are needed, since each OBI row is loaded by its own
            // key before its queue reference is cleared.
            dataSet.setQuery(getDataBase(), (new StringBuffer("SELECT obi_key, obi_rowver FROM obi WHERE que_key=")).append(
                getDataSet().getSqlText("que_key")).toString());
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                tcOBI obi = new tcOBI(this, dataSet.getString("obi_key"), dataSet.getByteArray("obi_rowver"));
                obi.addErrorReceiver(this);
                // Linked OBI rows are kept with their queue reference cleared, not deleted.
                obi.setString("que_key", null);
                obi.save();
                obi.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUE/setObi_QueKeyToNull", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting OBI entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/setObi_QueKeyToNull"));
    }

    /**
     * Works without a loaded queue: the key is passed in and the given provider supplies both the
     * user and the connection, and nothing is cached.
     */
    public static boolean hasPermission(String key, String objectName, String permission, tcDataProvider provider)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQUE/hasPermission"));
        boolean permitted = false;
        // A null permission is never granted.
        if(permission != null)
        {
            // Permission names are matched after lowercasing, so "SEL_UPDATE_ALLOW" and
            // "sel_update_allow" take the same branch; a name matching none of the four leaves the
            // result false.
            ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(provider, provider.getUser()),
                "ugp_key");
            // The view check passes when any of the user's groups has a QUG row for the queue,
            // whatever its write and delete flags.
            if(permission.toLowerCase().equals("view"))
            {
                // The inner select gathers qug group keys that match the user's groups, and the
                // outer count keeps those rows that belong to the given queue.
                String query = (new StringBuffer("select count(*) as counter from qug where qug.ugp_key in( select qug.ugp_key from qug where ")).append(APIUtils.getInClause(
                    groupKeys, "qug.ugp_key", false)).append(") and qug.que_key = ").append(quoteKey(key)).append(" ").toString();
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(provider, query);
                dataSet.executeQuery();
                if(dataSet.getInt("counter") != 0)
                    permitted = true;
            } else
            if(permission.toLowerCase().equals("sel_insert_allow"))
                permitted = tcDataObj.hasPermission(key, objectName, permission, provider);
            else
            if(permission.toLowerCase().equals("sel_update_allow"))
            {
                // For example, a user in G1 and G2 where qug has queue Q with G1 at qug_write 0
                // and G2 at 1 gets a count of 1 and may update; with both at 0 the count is 0.
                String updateQuery = (new StringBuffer("select count(*) as counter from qug where qug.ugp_key in( select qug.ugp_key from qug where ")).append(APIUtils.getInClause(
                    groupKeys, "qug.ugp_key", false)).append(" and qug_write = 1) and qug.que_key = ").append(quoteKey(key)).append(" ").toString();
                tcDataSet updateDataSet = new tcDataSet();
                updateDataSet.setQuery(provider, updateQuery);
                updateDataSet.executeQuery();
                if(updateDataSet.getInt("counter") != 0)
                    permitted = true;
            } else
            if(permission.toLowerCase().equals("sel_delete_allow"))
            {
                // Same shape as the update query, but the inner select keeps only groups with
                // qug_delete set to 1.
                String deleteQuery = (new StringBuffer("select count(*) as counter from qug where qug.ugp_key in( select qug.ugp_key from qug where ")).append(APIUtils.getInClause(
                    groupKeys, "qug.ugp_key", false)).append(" and qug_delete = 1) and qug.que_key = ").append(quoteKey(key)).append(" ").toString();
                tcDataSet deleteDataSet = new tcDataSet();
                deleteDataSet.setQuery(provider, deleteQuery);
                deleteDataSet.executeQuery();
                if(deleteDataSet.getInt("counter") != 0)
                    permitted = true;
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQUE/hasPermission"));
        return permitted;
    }

    /**
     * For example, ab'c becomes 'ab''c', and a null key gives the unquoted word null for use after
     * an equals sign.
     */
    private static String quoteKey(String value)
    {
        // A null value is written as the SQL literal null rather than a quoted string; embedded
        // single quotes are doubled.
        if(value == null)
            return "null";
        return (new StringBuffer("'")).append(value.replaceAll("'", "''")).append("'").toString();
    }

    /**
     * Shared by all instances and by the static hasPermission for the entered, left, data and
     * error messages.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");

}

/*
 * Keeps link rows of table ACP, keyed by act_key and obj_key, and carries each link down to child
 * act rows when the server property XL.OrganizationProcessInherit is exactly TRUE. Before insert
 * it fills acp_self_servicable from the parent act's link or from the ORG.SELF_SERVICEABLE_DEFAULT
 * property; after insert, delete and update it saves, deletes or updates the matching links on act
 * rows whose parent_key is this act_key. After insert and delete it also flags the act's users for
 * a policy update. isOperationAllowed checks aad write rows for the user's groups and caches each
 * answer.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.orb.dataobj._tcACPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcACP extends tcLinkDataObj
        implements _tcACPIntfOperations {
	private static Logger logger = Logger.getLogger("Xellerate.Server");
    public tcACP() {
        isTableName = "ACP";
    }

    protected tcACP(tcOrbServerObject orbserverobject) {
        super(orbserverobject);
        isTableName = "ACP";
    }

    /**
     * Loads the link for actKey and objKey with the given row version; the child links built in
     * the event hooks pass this object as the server object.
     */
    public tcACP(tcOrbServerObject orbserverobject, String actKey, String objKey, byte rowver[]) {
        super(orbserverobject);
        isTableName = "ACP";
        initialize(new String[] {
            actKey, objKey
        }, rowver);
    }

    /**
     * Supplies the two-part key in the order act_key, obj_key, the same order the constructor
     * passes to initialize.
     */
    protected void names() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACP/names"));//Entered method tcACP/names
        isKeyNames = (new String[] {
            "act_key", "obj_key"
        });
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACP/names"));//Left method tcACP/names
    }

    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACP/eventPreInsert"));//Entered method tcACP/eventPreInsert
        try {
            // A non-empty value set by the caller is kept as given.
            String selfServicable = getString("acp_self_servicable");
            if (selfServicable != null && selfServicable.length() > 0) {
                return;
            }
            // The property must be exactly TRUE, so a value such as true or True turns inheritance
            // off, while ORG.SELF_SERVICEABLE_DEFAULT below is compared ignoring case.
            String processInherit = tcServerProperties.getValue("XL.OrganizationProcessInherit", "FALSE");
            tcDataSet parentData = new tcDataSet();
            if (processInherit.equals("TRUE")) {
                // Key values are set on the row before getSqlText reads obj_key and act_key for
                // the parent query.
                setKeyValues();
                // Reads the link between obj_key and this act's parent act; when one is found its
                // flag is copied, otherwise the default property decides, giving 1 for TRUE and 0
                // for anything else.
                parentData.setQuery(getDataBase(), (new StringBuffer()).append("select acp_self_servicable from acp acp,act act where acp.act_key=act.parent_key ").append(" and obj_key = ").append(getSqlText("obj_key")).append(" and act.act_key = ").append(getSqlText("act_key")).toString());
                parentData.executeQuery();
                if (parentData.getRowCount() > 0) {
                    setString("ACP_SELF_SERVICABLE", parentData.getString("ACP_SELF_SERVICABLE"));
                }
                else
                if (tcServerProperties.getValue("ORG.SELF_SERVICEABLE_DEFAULT", "FALSE").equalsIgnoreCase("TRUE")) {
                    setString("ACP_SELF_SERVICABLE", "1");
                }
                else {
                    setString("ACP_SELF_SERVICABLE", "0");
                }
            }
            else
            if (tcServerProperties.getValue("ORG.SELF_SERVICEABLE_DEFAULT", "FALSE").equalsIgnoreCase("TRUE")) {
                setString("ACP_SELF_SERVICABLE", "1");
            }
            else {
                setString("ACP_SELF_SERVICABLE", "0");
            }
        }
        catch (Exception exception) {
        	// A failure here is only logged, and the base eventPreInsert still runs with whatever
        	// flag was already set.
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACP/eventPreInsert",exception.getMessage()),exception);
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACP/eventPreInsert"));//Left method tcACP/eventPreInsert
    }

    protected void eventPostInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACP/eventPostInsert"));//Entered method tcACP/eventPostInsert
        try {
            String processInherit = tcServerProperties.getValue("XL.OrganizationProcessInherit", "FALSE");
            tcDataSet childOrganizations = new tcDataSet();
            if (processInherit.equals("TRUE")) {
                // Finds direct children only, the act rows whose parent_key is this act_key.
                childOrganizations.setQuery(getDataBase(), (new StringBuffer()).append("select act_key from act where parent_key = ").append(getSqlText("act_key")).append("").toString());
                childOrganizations.executeQuery();
                if (childOrganizations.getRowCount() > 0) {
                    tcACP childLinks[] = new tcACP[childOrganizations.getRowCount()];
                    for (int i = 0; i < childOrganizations.getRowCount(); i++) {
                        childOrganizations.goToRow(i);
                        // Each child gets a new link to the same obj_key with an empty row version
                        // and is saved one at a time; an exception on one child jumps to the catch
                        // and leaves later children without links.
                        childLinks[i] = new tcACP(this, childOrganizations.getString("act_key"), getString("obj_key"), new byte[0]);
                        childLinks[i].save();
                    }
                }
            }
            // Runs only when the child step ends without an exception, whether or not inheritance
            // is on.
            updateUserPolicyFlags();
        }
        catch (Exception exception) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACP/eventPostInsert",exception.getMessage()),exception);
            // All three post hooks report errors with the same key DOBJ.ACP_ADD_CHILD_ACT_FAILED
            // and then still call the base hook.
            handleError("DOBJ.ACP_ADD_CHILD_ACT_FAILED", exception);
        }
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACP/eventPostInsert"));//Left method tcACP/eventPostInsert
    }

    protected void eventPostDelete() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACP/eventPostDelete"));//Entered method tcACP/eventPostDelete
        try {
            String processInherit = tcServerProperties.getValue("XL.OrganizationProcessInherit", "FALSE");
            tcDataSet childOrganizations = new tcDataSet();
            tcDataSet childLinkData = new tcDataSet();
            if (processInherit.equals("TRUE")) {
                childOrganizations.setQuery(getDataBase(), (new StringBuffer()).append("select act_key from act where parent_key = ").append(getSqlText("act_key")).append("").toString());
                childOrganizations.executeQuery();
                if (childOrganizations.getRowCount() > 0) {
                    tcACP childLinks[] = new tcACP[childOrganizations.getRowCount()];
                    for (int i = 0; i < childOrganizations.getRowCount(); i++) {
                        childOrganizations.goToRow(i);
                        // The child's current acp_rowver for this obj_key is read so the delete
                        // gets its row version; a child with no such link is skipped and its array
                        // slot stays null.
                        childLinkData.setQuery(getDataBase(), (new StringBuffer()).append("select acp_rowver from acp where act_key = ").append(childOrganizations.getSqlText("act_key")).append(" and obj_key = ").append(getSqlText("obj_key")).append("").toString());
                        childLinkData.executeQuery();
                        if (childLinkData.getRowCount() > 0) {
                            childLinks[i] = new tcACP(this, childOrganizations.getString("act_key"), getString("obj_key"), childLinkData.getByteArray("acp_rowver"));
                            childLinks[i].delete();
                        }
                    }
                }
            }
            updateUserPolicyFlags();
        }
        catch (Exception exception) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACP/eventPostDelete",exception.getMessage()),exception);
            handleError("DOBJ.ACP_ADD_CHILD_ACT_FAILED", exception);
        }
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACP/eventPostDelete"));//Left method tcACP/eventPostDelete
    }

    protected void eventPostUpdate() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACP/eventPostUpdate"));//Entered method tcACP/eventPostUpdate
        try {
            String processInherit = tcServerProperties.getValue("XL.OrganizationProcessInherit", "FALSE");
            tcDataSet childLinkRows = new tcDataSet();
            if (processInherit.equals("TRUE")) {
                // One join returns the child links for this obj_key together with their row
                // versions, so children without a link are not touched.
                String query = (new StringBuffer()).append("select acp.act_key, acp.acp_rowver from act act,acp acp where acp.act_key=act.act_key and act.parent_key= ").append(getSqlText("act_key")).append(" and ").append("obj_key= ").append(getSqlText("obj_key")).toString();
                childLinkRows.setQuery(getDataBase(), query);
                childLinkRows.executeQuery();
                if (childLinkRows.getRowCount() > 0) {
                    tcACP childLinks[] = new tcACP[childLinkRows.getRowCount()];
                    for (int i = 0; i < childLinkRows.getRowCount(); i++) {
                        childLinkRows.goToRow(i);
                        childLinks[i] = new tcACP(this, childLinkRows.getString("act_key"), getString("obj_key"), childLinkRows.getByteArray("acp_rowver"));
                        // Only acp_self_servicable is copied from this row before each child save.
                        childLinks[i].setString("acp_self_servicable", getString("acp_self_servicable"));
                        childLinks[i].save();
                    }
                }
            }
        }
        catch (Exception exception) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACP/eventPostUpdate",exception.getMessage()),exception);
            handleError("DOBJ.ACP_ADD_CHILD_ACT_FAILED", exception);
        }
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACP/eventPostUpdate"));//Left method tcACP/eventPostUpdate
    }

    /**
     * Sets usr_policy_update to 1 for every user of this act_key whose status is not Deleted or
     * Rejected; a failure is logged and not passed on, so the calling hook continues.
     */
    private void updateUserPolicyFlags() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACP/updateUserPolicyFlags"));//Entered method tcACP/updateUserPolicyFlags
        try {
            String statement = (new StringBuffer()).append("update usr set usr_policy_update = '1' where act_key = ").append(getSqlText("act_key")).append(" and usr_status not in ('Deleted', 'Rejected')").toString();
            getDataBase().writeStatement(statement);
        }
        catch (Exception exception) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcACP/updateUserPolicyFlags",exception.getMessage()),exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACP/updateUserPolicyFlags"));//Left method tcACP/updateUserPolicyFlags
    }

    /**
     * Same rule as in tcAAP: a parent data object means allowed, answers are cached per operation
     * name, the three SEL_ operations are checked against aad_write for this act_key and the
     * user's groups, and any other name returns false uncached.
     */
    public boolean isOperationAllowed(String operation) throws Exception
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcACP/isOperationAllowed"));//Entered method tcACP/isOperationAllowed
        if (ioParentDataObj != null) {
            return true;
        }
        Boolean cached = null;
        if ((cached = (Boolean)ihOperationAllowed.get(operation)) != null) {
            return cached.booleanValue();
        }
        
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        String column = "aad_write";
        if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
            column = "aad_write";
        }
        else
        if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
            column = "aad_write";
        }
        else
        if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            column = "aad_write";
        }
        else {
            return false;
        }
        boolean allowed;
        tcDataSet countData = new tcDataSet();
        // A count above 0 allows; for example no matching aad row gives 0 and caches false for
        // that operation name.
        countData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM aad WHERE ").append(column).append("='1' AND act_key=").append(getSqlText("act_key")).append("  ").append(APIUtils.getInClause(groupKeys, "ugp_key")).toString());
        countData.executeQuery();
        if (countData.getInt("count") > 0) {
            allowed = true;
        }
        else {
            allowed = false;
        }
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcACP/isOperationAllowed"));//Left method tcACP/isOperationAllowed
        return allowed;
    }
}

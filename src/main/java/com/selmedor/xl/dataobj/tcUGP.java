/*
 * Maintains ugp rows keyed by ugp_key, enforcing group-name rules and looking after the rows in
 * other tables that point at each group. Inserts and updates require a non-blank name, run
 * containsInvalidCharacters on it and compare it case-insensitively with stored names; after an
 * insert, gpp rows grant write and delete on the new group. A delete asks isOperationAllowed,
 * refuses when rce or osh rows still name the group, and deletes dependent rows in twenty-two
 * tables, one data object per row, before the inherited delete step. bHasAsscess and the inherited
 * ihOperationAllowed map carry permission results between these methods.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcUGPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcUGP extends tcTableDataObj
    implements _tcUGPIntfOperations
{

    /**
     * Each of the three constructors sets the inherited isTableName and isKeyName to ugp and
     * ugp_key. This no-argument form does only that and leaves the rest of the setup to the
     * superclass default constructor.
     */
    public tcUGP()
    {
        super.isTableName = "ugp";
        super.isKeyName = "ugp_key";
    }

    /**
     * Hands the server object to the superclass before the same table and key names are set. Being
     * protected, it can only be called from this package or from subclasses.
     */
    protected tcUGP(tcOrbServerObject serverObject)
    {
        super(serverObject);
        super.isTableName = "ugp";
        super.isKeyName = "ugp_key";
    }

    /**
     * The table and key names are set before initialize is called, so that call already sees ugp
     * and ugp_key when it receives the key value and row version.
     */
    public tcUGP(tcOrbServerObject serverObject, String keyValue, byte rowVersion[])
    {
        super(serverObject);
        super.isTableName = "ugp";
        super.isKeyName = "ugp_key";
        initialize(keyValue, rowVersion);
    }

    // Grants write/delete permissions on the new group to the current user's groups and to SYSTEM ADMINISTRATORS
    private void assignAdmins()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/assignAdmins"));
        try
        {
            tcDataSet userGroups = new tcDataSet();
            // Selects each group the current user belongs to, through the usg rows carrying the
            // user's usr_key, except a group named ALL USERS. The value of getUser() is appended
            // straight into the SQL as that key.
            userGroups.setQuery(getDataBase(), (new StringBuffer()).append("SELECT * FROM ugp WHERE ugp_name !='ALL USERS' AND ugp_key in(SELECT ugp_key FROM usg WHERE usr_key=").append(getDataBase().getUser()).append(")").toString());
            userGroups.executeQuery();
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            // The same getUser() value is parsed as a long for the audit reason. A value that is
            // not a whole number throws here and ends the method through the catch below, before
            // any gpp row is written.
            long userKey = Long.parseLong(getDataBase().getUser());
            if(userGroups.getRowCount() > 0)
            {
                // Worked example: a user in groups 5 and 7 who creates group 12 gets two gpp rows,
                // (ugp_key 12, gpp_ugp_key 5) and (12, 7). Each has gpp_write and gpp_delete set
                // to "1".
                for(int i = 0; i < userGroups.getRowCount(); i++)
                {
                    userGroups.goToRow(i);
                    // The first key is the user's group (gpp_ugp_key) and the second is this group
                    // (ugp_key), the same order removeGppReferences uses. The empty byte array is
                    // the row version given for a row that is created and saved here.
                    tcGPP userGroupGpp = new tcGPP(this, userGroups.getString("ugp_key"), getString("ugp_key"), new byte[0]);
                    userGroupGpp.setString("gpp_write", "1");
                    userGroupGpp.setString("gpp_delete", "1");
                    // Each save here sits between pushReason and popReason, so the audit engine
                    // records it as a manual change by the current user. The pushed reason is
                    // removed again before the next row.
                    auditEngine.pushReason("Manual", userKey);
                    userGroupGpp.save();
                    auditEngine.popReason();
                }

            }
            tcDataSet adminGroupSet = new tcDataSet();
            // The administrators' key is looked up by name, so this grant depends on a group named
            // exactly SYSTEM ADMINISTRATORS.
            adminGroupSet.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            adminGroupSet.executeQuery();
            tcDataSet permissionSet = new tcDataSet();
            // This lookup keeps a second gpp row for the same pair from being written when the
            // loop above already created it. That happens when the current user is itself a member
            // of SYSTEM ADMINISTRATORS.
            permissionSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT * FROM gpp WHERE ugp_key=").append(getString("ugp_key")).append(" AND gpp_ugp_key=").append(adminGroupSet.getSqlText("ugp_key")).toString());
            permissionSet.executeQuery();
            if(permissionSet.getRowCount() <= 0)
            {
                tcGPP adminGpp = new tcGPP(this, adminGroupSet.getString("ugp_key"), getString("ugp_key"), new byte[0]);
                adminGpp.setString("gpp_write", "1");
                adminGpp.setString("gpp_delete", "1");
                auditEngine.pushReason("Manual", userKey);
                adminGpp.save();
                auditEngine.popReason();
            }
        }
        catch(Exception e)
        {
            // Failures are only logged here and are not passed to handleError, so a problem while
            // granting permissions produces no error report like the ones the other methods raise.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/assignAdmins", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/assignAdmins"));
    }

    /**
     * The checks run in this order: non-blank name, invalid characters in the trimmed name, then
     * uniqueness. Only a non-blank name reaches super.eventPreInsert. A null or all-space name
     * reports DOBJ.UGP_BLANK_MANDATORY_FIELD_VALUE and returns without calling it.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/eventPreInsert"));
        if(getString("ugp_name") != null && getString("ugp_name").trim().length() != 0)
        {
            // containsInvalidCharacters receives the trimmed name, so leading or trailing spaces
            // are not judged by this check.
            if(containsInvalidCharacters(getString("ugp_name").trim()))
            {
                handleError("DOBJ.CONTAINS_INVALID_CHARS", new String[] {
                    "Group Name"
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("InvalidCharsPresent", "tcUGP/assignAdmin"));
            }
            try
            {
                // The untrimmed name is passed to the uniqueness check. Because that check applies
                // UPPER to both sides, "Sales" is reported as a duplicate when "SALES" is already
                // stored.
                if(!isGroupNameUnique(getString("ugp_name")))
                {
                    handleError("DOBJ.UGP_DUPLICATE_GROUP_NAME", new String[] {
                        (new StringBuffer()).append("Group Name ").append(getString("ugp_name")).append(" already exists").toString()
                    }, new String[0]);
                    logger.error(LoggerMessages.getMessage("DupGrpName", "tcUGP/eventPreInsert"));
                }
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/eventPreInsert", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Unable to verify if the group name is unique"
                }, new String[0], e);
            }
            super.eventPreInsert();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/eventPreInsert"));
            return;
        }
        // Reached only when the name is null or trims to an empty string.
        handleError("DOBJ.UGP_BLANK_MANDATORY_FIELD_VALUE", new String[] {
            "Group Name"
        }, new String[0]);
        logger.error(LoggerMessages.getMessage("Mandatory field 'Group Name' is missing ", "tcUGP/eventPreUpdate"));
    }

    /**
     * assignAdmins runs before the inherited post-insert step. It reads this object's ugp_key for
     * every gpp row it writes, so that key must already be set when this event fires.
     */
    protected void eventPostInsert()
    {
        assignAdmins();
        super.eventPostInsert();
    }

    /**
     * Applies the same name rules as eventPreInsert, except that uniqueness is checked only when
     * the name has changed.
     */
    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/eventPreUpdate"));
        if(getString("ugp_name") != null && getString("ugp_name").trim().length() != 0)
        {
            if(containsInvalidCharacters(getString("ugp_name").trim()))
            {
                handleError("DOBJ.CONTAINS_INVALID_CHARS", new String[] {
                    "Group Name"
                }, new String[0]);
                logger.error(LoggerMessages.getMessage("InvalidCharsPresent", "tcUGP/eventPreUpdate"));
            }
            // The name is compared with getCurrentString for the same column, and the uniqueness
            // check is skipped when both match. Without this test, an unchanged name would find
            // the group's own row, count 1 and be reported as a duplicate of itself.
            if(!getString("ugp_name").equals(getCurrentString("ugp_name")))
            {
                try
                {
                    if(!isGroupNameUnique(getString("ugp_name")))
                    {
                        handleError("DOBJ.UGP_DUPLICATE_GROUP_NAME", new String[] {
                            (new StringBuffer()).append("Group Name ").append(getString("ugp_name")).append(" already exists").toString()
                        }, new String[0]);
                        logger.error(LoggerMessages.getMessage("DuplicateGroupName", "tcUGP/eventPreUpdate"));
                    }
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/eventPreUpdate", e.getMessage()), e);
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "Unable to verify if the group name is unique"
                    }, new String[0], e);
                }
            }
            // As in eventPreInsert, the inherited step runs only for a non-blank name.
            super.eventPreUpdate();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/eventPreUpdate"));
            return;
        }
        handleError("DOBJ.UGP_BLANK_MANDATORY_FIELD_VALUE", new String[] {
            "Group Name"
        }, new String[0]);
        logger.error(LoggerMessages.getMessage("Mandatory field 'Group Name' is missing ", "tcUGP/eventPreUpdate"));
    }

    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/eventPreDelete"));
        try
        {
            // The result is stored in bHasAsscess. When it is false, none of the checks, removals
            // or the super.eventPreDelete call below run, and this method reports no error. During
            // this call the field still holds its earlier value, because the assignment happens
            // only after isOperationAllowed returns.
            bHasAsscess = isOperationAllowed("SEL_DELETE_ALLOW");
            if(bHasAsscess)
            {
                // Unlike the removals below, references from rce and osh are never deleted. A
                // count above zero in either table is reported as an error naming that kind of
                // reference.
                if(checkRCEReferences() > 0)
                {
                    handleError("DOBJ.UGP_DEL_FAILED_RCE_REF_EXISTS", new String[] {
                        "Reconcilliation events have refernces to the group."
                    }, new String[0]);
                    logger.error(LoggerMessages.getMessage("DelFailed", "tcUGP/eventPreDelete"));
                }
                if(checkOSHReferences() > 0)
                {
                    handleError("DOBJ.UGP_DEL_FAILED_OSH_REF_EXISTS", new String[] {
                        "Task Assignment history has refernces to the group."
                    }, new String[0]);
                    logger.error(LoggerMessages.getMessage("TskAssHasRefErr", "tcUGP/eventPreDelete"));
                }
                // The permission check above reads gpp rows for this group, so it has to run
                // before removeGppReferences deletes them. Each removal method catches its own
                // exceptions and reports them through handleError.
                removeUsgReferences();
                removeRugReferences();
                removeRmlReferences();
                removeQumReferences();
                removeQugReferences();
                removePugReferences();
                removeOugReferences();
                removeObaReferences();
                removeGpyReferences();
                removeGpgReferences();
                removeAadReferences();
                removeFugReferences();
                removeMsgReferences();
                removeUwpReferences();
                removePogReferences();
                removeRgpReferences();
                removeSelReferences();
                removeGppReferences();
                removeORRReferences();
                removeOSIReferences();
                removeSugReferences();
                removeRpgReferences();
                // Runs only after all twenty-two removal calls have returned.
                super.eventPreDelete();
            }
        }
        catch(Exception e)
        {
            // Exceptions from the permission check or from the two reference counts land here and
            // are reported as a general error with a hint to contact the system administrator.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/eventPreDelete", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting group."
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/eventPreDelete"));
    }

    /**
     * Decides in this order: a non-null ioParentDataObj allows everything, SEL_INSERT_ALLOW is
     * left to the superclass, a cached answer is returned, and otherwise gpp is counted.
     * Operations other than update and delete return false and are not cached.
     */
    public boolean isOperationAllowed(String operation)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/isOperationAllowed"));
        // Checked before the cache, so an object with a parent never reads or fills
        // ihOperationAllowed here.
        if(ioParentDataObj != null)
            return true;
        // Insert answers come from the superclass before the cache lookup, so this class never
        // stores them in its cache.
        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
            return super.isOperationAllowed(operation);
        int i = 0;
        Object obj = null;
        Boolean cached;
        // Results are cached per operation
        if((cached = (Boolean)ihOperationAllowed.get(operation)) != null)
            return cached.booleanValue();
        // Holds the keys of every group the current user is a member of, read from the ugp_key
        // column of tcUSR.getMemberOf. These are the grantee keys matched against gpp_ugp_key
        // below.
        ArrayList userGroupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        String s1 = "";
        String permissionColumn;
        // Update maps to gpp_write and delete maps to gpp_delete. Any other name returns false
        // here, before a query is run or a result is cached.
        if(operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
            permissionColumn = "gpp_write";
        else
        if(operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            permissionColumn = "gpp_delete";
        else
            return false;
        tcDataSet permissionCountSet = new tcDataSet();
        // Counts gpp rows whose ugp_key is this group, whose gpp_ugp_key is one of the user's
        // groups (through the text built by getInClause), and whose chosen column is '1'.
        permissionCountSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM gpp WHERE ugp_key=").append(getSqlText("ugp_key")).append(" ").append(APIUtils.getInClause(userGroupKeys, "gpp_ugp_key")).append(" and ").append(permissionColumn).append("='1'").toString());
        permissionCountSet.executeQuery();
        // Example: a user in groups 5 and 7 asking SEL_DELETE_ALLOW on group 12 is allowed when
        // gpp holds (12, 7) with gpp_delete '1', which gives a count of 1. With no matching row,
        // the answer falls back to bHasAsscess.
        boolean allowed = permissionCountSet.getInt("count") > 0 || bHasAsscess;
        // Later calls on this object with the same operation name return this stored Boolean from
        // the lookup above. Any gpp change made afterwards is therefore not seen by those calls.
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/isOperationAllowed"));
        return allowed;
    }

    /**
     * Deletes every usg row that links a usr_key to this group. Each removal method in this class
     * follows the same steps: query the rows that name the group, build one data object per row
     * from its keys and stored row version, register this object as its error receiver for the
     * delete, then unregister it.
     */
    public void removeUsgReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeUsgReferences"));
        try
        {
            tcDataSet usgRows = new tcDataSet();
            usgRows.setQuery(getDataBase(), (new StringBuffer()).append("select * from usg usg where usg.ugp_key=").append(getString("ugp_key")).toString());
            usgRows.executeQuery();
            // Each usg delete is wrapped in a manual audit reason for the current user, as are the
            // gpp deletions in removeGppReferences.
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            long userKey = Long.parseLong(getDataBase().getUser());
            for(int i = 0; i < usgRows.getRowCount(); i++)
            {
                usgRows.goToRow(i);
                tcUSG usg = new tcUSG(this, usgRows.getString("usr_key"), usgRows.getString("ugp_key"), usgRows.getByteArray("usg_rowver"));
                // This object is registered as error receiver only for the span of this one delete
                // call.
                usg.addErrorReceiver(this);
                auditEngine.pushReason("Manual", userKey);
                usg.delete();
                auditEngine.popReason();
                usg.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            // An exception stops the loop at the row that raised it. Rows deleted before it are
            // not put back by this method, and the failure is reported as a general error.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeUsgReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting users."
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeUsgReferences"));
    }

    /**
     * Deletes every rug row for this group, using req_key and ugp_key from the row as tcRUG's
     * keys.
     */
    public void removeRugReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeRugReferences"));
        try
        {
            tcDataSet rugRows = new tcDataSet();
            rugRows.setQuery(getDataBase(), (new StringBuffer()).append("select req_key, ugp_key, rug_rowver from rug where ugp_key=").append(getString("ugp_key")).toString());
            rugRows.executeQuery();
            for(int i = 0; i < rugRows.getRowCount(); i++)
            {
                rugRows.goToRow(i);
                tcRUG rug = new tcRUG(this, rugRows.getString("req_key"), rugRows.getString("ugp_key"), rugRows.getByteArray("rug_rowver"));
                rug.addErrorReceiver(this);
                rug.delete();
                rug.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeRugReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeRugReferences"));
    }

    /**
     * Deletes every rml row whose ugp_key is this group. tcRML is keyed by rul_key and mil_key, so
     * the group key appears only in the query.
     */
    public void removeRmlReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeRmlReferences"));
        try
        {
            tcDataSet rmlRows = new tcDataSet();
            rmlRows.setQuery(getDataBase(), (new StringBuffer()).append("select rul_key, mil_key, rml_rowver from rml where ugp_key=").append(getString("ugp_key")).toString());
            rmlRows.executeQuery();
            for(int i = 0; i < rmlRows.getRowCount(); i++)
            {
                rmlRows.goToRow(i);
                tcRML rml = new tcRML(this, rmlRows.getString("rul_key"), rmlRows.getString("mil_key"), rmlRows.getByteArray("rml_rowver"));
                rml.addErrorReceiver(this);
                // setDeleteDefaultAllowed(true) is called on each row before it is deleted. No
                // other removal method here makes this call.
                rml.setDeleteDefaultAllowed(true);
                rml.delete();
                rml.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeRmlReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeRmlReferences"));
    }

    /**
     * Deletes every qum row for this group, keyed by que_key and ugp_key.
     */
    public void removeQumReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeQumReferences"));
        try
        {
            tcDataSet qumRows = new tcDataSet();
            qumRows.setQuery(getDataBase(), (new StringBuffer()).append("select que_key, ugp_key, qum_rowver from qum where ugp_key=").append(getString("ugp_key")).toString());
            qumRows.executeQuery();
            for(int i = 0; i < qumRows.getRowCount(); i++)
            {
                qumRows.goToRow(i);
                tcQUM qum = new tcQUM(this, qumRows.getString("que_key"), qumRows.getString("ugp_key"), qumRows.getByteArray("qum_rowver"));
                qum.addErrorReceiver(this);
                qum.delete();
                qum.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeQumReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeQumReferences"));
    }

    /**
     * Deletes every qug row for this group. It has the same shape as removeQumReferences but works
     * on qug through tcQUG.
     */
    public void removeQugReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeQugReferences"));
        try
        {
            tcDataSet qugRows = new tcDataSet();
            qugRows.setQuery(getDataBase(), (new StringBuffer()).append("select que_key, ugp_key, qug_rowver from qug where ugp_key=").append(getString("ugp_key")).toString());
            qugRows.executeQuery();
            for(int i = 0; i < qugRows.getRowCount(); i++)
            {
                qugRows.goToRow(i);
                tcQUG qug = new tcQUG(this, qugRows.getString("que_key"), qugRows.getString("ugp_key"), qugRows.getByteArray("qug_rowver"));
                qug.addErrorReceiver(this);
                qug.delete();
                qug.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeQugReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeQugReferences"));
    }

    /**
     * Deletes every pug row for this group, keyed by pkg_key and ugp_key.
     */
    public void removePugReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removePugReferences"));
        try
        {
            tcDataSet pugRows = new tcDataSet();
            pugRows.setQuery(getDataBase(), (new StringBuffer()).append("select pkg_key, ugp_key, pug_rowver from pug where ugp_key=").append(getString("ugp_key")).toString());
            pugRows.executeQuery();
            for(int i = 0; i < pugRows.getRowCount(); i++)
            {
                pugRows.goToRow(i);
                tcPUG pug = new tcPUG(this, pugRows.getString("pkg_key"), pugRows.getString("ugp_key"), pugRows.getByteArray("pug_rowver"));
                pug.addErrorReceiver(this);
                pug.delete();
                pug.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removePugReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removePugReferences"));
    }

    /**
     * Deletes every oug row for this group, keyed by obj_key and ugp_key.
     */
    public void removeOugReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeOugReferences"));
        try
        {
            tcDataSet ougRows = new tcDataSet();
            ougRows.setQuery(getDataBase(), (new StringBuffer()).append("select obj_key, ugp_key, oug_rowver from oug where ugp_key=").append(getString("ugp_key")).toString());
            ougRows.executeQuery();
            for(int i = 0; i < ougRows.getRowCount(); i++)
            {
                ougRows.goToRow(i);
                tcOUG oug = new tcOUG(this, ougRows.getString("obj_key"), ougRows.getString("ugp_key"), ougRows.getByteArray("oug_rowver"));
                oug.addErrorReceiver(this);
                oug.delete();
                oug.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeOugReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeOugReferences"));
    }

    /**
     * Deletes every oba row for this group, keyed by obj_key and ugp_key like the oug rows above.
     */
    public void removeObaReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeObaReferences"));
        try
        {
            tcDataSet obaRows = new tcDataSet();
            obaRows.setQuery(getDataBase(), (new StringBuffer()).append("select obj_key, ugp_key, oba_rowver from oba where ugp_key=").append(getString("ugp_key")).toString());
            obaRows.executeQuery();
            for(int i = 0; i < obaRows.getRowCount(); i++)
            {
                obaRows.goToRow(i);
                tcOBA oba = new tcOBA(this, obaRows.getString("obj_key"), obaRows.getString("ugp_key"), obaRows.getByteArray("oba_rowver"));
                oba.addErrorReceiver(this);
                oba.delete();
                oba.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeObaReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeObaRefrences"));
    }

    /**
     * Deletes every gpy row for this group.
     */
    public void removeGpyReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeGpyReferences"));
        try
        {
            tcDataSet gpyRows = new tcDataSet();
            gpyRows.setQuery(getDataBase(), (new StringBuffer()).append("select pty_key, ugp_key, gpy_rowver from gpy where ugp_key=").append(getString("ugp_key")).toString());
            gpyRows.executeQuery();
            for(int i = 0; i < gpyRows.getRowCount(); i++)
            {
                gpyRows.goToRow(i);
                // tcGPY takes ugp_key first and pty_key second, the reverse of the order in the
                // select list.
                tcGPY gpy = new tcGPY(this, gpyRows.getString("ugp_key"), gpyRows.getString("pty_key"), gpyRows.getByteArray("gpy_rowver"));
                gpy.addErrorReceiver(this);
                gpy.delete();
                gpy.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeGpyReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeGpyReferences"));
    }

    /**
     * Deletes gpg rows on both sides of the group: first those whose ugp_key is this group, then
     * those whose gpg_ugp_key is this group.
     */
    public void removeGpgReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeGpgReferences"));
        try
        {
            tcDataSet gpgRows = new tcDataSet();
            gpgRows.setQuery(getDataBase(), (new StringBuffer()).append("select gpg_ugp_key, ugp_key, gpg_rowver from gpg where ugp_key=").append(getString("ugp_key")).toString());
            gpgRows.executeQuery();
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            long userKey = Long.parseLong(getDataBase().getUser());
            for(int i = 0; i < gpgRows.getRowCount(); i++)
            {
                gpgRows.goToRow(i);
                // tcGPG takes gpg_ugp_key first and ugp_key second.
                tcGPG gpg = new tcGPG(this, gpgRows.getString("gpg_ugp_key"), gpgRows.getString("ugp_key"), gpgRows.getByteArray("gpg_rowver"));
                gpg.addErrorReceiver(this);
                auditEngine.pushReason("Manual", userKey);
                gpg.delete();
                auditEngine.popReason();
                gpg.removeErrorReceiver(this);
            }

            // The same data set object is reused with a new query. With group 12, the first pass
            // deletes a row such as (gpg_ugp_key 3, ugp_key 12) and this pass deletes one such as
            // (12, 9).
            gpgRows.setQuery(getDataBase(), (new StringBuffer()).append("select gpg_ugp_key, ugp_key, gpg_rowver from gpg where gpg_ugp_key=").append(getString("ugp_key")).toString());
            gpgRows.executeQuery();
            for(int j = 0; j < gpgRows.getRowCount(); j++)
            {
                gpgRows.goToRow(j);
                // Here gpg_ugp_key equals this group, so getString("ugp_key") fills the first
                // argument and the row's ugp_key the second. This keeps tcGPG's argument order.
                tcGPG reverseGpg = new tcGPG(this, getString("ugp_key"), gpgRows.getString("ugp_key"), gpgRows.getByteArray("gpg_rowver"));
                reverseGpg.addErrorReceiver(this);
                reverseGpg.delete();
                reverseGpg.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeGpgReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeGpgReferences"));
    }

    /**
     * Deletes every fug row for this group, keyed by sdk_key and ugp_key.
     */
    public void removeFugReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeFugReferences"));
        try
        {
            tcDataSet fugRows = new tcDataSet();
            fugRows.setQuery(getDataBase(), (new StringBuffer()).append("select sdk_key, ugp_key, fug_rowver from fug where ugp_key=").append(getString("ugp_key")).toString());
            fugRows.executeQuery();
            for(int i = 0; i < fugRows.getRowCount(); i++)
            {
                fugRows.goToRow(i);
                tcFUG fug = new tcFUG(this, fugRows.getString("sdk_key"), fugRows.getString("ugp_key"), fugRows.getByteArray("fug_rowver"));
                fug.addErrorReceiver(this);
                fug.delete();
                fug.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeFugReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeFugReferences"));
    }

    /**
     * Deletes every aad row for this group, keyed by act_key and ugp_key.
     */
    public void removeAadReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeAadReferences"));
        try
        {
            tcDataSet aadRows = new tcDataSet();
            aadRows.setQuery(getDataBase(), (new StringBuffer()).append("select act_key, ugp_key, aad_rowver from aad where ugp_key=").append(getString("ugp_key")).toString());
            aadRows.executeQuery();
            for(int i = 0; i < aadRows.getRowCount(); i++)
            {
                aadRows.goToRow(i);
                tcAAD aad = new tcAAD(this, aadRows.getString("act_key"), aadRows.getString("ugp_key"), aadRows.getByteArray("aad_rowver"));
                aad.addErrorReceiver(this);
                aad.delete();
                aad.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeAadReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeAadReferences"));
    }

    /**
     * Deletes every msg row for this group. tcMSG is keyed by mil_key, sta_key and the group key.
     */
    public void removeMsgReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeMsgReferences"));
        try
        {
            tcDataSet msgRows = new tcDataSet();
            msgRows.setQuery(getDataBase(), (new StringBuffer()).append("select msg.sta_key , msg.mil_key, msg.msg_rowver from msg msg where msg.ugp_key=").append(getString("ugp_key")).toString());
            msgRows.executeQuery();
            for(int i = 0; i < msgRows.getRowCount(); i++)
            {
                msgRows.goToRow(i);
                // The constructor takes mil_key before sta_key, the reverse of the select list,
                // and it takes the group key from this object rather than from the row.
                tcMSG msg = new tcMSG(this, msgRows.getString("mil_key"), msgRows.getString("sta_key"), getString("ugp_key"), msgRows.getByteArray("msg_rowver"));
                msg.addErrorReceiver(this);
                msg.delete();
                msg.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeMsgReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeMsgReferences"));
    }

    /**
     * Deletes every uwp row for this group. Only win_key and the row version are selected, so the
     * group key comes from this object.
     */
    public void removeUwpReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeUwpReferences"));
        try
        {
            tcDataSet uwpRows = new tcDataSet();
            uwpRows.setQuery(getDataBase(), (new StringBuffer()).append("select uwp.win_key , uwp.uwp_rowver from uwp uwp where uwp.ugp_key=").append(getString("ugp_key")).toString());
            uwpRows.executeQuery();
            for(int i = 0; i < uwpRows.getRowCount(); i++)
            {
                uwpRows.goToRow(i);
                tcUWP uwp = new tcUWP(this, uwpRows.getString("win_key"), getString("ugp_key"), uwpRows.getByteArray("uwp_rowver"));
                uwp.addErrorReceiver(this);
                uwp.delete();
                uwp.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeUwpReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeUwpReferences"));
    }

    /**
     * Deletes every pog row for this group and records the names of the affected policies in a
     * single line on the policy logger.
     */
    public void removePogReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removePogReferences"));
        try
        {
            tcDataSet pogRows = new tcDataSet();
            // pog is joined to pol to fetch pol_name for the log line. A pog row whose pol_key has
            // no matching pol row is not returned, so it is not deleted here.
            pogRows.setQuery(getDataBase(), (new StringBuffer()).append("select pol.pol_key, pol.pol_name, pog.pog_rowver from pog,pol where pog.pol_key=pol.pol_key and pog.ugp_key=").append(getString("ugp_key")).toString());
            pogRows.executeQuery();
            StringBuffer policyNames = new StringBuffer();
            for(int i = 0; i < pogRows.getRowCount(); i++)
            {
                pogRows.goToRow(i);
                tcPOG pog = new tcPOG(this, pogRows.getString("pol_key"), getString("ugp_key"), pogRows.getByteArray("pog_rowver"));
                pog.addErrorReceiver(this);
                pog.delete();
                pog.removeErrorReceiver(this);
                // A comma goes before every name except the first, so policies named A and B give
                // "A,B".
                if(policyNames.length() > 0)
                    policyNames.append(',');
                policyNames.append(pogRows.getString("pol_name"));
            }

            // Written only when at least one row was processed. The message carries this group's
            // ugp_name and the joined policy names.
            if(policyNames.length() > 0)
                polLogger.info(LoggerMessages.getMessage("AccessPolRemoveFromGrpInfo", getString("ugp_name"), policyNames.toString()));
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removePogReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removePogReferences"));
    }

    /**
     * Deletes every rgp row for this group. Only rul_key is read from the row, and the group key
     * comes from this object.
     */
    public void removeRgpReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeRgpReferences"));
        try
        {
            tcDataSet rgpRows = new tcDataSet();
            rgpRows.setQuery(getDataBase(), (new StringBuffer()).append("select rgp.rul_key, rgp.rgp_rowver from rgp rgp where rgp.ugp_key=").append(getString("ugp_key")).toString());
            rgpRows.executeQuery();
            for(int i = 0; i < rgpRows.getRowCount(); i++)
            {
                rgpRows.goToRow(i);
                tcRGP rgp = new tcRGP(this, rgpRows.getString("rul_key"), getString("ugp_key"), rgpRows.getByteArray("rgp_rowver"));
                rgp.addErrorReceiver(this);
                rgp.delete();
                rgp.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeRgpReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeRgpReferences"));
    }

    /**
     * Deletes every sel row for this group. tcSEL takes sel_key, the group key and dob_key, in
     * that order.
     */
    public void removeSelReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeSelReferences"));
        try
        {
            tcDataSet selRows = new tcDataSet();
            selRows.setQuery(getDataBase(), (new StringBuffer()).append("select sel.sel_key ,sel.dob_key, sel.sel_rowver from sel sel where sel.ugp_key=").append(getString("ugp_key")).toString());
            selRows.executeQuery();
            for(int i = 0; i < selRows.getRowCount(); i++)
            {
                selRows.goToRow(i);
                tcSEL sel = new tcSEL(this, selRows.getString("sel_key"), getString("ugp_key"), selRows.getString("dob_key"), selRows.getByteArray("sel_rowver"));
                sel.addErrorReceiver(this);
                sel.delete();
                sel.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeSelReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeSelReferences"));
    }

    /**
     * Deletes gpp rows on both sides of the group. As isOperationAllowed reads them, a row with
     * ugp_key X and gpp_ugp_key Y gives members of group Y rights on group X. The first pass
     * removes the rights other groups hold on this group, and the second removes the rights this
     * group holds on others.
     */
    public void removeGppReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeGppReferences"));
        try
        {
            tcDataSet gppRows = new tcDataSet();
            gppRows.setQuery(getDataBase(), (new StringBuffer()).append("select gpp.gpp_ugp_key,gpp.gpp_rowver from gpp gpp where gpp.ugp_key=").append(getString("ugp_key")).toString());
            gppRows.executeQuery();
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            long userKey = Long.parseLong(getDataBase().getUser());
            for(int i = 0; i < gppRows.getRowCount(); i++)
            {
                gppRows.goToRow(i);
                // tcGPP takes gpp_ugp_key first and ugp_key second, the same order assignAdmins
                // uses.
                tcGPP gpp = new tcGPP(this, gppRows.getString("gpp_ugp_key"), getString("ugp_key"), gppRows.getByteArray("gpp_rowver"));
                gpp.addErrorReceiver(this);
                auditEngine.pushReason("Manual", userKey);
                gpp.delete();
                auditEngine.popReason();
                gpp.removeErrorReceiver(this);
            }

            // The second query reuses the same data set and looks for this group as gpp_ugp_key,
            // so getString("ugp_key") becomes the first constructor argument below.
            gppRows.setQuery(getDataBase(), (new StringBuffer()).append("select gpp.ugp_key,gpp.gpp_rowver from gpp gpp where gpp.gpp_ugp_key=").append(getString("ugp_key")).toString());
            gppRows.executeQuery();
            for(int j = 0; j < gppRows.getRowCount(); j++)
            {
                gppRows.goToRow(j);
                tcGPP reverseGpp = new tcGPP(this, getString("ugp_key"), gppRows.getString("ugp_key"), gppRows.getByteArray("gpp_rowver"));
                reverseGpp.addErrorReceiver(this);
                // In both passes, each delete is wrapped in a manual audit reason for the current
                // user.
                auditEngine.pushReason("Manual", userKey);
                reverseGpp.delete();
                auditEngine.popReason();
                reverseGpp.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeGPPReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeGppReferences"));
    }

    /**
     * Deletes every osi row whose osi_assigned_to_ugp_key is this group, keyed by sch_key, orc_key
     * and mil_key. The group column itself is not passed to tcOSI.
     */
    public void removeOSIReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeOSIReferences"));
        try
        {
            tcDataSet osiRows = new tcDataSet();
            osiRows.setQuery(getDataBase(), (new StringBuffer()).append("select osi.sch_key, osi.orc_key, osi.mil_key, osi.osi_rowver from osi osi where osi.osi_assigned_to_ugp_key=").append(getString("ugp_key")).toString());
            osiRows.executeQuery();
            for(int i = 0; i < osiRows.getRowCount(); i++)
            {
                osiRows.goToRow(i);
                tcOSI osi = new tcOSI(this, osiRows.getString("sch_key"), osiRows.getString("orc_key"), osiRows.getString("mil_key"), osiRows.getByteArray("osi_rowver"));
                osi.addErrorReceiver(this);
                osi.delete();
                osi.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeOSIReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeOSIReferences"));
    }

    /**
     * Deletes every orr row for this group. Each tcORR is built from orr_key, obj_key, orr_rule
     * and orr_action together with the row version.
     */
    public void removeORRReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeORRReferences"));
        try
        {
            tcDataSet orrRows = new tcDataSet();
            orrRows.setQuery(getDataBase(), (new StringBuffer()).append("select orr.orr_key, orr.obj_key, orr.orr_rule, orr.orr_action, orr.orr_rowver from orr orr where orr.ugp_key=").append(getString("ugp_key")).toString());
            orrRows.executeQuery();
            for(int i = 0; i < orrRows.getRowCount(); i++)
            {
                orrRows.goToRow(i);
                tcORR orr = new tcORR(this, orrRows.getString("orr_key"), orrRows.getString("obj_key"), orrRows.getString("orr_rule"), orrRows.getString("orr_action"), orrRows.getByteArray("orr_rowver"));
                orr.addErrorReceiver(this);
                orr.delete();
                orr.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeORRReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeORRReferences"));
    }

    /**
     * Returns how many rce rows have this group as rce_admin_ugp_key, and eventPreDelete treats
     * any count above zero as a block. On an exception it reports a general error and returns 0.
     */
    public int checkRCEReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/checkRCEReferences"));
        try
        {
            tcDataSet rceRows = new tcDataSet();
            rceRows.setQuery(getDataBase(), (new StringBuffer()).append("select rce.rce_key from rce rce where rce.rce_admin_ugp_key=").append(getString("ugp_key")).toString());
            rceRows.executeQuery();
            return rceRows.getRowCount();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/checkRCEReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while finding Reconcilliation history related to the current group"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/checkRCEReferences"));
        return 0;
    }

    /**
     * Returns how many osh rows have this group as osh_assigned_to_ugp_key, and eventPreDelete
     * treats any count above zero as a block. On an exception it reports a general error and
     * returns 0.
     */
    public int checkOSHReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/checkOSHReferences"));
        try
        {
            tcDataSet oshRows = new tcDataSet();
            oshRows.setQuery(getDataBase(), (new StringBuffer()).append("select osh.osh_key from osh osh where osh.osh_assigned_to_ugp_key=").append(getString("ugp_key")).toString());
            oshRows.executeQuery();
            return oshRows.getRowCount();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/checkOSHReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while finding task assignment history related to the current group"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/checkOSHReferences"));
        return 0;
    }

    /**
     * Deletes every sug row for this group, keyed by svr_key and ugp_key.
     */
    public void removeSugReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeSugReferences"));
        try
        {
            tcDataSet sugRows = new tcDataSet();
            sugRows.setQuery(getDataBase(), (new StringBuffer()).append("select svr_key, ugp_key, sug_rowver from sug where ugp_key=").append(getString("ugp_key")).toString());
            sugRows.executeQuery();
            for(int i = 0; i < sugRows.getRowCount(); i++)
            {
                sugRows.goToRow(i);
                tcSUG sug = new tcSUG(this, sugRows.getString("svr_key"), sugRows.getString("ugp_key"), sugRows.getByteArray("sug_rowver"));
                sug.addErrorReceiver(this);
                sug.delete();
                sug.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeSugReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeSugReferences"));
    }

    /**
     * Deletes every rpg row for this group. Only rep_key is read from the row, and the group key
     * comes from this object.
     */
    public void removeRpgReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUGP/removeRpgReferences"));
        try
        {
            tcDataSet rpgRows = new tcDataSet();
            rpgRows.setQuery(getDataBase(), (new StringBuffer()).append("select rpg.rep_key , rpg.rpg_rowver from rpg rpg where rpg.ugp_key=").append(getString("ugp_key")).toString());
            rpgRows.executeQuery();
            for(int i = 0; i < rpgRows.getRowCount(); i++)
            {
                rpgRows.goToRow(i);
                tcRPG rpg = new tcRPG(this, rpgRows.getString("rep_key"), getString("ugp_key"), rpgRows.getByteArray("rpg_rowver"));
                rpg.addErrorReceiver(this);
                rpg.delete();
                rpg.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGP/removeRpgReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUGP/removeRpgReferences"));
    }

    /**
     * Counts ugp rows whose name equals the given name once UPPER is applied to both sides; a
     * count of zero means unique. The name is bound to the placeholder rather than placed in the
     * SQL text. Example: with "FINANCE" stored, "Finance" gives a count of 1 and returns false.
     * The count includes the group's own row, which is why eventPreUpdate skips unchanged names.
     * Both exception types propagate to the callers, which report them as DOBJ.GEN_ERROR.
     */
    private boolean isGroupNameUnique(String groupName)
        throws tcDataAccessException, tcDataSetException
    {
        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement.setStatement(getDataBase(), "select count(*) as count from ugp where UPPER(ugp_name) = UPPER(?)");
        statement.setString(1, groupName);
        statement.execute();
        int groupCount = statement.getDataSet().getInt("count");
        if(groupCount > 0)
            return false;
        else
            return true;
    }

    /**
     * Defaults to false and is set only in eventPreDelete. isOperationAllowed ORs it into every
     * answer it computes, so once a delete check on this object has passed, a later update check
     * that is not yet cached returns true without a matching gpp row.
     */
    private boolean bHasAsscess;
    /**
     * A separate logging category, used only by removePogReferences to record the policies removed
     * from a group.
     */
    private static Logger polLogger = Logger.getLogger("Xellerate.Policies");
    /**
     * Shared by all instances for the entry, exit and error messages of every method here.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");

}

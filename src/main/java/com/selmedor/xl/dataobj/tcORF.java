/*
 * Validates, guards and cascades changes to rows of the orf table, keyed by orf_key, as a table
 * data object. Insert and update run checkValues and then checkName before the base pre-event
 * step. A failed check reports through handleError and returns early, so the base step is skipped.
 * Delete first runs checkUsage, unless bypass is set, then deletes child orf rows, rre rows and
 * prf rows through their own data objects before the base pre-delete. deleteImplementation skips
 * the base delete while child orf, rcb, rcd or rcm rows still point at this key.
 * isOperationAllowed caches its per-operation answer in ihOperationAllowed.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcORFIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 * Implements the DataObject class which represents the "Object Reconciliation Fields" entity
 *
 */
public class tcORF extends tcTableDataObj implements _tcORFIntfOperations
{

    /**
     * One logger shared by every instance; each method logs its entry and normal exit at debug
     * level under the class/method label.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public static final String MULT_VALUE = "Multi-Valued";
    /**
     * When true, eventPreDelete skips checkUsage and goes straight to removing references; only
     * the four-argument constructor sets it, so every other instance, including the child rows
     * created in removeOrfReferences, runs the usage check.
     */
    private boolean ibBypassChecks = false;

    /**
     * The no-argument and parent-only constructors set just the table and key names and bind to no
     * row; the keyed constructors below also call initialize with the key and row version of an
     * existing row.
     */
    public tcORF()
    {
        isTableName = "orf";
        isKeyName = "orf_key";
    }

    protected tcORF(tcOrbServerObject parent)
    {
        super(parent);
        isTableName = "orf";
        isKeyName = "orf_key";
    }

    public tcORF(tcOrbServerObject parent, String key, byte rowVersion[])
    {
        super(parent);
        isTableName = "orf";
        isKeyName = "orf_key";
        initialize(key, rowVersion);
    }

    /**
     * The bypass flag is assigned after initialize, so it only affects later delete events, not
     * the binding to the row.
     */
    public tcORF(tcOrbServerObject parent, String key, byte rowVersion[], boolean bypassChecks)
    {
        super(parent);
        isTableName = "orf";
        isKeyName = "orf_key";
        initialize(key, rowVersion);
        ibBypassChecks = bypassChecks;
    }

    /**
     * checkValues runs before checkName so the uniqueness query is only built once the field name,
     * type and object are known to be present.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/eventPreInsert"));

        if(!checkValues())
            return;
        if(!checkName())
            return;
        super.eventPreInsert();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/eventPreInsert"));
    }

    /**
     * Same checks as insert; checkName itself skips its query when name, parent and object are
     * unchanged from the stored row.
     */
    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/eventPreUpdate"));

        if(!checkValues())
            return;
        if(!checkName())
            return;
        super.eventPreUpdate();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/eventPreUpdate"));
    }

    /**
     * Referencing rows are removed in a fixed order, child fields then rre then prf, and all
     * before the base pre-delete, so the base step sees this row with those rows already handled.
     */
    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/eventPreDelete"));
        // With bypass false, a field still referenced by rre, prf or rcd rows stops the delete
        // here, and none of the removals below run.
        if(!ibBypassChecks && !checkUsage())
            return;
        removeOrfReferences();
        removeRreReferences();
        removePrfReferences();
        super.eventPreDelete();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/eventPreDelete"));
    }

    /**
     * Returns false after reporting through handleError when a required column is null or the null
     * checks throw; true otherwise.
     */
    private boolean checkValues()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/checkValues"));

        String error_message;
        error_message = null;
        try
        {
            // Each failing check overwrites error_message, so only the last failing one is
            // reported: with both orf_fieldname and obj_key null, the message is "Object must be
            // specified."
            if(isNull("orf_fieldname"))
                error_message = "Field Name must be provided.";
            if(isNull("orf_fieldtype"))
                error_message = "Field Type must be provided.";
            if(isNull("obj_key"))
                error_message = "Object must be specified.";
            if(error_message != null)
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    error_message
                }, new String[0]);
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORF/checkValues", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking field name uniqueness."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/checkValues"));
        return true;
    }



    /**
     * Counts existing orf rows with the same field name under the same object and the same parent
     * field; any match is reported as a duplicate name and returns false. Any exception, including
     * from the equality checks above, is reported as a uniqueness-check error and also returns
     * false.
     */
    private boolean checkName()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/checkName"));

        try
        {
            // On update with an unchanged name, parent and object, no query is needed, so renaming
            // to the same value never fails as a duplicate.
            if(isUpdating() && getString("orf_fieldname").equals(getCurrentString("orf_fieldname"))
                    && getString("orf_parent_orf_key").equals(getCurrentString("orf_parent_orf_key"))
                    && getString("obj_key").equals(getCurrentString("obj_key")))
                return true;
            // The parent key decides the last clause: a key such as 42 adds an equality test on
            // orf_parent_orf_key, while an empty or blank key adds "is null", so top-level fields
            // are compared only with other top-level fields of the object.
            String orf_parent_orf_key = getString("orf_parent_orf_key");
            tcDataSet countSet = new tcDataSet();
            // Quotes in the field name are doubled so the literal stays intact
            String query = "select count(*) as count from orf where orf_fieldname='" + getString("orf_fieldname").replace("'", "''") + "' and obj_key=" + getSqlText("obj_key");
            if(!orf_parent_orf_key.trim().equals(""))
                query = query + " and orf_parent_orf_key=" + getSqlText("orf_parent_orf_key");
            else
                query = query + " and orf_parent_orf_key is null";
            countSet.setQuery(getDataBase(), query);
            countSet.executeQuery();
            if(countSet.getInt("count") > 0)
            {
                logger.error(LoggerMessages.getMessage("Fieldnamalreadyinuse", "tcOrderItemInfo/checkName"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Field name already in use."
                }, new String[0]);
                return false;
            }
        }
        catch(Exception exception)
        {
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking field name uniqueness."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/checkName"));
        return true;
    }

    /**
     * Checks three tables in order, rre, then prf, then rcd, each by a count on orf_key; the first
     * non-zero count reports its own message and returns false without running the remaining
     * queries. An exception is reported as a usage-check error and also returns false.
     */
    private boolean checkUsage()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/checkUsage"));
        try
        {
            tcDataSet countSet = new tcDataSet();
            countSet.setQuery(getDataBase(), "select count(*) as count from rre where orf_key=" + getSqlText("orf_key"));

            countSet.executeQuery();
            if(countSet.getInt("count") > 0)
            {
                logger.error(LoggerMessages.getMessage("Fieldcanntbedeleted", "tcOrderItemInfo/checkUsage"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Field cannot be deleted as it is used in Reconciliation Rules."
                }, new String[0]);
                return false;
            }

            countSet = new tcDataSet();
            countSet.setQuery(getDataBase(), "select count(*) as count from prf where orf_key=" + getSqlText("orf_key"));

            countSet.executeQuery();
            if(countSet.getInt("count") > 0)
            {
                logger.error(LoggerMessages.getMessage("FieldcanntbedeletedRecpromappings", "tcOrderItemInfo/checkUsage"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Field cannot be deleted as it is used in Reconciliation Process Mappings."
                }, new String[0]);
                return false;
            }

            countSet = new tcDataSet();
            countSet.setQuery(getDataBase(), "select count(*) as count from rcd where orf_key=" + getSqlText("orf_key"));
            countSet.executeQuery();
            if(countSet.getInt("count") > 0)
            {
                logger.error(LoggerMessages.getMessage("FieldcanntbedeletedReceventdata", "tcOrderItemInfo/checkUsage"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Field cannot be deleted as it is used in Reconciliation Event Data."
                }, new String[0]);
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORF/checkUsage", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking field usage."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/checkUsage"));
        return true;
    }

    /**
     * An object with a parent data object is always allowed. Otherwise a cached answer for the
     * operation is returned if present. Only the insert, update and delete operation names are
     * recognised, and all three map to oug_write; any other name returns false without querying or
     * caching.
     */
    public boolean isOperationAllowed(String operation)
    throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/isOperationAllowed"));

        if(ioParentDataObj != null)
            return true;
        String column = null;
        Boolean cached = null;
        if((cached = (Boolean)ihOperationAllowed.get(operation)) != null)
            return cached.booleanValue();
        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
            column = "oug_write";
        else
        if(operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
            column = "oug_write";
        else
        if(operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            column = "oug_write";
        else
            return false;
        // Collects the ugp_key of every group the current database user belongs to, for the IN
        // clause below.
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

        tcDataSet countSet = new tcDataSet();
        // Allowed when at least one oug row for this object, in one of the user's groups, has the
        // chosen column set to '1'.
        countSet.setQuery(getDataBase(), "SELECT count(*) as count FROM oug WHERE obj_key=" + getSqlText("obj_key") + " " + APIUtils.getInClause(groupKeys, "ugp_key") + " and " + column + "='1'");

        countSet.executeQuery();
        boolean allowed = countSet.getInt("count") > 0;
        // The result is cached under the operation string, so later calls with the same string
        // skip the group lookup and count query.
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/isOperationAllowed"));
        return allowed;
    }

    /**
     * Loads every orf row whose parent is this field and deletes each through its own tcORF, built
     * from its key and row version, with this object added as an error receiver around the delete
     * call. An exception stops the loop, leaving later rows unprocessed, and is reported through
     * handleError.
     */
    public void removeOrfReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/removeOrfReferences"));
        try
        {
            tcDataSet childRows = new tcDataSet();
            childRows.setQuery(getDataBase(), "SELECT orf_key, orf_rowver FROM orf WHERE orf_parent_orf_key=" + getDataSet().getSqlText("orf_key"));

            childRows.executeQuery();
            for(int i = 0; i < childRows.getRowCount(); i++)
            {
                childRows.goToRow(i);
                tcORF childOrf = new tcORF(this, childRows.getString("orf_key"), childRows.getByteArray("orf_rowver"));
                childOrf.addErrorReceiver(this);
                childOrf.delete();
                childOrf.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORF/removeOrfReferences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting ORF entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/removeOrfReferences"));
    }

    /**
     * Same pattern as removeOrfReferences for rre rows pointing at this field, each deleted
     * through a tcRRE built from rre_key and rre_rowver.
     */
    public void removeRreReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/removeRreReferences"));
        try
        {
            tcDataSet rreRows = new tcDataSet();
            rreRows.setQuery(getDataBase(), "SELECT rre_key, rre_rowver FROM rre WHERE orf_key=" + getDataSet().getSqlText("orf_key"));

            rreRows.executeQuery();
            for(int i = 0; i < rreRows.getRowCount(); i++)
            {
                rreRows.goToRow(i);
                tcRRE rre = new tcRRE(this, rreRows.getString("rre_key"), rreRows.getByteArray("rre_rowver"));
                rre.addErrorReceiver(this);
                rre.delete();
                rre.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORF/removeRreReferences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting RRE entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/removeRreReferences"));
    }

    /**
     * prf rows are identified by the pair tos_key and orf_key, so each tcPRF is built from both
     * keys plus its row version before being deleted.
     */
    public void removePrfReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/removePrfReferences"));
        try
        {
            tcDataSet prfRows = new tcDataSet();
            prfRows.setQuery(getDataBase(), "SELECT tos_key, orf_key, prf_rowver FROM prf WHERE orf_key=" + getDataSet().getSqlText("orf_key"));

            prfRows.executeQuery();
            for(int i = 0; i < prfRows.getRowCount(); i++)
            {
                prfRows.goToRow(i);
                tcPRF prf = new tcPRF(this, prfRows.getString("tos_key"), prfRows.getString("orf_key"), prfRows.getByteArray("prf_rowver"));
                prf.addErrorReceiver(this);
                prf.delete();
                prf.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORF/removePrfReferences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting PRF entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/removePrfReferences"));
    }

    /**
     * Counts rows still pointing at this key in four places: child orf rows, and rcb, rcd and rcm
     * rows. If any count is non-zero it returns true without calling the base delete. When all
     * four counts are zero, the base delete result is returned. An exception is reported and
     * returns false.
     */
    protected boolean deleteImplementation()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORF/deleteImplementation"));
        try
        {
            tcDataSet orfCountSet = new tcDataSet();
            tcDataSet rcbCountSet = new tcDataSet();
            tcDataSet rcdCountSet = new tcDataSet();
            tcDataSet rcmCountSet = new tcDataSet();
            orfCountSet.setQuery(getDataBase(), "SELECT COUNT(*) as ORF_TOTAL FROM orf WHERE orf_parent_orf_key=" + getDataSet().getSqlText("orf_key"));

            orfCountSet.executeQuery();
            rcbCountSet.setQuery(getDataBase(), "SELECT COUNT(*) as RCB_TOTAL FROM rcb WHERE orf_key=" + getDataSet().getSqlText("orf_key"));

            rcbCountSet.executeQuery();
            rcdCountSet.setQuery(getDataBase(), "SELECT COUNT(*) as RCD_TOTAL FROM rcd WHERE orf_key=" + getDataSet().getSqlText("orf_key"));

            rcdCountSet.executeQuery();
            rcmCountSet.setQuery(getDataBase(), "SELECT COUNT(*) as RCM_TOTAL FROM rcm WHERE orf_key=" + getDataSet().getSqlText("orf_key"));

            rcmCountSet.executeQuery();
            if(orfCountSet.getInt("ORF_TOTAL") != 0 || rcbCountSet.getInt("RCB_TOTAL") != 0 || rcdCountSet.getInt("RCD_TOTAL") != 0 || rcmCountSet.getInt("RCM_TOTAL") != 0)

                return true;
            return super.deleteImplementation();
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORF/deleteImplementation", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORF/deleteImplementation"));
            return false;
        }
    }
    
}

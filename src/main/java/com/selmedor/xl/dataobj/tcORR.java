/*
 * Validates and adjusts rows of the orr table, keyed by orr_key, before the base insert or update
 * step. The object key, rule and action are held in fields as well as in the row. On insert the
 * fields are copied into the row first; on update and delete the row is copied into the fields.
 * Insert and update then check that the rule is unique for the object, and clear the user or group
 * column that the chosen action does not use, before the base pre-event step. isOperationAllowed
 * grants access to child objects and otherwise checks and caches the user's group write rights on
 * the object.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcORRIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 * Implements the DataObject class which represents the "Object Reconciliation Action Rules" entity
 *
 */
public class tcORR extends tcTableDataObj implements _tcORRIntfOperations
{

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Field copies of the row's key, object, rule and action; initialize sets all four,
     * setVariables refreshes the last three from the row, and setValues writes them back to the
     * row.
     */
    protected String isOrrKey;
    protected String isObjKey;
    protected String isOrrRule;
    protected String isOrrAction;

    public tcORR()
    {
        isTableName = "orr";
        isKeyName = "orr_key";
        isOrrKey = null;
        isObjKey = null;
        isOrrRule = null;
        isOrrAction = null;
    }

    protected tcORR(tcOrbServerObject parent)
    {
        super(parent);
        isTableName = "orr";
        isKeyName = "orr_key";
        isOrrKey = null;
        isObjKey = null;
        isOrrRule = null;
        isOrrAction = null;
    }

    /**
     * Binds to an existing row by key and row version and stores the object, rule and action
     * passed in, which setValues later writes to the row on insert.
     */
    public tcORR(tcOrbServerObject parent, String orrKey, String objKey, String orrRule, String orrAction, byte rowVersion[])
    {
        super(parent);
        isTableName = "orr";
        isKeyName = "orr_key";
        isOrrKey = null;
        isObjKey = null;
        isOrrRule = null;
        isOrrAction = null;
        initialize(orrKey, objKey, orrRule, orrAction, rowVersion);
    }

    public void ORR_initialize(String orrKey, String objKey, String orrRule, String orrAction, byte rowVersion[])
    {
        initialize(orrKey, objKey, orrRule, orrAction, rowVersion);
    }

    /**
     * The base initialize receives only the key and row version; the other three arguments are
     * only kept in fields until an insert copies them into the row.
     */
    public void initialize(String orrKey, String objKey, String orrRule, String orrAction, byte rowVersion[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORR/initialize"));
        super.initialize(orrKey, rowVersion);
        isOrrKey = orrKey;
        isObjKey = objKey;
        isOrrRule = orrRule;
        isOrrAction = orrAction;

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORR/initialize"));
    }

    /**
     * Insert pushes the stored fields into the row before checking, so values given to the
     * constructor or initialize are the ones tested for uniqueness.
     */
    protected void eventPreInsert()
    {
        setValues();
        if(!checkUnique())
            return;
        if(!resetValues())
            return;
        super.eventPreInsert();
    }

    /**
     * Update takes the opposite direction: the row's current values are read into the fields, so
     * edits made through the row are kept and checked.
     */
    protected void eventPreUpdate()
    {
        setVariables();
        if(!checkUnique())
            return;
        if(!resetValues())
            return;
        super.eventPreUpdate();
    }

    /**
     * Only refreshes the fields from the row before the base pre-delete; no uniqueness or reset
     * check runs on delete.
     */
    protected void eventPreDelete()
    {
        setVariables();
        super.eventPreDelete();
    }

    protected void setValues()
    {
        setString("obj_key", isObjKey);
        setString("orr_rule", isOrrRule);
        setString("orr_action", isOrrAction);
    }

    protected void setVariables()
    {
        isObjKey = getString("obj_key");
        isOrrRule = getString("orr_rule");
        isOrrAction = getString("orr_action");
    }

    /**
     * Skips the query when object and rule equal the stored values; otherwise counts orr rows with
     * the same object and rule, and any match is reported as an existing rule and returns false. A
     * null new object or rule throws inside the try and is reported as a rule-check error.
     */
    private boolean checkUnique()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORR/checkUnique"));

        try
        {
            String objKey = getString("obj_key");
            String currentObjKey = getCurrentString("obj_key");
            String rule = getString("orr_rule");
            String currentRule = getCurrentString("orr_rule");
            if(objKey.equals(currentObjKey) && rule.equals(currentRule))
                return true;
            tcDataSet countData = new tcDataSet();
            countData.setQuery(getDataBase(), "select count(*) as count from orr where obj_key=" + getSqlText("obj_key") + " and orr_rule=" + getSqlText("orr_rule"));

            countData.executeQuery();
            if(countData.getInt("count") > 0)
            {
                logger.error(LoggerMessages.getMessage("RuleExists", "tcORR/checkUnique"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Specified Rule already exists for this object."
                }, new String[0]);
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORR/checkUnique", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking Rule."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORR/checkUnique"));
        return true;
    }

    /**
     * Clears whichever assignee column the action does not use: "Assign To User" nulls ugp_key,
     * "Assign To Group" nulls usr_key, and any other action, compared without case, nulls both. A
     * null action throws and returns false after reporting.
     */
    private boolean resetValues()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORR/resetValues"));
        try
        {
            String action = getString("orr_action");
            if(action.equalsIgnoreCase("Assign To User"))
                setNull("ugp_key", true);
            else
            if(action.equalsIgnoreCase("Assign To Group"))
                setNull("usr_key", true);
            else
            {
                setNull("ugp_key", true);
                setNull("usr_key", true);
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORR/resetValues", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred clearing references in Reconciliation Action Rules."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORR/resetValues"));
        return true;
    }

    /**
     * Child objects are always allowed; otherwise the three recognised operations all require
     * oug_write on the object for one of the user's groups, with each computed answer cached per
     * operation string and unknown operations returning false uncached.
     */
    public boolean isOperationAllowed(String operation)
    throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORR/isOperationAllowed"));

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
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

        tcDataSet countData = new tcDataSet();
        countData.setQuery(getDataBase(), "SELECT count(*) as count FROM oug WHERE obj_key=" + getSqlText("obj_key") + " " + APIUtils.getInClause(groupKeys, "ugp_key") + " and " + column + "='1'");

        countData.executeQuery();
        boolean allowed = countData.getInt("count") > 0;
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORR/isOperationAllowed"));
        return allowed;
    }
    
}

/*
 * Stores rows of the rre table as a data object, checking and completing each row before the
 * inherited insert, update or delete runs, then fixing up related rows afterwards. A row either
 * compares a field (orf_key, rre_fieldname, rre_operator, with an optional transform) or points at
 * a child rrl rule through rre_child_rrl_key. Before insert the checks run in the order
 * checkValues, setInitialValues, checkCycle; before update they run as checkValues, checkCycle,
 * verifyValidity; the first failure reports through handleError and returns before the superclass
 * hook. After insert or update, createProperties builds tcRRT property rows for the transform and
 * setRuleValidity asks the parent rrl rule to recompute its validity; after insert,
 * setRuleInactive also deactivates an active child rule. rre_valid holds "1" or "0", derived from
 * unset transform properties or copied from the child rule's rrl_valid.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRREIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRRE extends com.selmedor.xl.dataobj.tcTableDataObj implements _tcRREIntfOperations {
	
	/**
	 * One logger shared by every instance; each method logs entry and exit at debug level and
	 * failures at error level.
	 */
	private static Logger logger = Logger
			.getLogger("Xellerate.Server");
	
    /**
     * When false, verifyValidity returns true without any checks. Every constructor starts it as
     * true, and only setVerifyValidity changes it.
     */
    private boolean ibVerifyValidity;

    /**
     * Sets only the table and key column names, with no server object and no row loaded; this
     * constructor uses the upper-case table name "RRE".
     */
    public tcRRE()
    {
        ibVerifyValidity = true;
        isTableName = "RRE";
        isKeyName = "rre_key";
    }

    /**
     * Binds to a server object without loading a row, so the fields start empty until the caller
     * fills them in.
     */
    protected tcRRE(tcOrbServerObject serverObject)
    {
        super(serverObject);
        ibVerifyValidity = true;
        isTableName = "rre";
        isKeyName = "rre_key";
    }

    /**
     * Loads an existing element by key and row version through initialize. createProperties uses
     * this constructor to reopen the row it has just updated.
     */
    public tcRRE(tcOrbServerObject serverObject, String key, byte rowVersion[])
    {
        super(serverObject);
        ibVerifyValidity = true;
        isTableName = "rre";
        isKeyName = "rre_key";
        initialize(key, rowVersion);
    }

    /**
     * checkValues must run first because setInitialValues queries with rrl_key and
     * rre_child_rrl_key. setInitialValues fills in rre_valid and rre_sequence before checkCycle.
     * On any false result the method returns without calling super.eventPreInsert.
     */
    protected void eventPreInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/eventPreInsert"));
        if(!checkValues())
            return;
        if(!setInitialValues())
            return;
        if(!checkCycle())
            return;
        else
        {
            // Reached only when all three checks have passed.
            super.eventPreInsert();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/eventPreInsert"));
            return;
        }
    }

    /**
     * Update skips setInitialValues, so rre_valid and rre_sequence stay as the caller set them.
     * verifyValidity then checks a changed rre_valid against the stored properties or the child
     * rule.
     */
    protected void eventPreUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/eventPreUpdate"));
        if(!checkValues())
            return;
        if(!checkCycle())
            return;
        if(!verifyValidity())
            return;
        else
        {
            super.eventPreUpdate();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/eventPreUpdate"));
            return;
        }
    }

    /**
     * The element's tcRRT property rows are deleted first; if that fails, super.eventPreDelete is
     * not called.
     */
    protected void eventPreDelete()
    {
        if(!deleteProperties())
        {
            return;
        } else
        {
            super.eventPreDelete();
            return;
        }
    }

    /**
     * createProperties must run before setRuleValidity so the parent rule is recalculated against
     * the new property rows. Only inserts deactivate the child rule.
     */
    protected void eventPostInsert()
    {
        createProperties();
        setRuleValidity();
        setRuleInactive();
        super.eventPostInsert();
    }

    /**
     * Unlike insert, an update never calls setRuleInactive, so pointing an existing element at a
     * new child rule leaves that rule's rrl_active unchanged.
     */
    protected void eventPostUpdate()
    {
        createProperties();
        setRuleValidity();
        super.eventPostUpdate();
    }

    /**
     * Reports only the first problem found: a missing rrl_key is checked before the field-element
     * or child-element rules. For a child element, the parent and child rules must share obj_key;
     * for example, parent obj_key "5" and child obj_key "7" fail with the same-object message.
     */
    private boolean checkValues()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/checkValues"));
        boolean isValid = true;
        try
        {
            String errorMessage = null;
            if(isNull("rrl_key"))
            {
                errorMessage = "Rule Key must be provided";
                isValid = false;
            } else
            if(isNull("rre_child_rrl_key"))
            {
                // A field comparison element needs the field, the data field and the operator
                if(isNull("orf_key"))
                {
                    errorMessage = "Reconciliation Field must be provided";
                    isValid = false;
                } else
                if(isNull("rre_fieldname"))
                {
                    errorMessage = "User Data Field must be provided";
                    isValid = false;
                } else
                if(isNull("rre_operator"))
                {
                    errorMessage = "Operator must be provided";
                    isValid = false;
                }
            } else
            {
                tcDataSet ruleData = new tcDataSet();
                // Reads obj_key from the first row returned for the parent rule; the child rule is
                // read the same way just below.
                ruleData.setQuery(getDataBase(), (new StringBuffer()).append("select obj_key from rrl where rrl_key=").append(getSqlText("rrl_key")).toString());
                ruleData.executeQuery();
                String objectKey = ruleData.getString("obj_key");
                tcDataSet childRuleData = new tcDataSet();
                childRuleData.setQuery(getDataBase(), (new StringBuffer()).append("select obj_key from rrl where rrl_key=").append(getSqlText("rre_child_rrl_key")).toString());
                childRuleData.executeQuery();
                if(!objectKey.equals(childRuleData.getString("obj_key")))
                {
                    errorMessage = "Parent Rule and Child Rule must be for the same object";
                    isValid = false;
                }
            }
            // errorMessage is always set whenever isValid is false, so exactly one message reaches
            // handleError.
            if(!isValid)
            {
                handleError("DOBJ.GEN_ERROR", new String[] {
                    errorMessage
                }, new String[0]);
                return false;
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/checkValues", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking element setup."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/checkValues"));
        return isValid;
    }

    /**
     * Field elements get defaults: rre_casesensitive "0" and rre_transform "NONE". rre_valid is
     * "0" when the transform names any properties, because createProperties will later create them
     * as "<NOT SET>", and "1" otherwise. Child elements copy the child rule's rrl_valid, using "0"
     * when it is null.
     */
    private boolean setInitialValues()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/setInitialValues"));
        String methodName = "tcRRE:setInitialValues";
        try
        {
            boolean isFieldElement = false;
            if(isNull("rre_child_rrl_key"))
                isFieldElement = true;
            if(isFieldElement)
            {
                if(isNull("rre_casesensitive"))
                    setString("rre_casesensitive", "0");
                if(isNull("rre_transform"))
                    setString("rre_transform", "NONE");
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "rre_transform", getString("rre_transform")));
                // The property names come from tcRRT for the chosen transform; only the count
                // matters here, and the loop below just logs each name.
                String transformProperties[] = tcRRT.getTransformProperties(getString("rre_transform"));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "masProperties.length", Integer.toString(transformProperties.length)));
                // The element stays invalid until its transform properties are set
                if(transformProperties.length > 0)
                {
                	for(int i = 0; i < transformProperties.length; i++)
                    {
                    	logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, (new StringBuffer()).append("masProperties[").append(i).append("]").toString(), transformProperties[i]));
                    }
                    setString("rre_valid", "0");
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "rre_valid", "0"));
                } else
                {
                	logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "rre_valid", "1"));
                    setString("rre_valid", "1");
                }
            } else
            {
                // A child element inherits its validity directly from the child rule rather than
                // from any properties of its own.
                tcDataSet childRuleData = new tcDataSet();
                childRuleData.setQuery(getDataBase(), (new StringBuffer()).append("select rrl_valid from rrl where rrl_key=").append(getSqlText("rre_child_rrl_key")).toString());
                childRuleData.executeQuery();
                if(childRuleData.isNull("rrl_valid"))
                    setString("rre_valid", "0");
                else
                    setString("rre_valid", childRuleData.getString("rrl_valid"));
            }
            // A missing sequence becomes one more than the highest sequence under the same
            // rrl_key. For example, existing sequences 1, 2 and 4 give 5, and a rule with no
            // elements gives 1.
            if(isNull("rre_sequence"))
            {
                tcDataSet maxData = new tcDataSet();
                maxData.setQuery(getDataBase(), (new StringBuffer()).append("select max(rre_sequence) as max_seq from rre where rrl_key=").append(getSqlText("rrl_key")).toString());
                maxData.executeQuery();
                if(maxData.isNull("max_seq"))
                    setString("rre_sequence", "1");
                else
                    setInt("rre_sequence", maxData.getInt("max_seq") + 1);
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/setInitialValues", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking element setup."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/setInitialValues"));
        return true;
    }

    /**
     * Only child elements can create a cycle. The recursive overload starts from the proposed
     * child rule and looks for the parent rule among its descendants; if it is reached, the insert
     * or update is rejected. For example, rule A adding child B, where B already holds an element
     * pointing to A, is rejected.
     */
    private boolean checkCycle()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/checkCycle"));
        try
        {
            if(isNull("rre_child_rrl_key"))
                return true;
            String ruleKey = getString("rrl_key");
            // A false result from the walk means the parent was not found, so the element is
            // accepted.
            if(!checkCycle(getString("rre_child_rrl_key"), ruleKey))
                return true;
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Cannot add this rule as a child as a cycle would exist."
            }, new String[0]);
            return false;
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/checkCycle", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking for cycles."
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/checkCycle"));
            return false;
        }
    }

    // Walks the child rules of childRuleKey recursively; true if ruleKey is reached
    private boolean checkCycle(String childRuleKey, String ruleKey) throws Exception
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/checkCycle"));
        if(childRuleKey.equals(ruleKey))
            return true;
        tcDataSet childRules = new tcDataSet();
        // The key here is a plain String taken from a query result rather than a field of this
        // row, so it is quoted with quoteSqlText instead of getSqlText.
        childRules.setQuery(getDataBase(), (new StringBuffer()).append("select rre_child_rrl_key from rre where rre_child_rrl_key is not null and rrl_key=").append(quoteSqlText(childRuleKey)).toString());
        childRules.executeQuery();
        // Depth-first: each child rule is searched completely before the next one, and the first
        // match stops the whole walk.
        for(int i = 0; i < childRules.getRowCount(); i++)
        {
            childRules.goToRow(i);
            if(checkCycle(childRules.getString("rre_child_rrl_key"), ruleKey))
                return true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/checkCycle"));
        return false;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it; for example, a'b becomes
     * 'a''b'.
     */
    private static String quoteSqlText(String value)
    {
        return (new StringBuffer()).append("'").append(value.replace("'", "''")).append("'").toString();
    }

    /**
     * On update, nothing happens unless rre_transform changed, compared ignoring case. When it
     * changed, the old property rows are deleted and one tcRRT row is saved per property name with
     * the value "<NOT SET>". On insert, rows are created directly without deleting anything first.
     */
    private void createProperties()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/createProperties"));
        try
        {
            if(isUpdating())
            {
                if(getString("rre_transform").equalsIgnoreCase(getCurrentString("rre_transform")))
                    return;
                // A failed delete is reported, but creating the new properties still goes ahead.
                if(!deleteProperties())
                {
                	logger.error(LoggerMessages.getMessage("Errindeletingoldproperties", "tcRRE/createProperties"));
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred deleting old transform properties."
                    }, new String[0]);
                }
            }
            String transformProperties[] = tcRRT.getTransformProperties(getString("rre_transform"));
            for(int i = 0; i < transformProperties.length; i++)
            {
                // Each property row is a new tcRRT bound to this element's rre_key with an empty
                // row version, so save inserts it.
                tcRRT trrt = new tcRRT(this, null, getString("rre_key"), new byte[0]);
                trrt.setString("rrt_name", transformProperties[i]);
                trrt.setString("rrt_value", "<NOT SET>");
                trrt.save();
            }

            // Reads the stored key and row version again so that a fresh tcRRE starts from the
            // stored row. calculateValidity on that object then saves rre_valid only if the new
            // properties change it.
            if(isUpdating())
            {
                tcDataSet elementData = new tcDataSet();
                elementData.setQuery(getDataBase(), (new StringBuffer()).append("select rre_key, rre_rowver from rre where rre_key=").append(getSqlText("rre_key")).toString());
                elementData.executeQuery();
                tcRRE trre = new tcRRE(this, elementData.getString("rre_key"), elementData.getByteArray("rre_rowver"));
                trre.calculateValidity();
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/createProperties", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred updating transform properties."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/createProperties"));
    }

    /**
     * Loads every rrt row for this rre_key and deletes each one through tcRRT, with deletion and
     * element deletion both allowed. The first exception stops the loop and returns false. When
     * there are no rows, the method returns true.
     */
    private boolean deleteProperties()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/deleteProperties"));
        try
        {
            tcDataSet propertyRows = new tcDataSet();
            propertyRows.setQuery(getDataBase(), (new StringBuffer()).append("select rrt_key, rrt_rowver from rrt where rre_key=").append(getSqlText("rre_key")).toString());
            propertyRows.executeQuery();
            for(int i = 0; i < propertyRows.getRowCount(); i++)
            {
                propertyRows.goToRow(i);
                tcRRT trrt = new tcRRT(this, propertyRows.getString("rrt_key"), null, propertyRows.getByteArray("rrt_rowver"));
                trrt.setDeletionAllowed(true);
                trrt.setElementDeletion(true);
                trrt.delete();
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/deleteProperties", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred deleting properties."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/deleteProperties"));
        return true;
    }

    /**
     * Runs only when rre_valid differs from its current value. It then reloads the parent rrl rule
     * by key and row version and has tcRRL recompute its validity.
     */
    private void setRuleValidity()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/setRuleValidity"));
        try
        {
            if(!getString("rre_valid").equals(getCurrentString("rre_valid")))
            {
                tcDataSet ruleData = new tcDataSet();
                ruleData.setQuery(getDataBase(), (new StringBuffer()).append("select rrl_key, rrl_rowver from rrl where rrl_key=").append(getSqlText("rrl_key")).toString());
                ruleData.executeQuery();
                for(int i = 0; i < ruleData.getRowCount(); i++)
                {
                    ruleData.goToRow(i);
                    tcRRL trrl = new tcRRL(this, ruleData.getString("rrl_key"), ruleData.getByteArray("rrl_rowver"));
                    trrl.calculateValidity();
                }

            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/setRuleValidity", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred setting validity of parent rules."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/setRuleValidity"));
    }

    /**
     * For a child element, sets rrl_active to "0" on the child rule only when it is currently "1";
     * any other value is left as it is. This is called only after insert.
     */
    private void setRuleInactive()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/setRuleValidity"));
        try
        {
            if(!isNull("rre_child_rrl_key"))
            {
                tcDataSet childRuleData = new tcDataSet();
                childRuleData.setQuery(getDataBase(), (new StringBuffer()).append("select rrl_key, rrl_rowver, rrl_active from rrl where rrl_key=").append(getSqlText("rre_child_rrl_key")).toString());
                childRuleData.executeQuery();
                if(childRuleData.getString("rrl_active").equals("1"))
                {
                    tcRRL trrl = new tcRRL(this, childRuleData.getString("rrl_key"), childRuleData.getByteArray("rrl_rowver"));
                    trrl.setString("rrl_active", "0");
                    trrl.save();
                }
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/setRuleInactive", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred setting rule to inactive."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/setRuleInactive"));
    }

    /**
     * Skipped when checking is turned off or when rre_valid is unchanged. A field element must be
     * "0" while any of its properties is still "<NOT SET>" and "1" when none is. A child element
     * must equal the child rule's rrl_valid. For example, two properties with one still set to
     * "<not set>" give a count of 1, so setting "1" is rejected.
     */
    private boolean verifyValidity()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/verifyValidity"));
        if(!ibVerifyValidity)
            return true;
        String validity = getString("rre_valid");
        if(validity.equals(getCurrentString("rre_valid")))
            return true;
        try
        {
            if(isNull("rre_child_rrl_key"))
            {
                tcDataSet countData = new tcDataSet();
                // UPPER makes the placeholder match in any letter case.
                countData.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from rrt where UPPER(rrt_value)='<NOT SET>' and rre_key=").append(getSqlText("rre_key")).toString());
                countData.executeQuery();
                if(countData.getInt("count") > 0)
                {
                    if(!validity.equals("0"))
                    {
                        logger.error(LoggerMessages.getMessage("Rulelementinvaliderror", "tcRRE/verifyValidity"));
                        handleError("DOBJ.GEN_ERROR", new String[] {
                            "This rule element is not valid."
                        }, new String[0]);
                        return false;
                    }
                } else
                if(!validity.equals("1"))
                {
                    logger.error(LoggerMessages.getMessage("Rulelementinvaliderror", "tcRRE/verifyValidity"));
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "This rule element is valid."
                    }, new String[0]);
                    return false;
                }
            } else
            {
                // Any mismatch with the child rule's rrl_valid is rejected, whether the element is
                // being set to "0" or to "1".
                tcDataSet childRuleData = new tcDataSet();
                childRuleData.setQuery(getDataBase(), (new StringBuffer()).append("select rrl_valid from rrl where rrl_key=").append(getSqlText("rre_child_rrl_key")).toString());
                childRuleData.executeQuery();
                if(!validity.equals(childRuleData.getString("rrl_valid")))
                {
                    logger.error(LoggerMessages.getMessage("ValidityMismatcherror", "tcRRE/verifyValidity"));
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "The validity of the Child Rule does not match that of the Rule."
                    }, new String[0]);
                    return false;
                }
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/verifyValidity", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred verifying validity."
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/verifyValidity"));
        return true;
    }

    /**
     * Package-private switch that lets callers in this package update rre_valid without
     * verifyValidity running in eventPreUpdate.
     */
    void setVerifyValidity(boolean verifyValidity)
    {
        ibVerifyValidity = verifyValidity;
    }

    /**
     * Applies the same rules as verifyValidity, but instead of rejecting a mismatch it writes the
     * derived value and saves. It saves only when the value actually changes, so a call on an
     * already consistent element writes nothing. Errors are reported through handleError and are
     * not thrown.
     */
    public void calculateValidity()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRE/calculateValidity"));
        try
        {
            if(isNull("rre_child_rrl_key"))
            {
                tcDataSet countData = new tcDataSet();
                countData.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from rrt where UPPER(rrt_value)='<NOT SET>' and rre_key=").append(getSqlText("rre_key")).toString());
                countData.executeQuery();
                String validity = null;
                // Example: a transform with three properties, one still "<NOT SET>", gives a count
                // of 1 and a validity of "0"; once all three have values, the count is 0 and the
                // validity is "1".
                if(countData.getInt("count") > 0)
                    validity = "0";
                else
                    validity = "1";
                if(!validity.equals(getString("rre_valid")))
                {
                    setString("rre_valid", validity);
                    save();
                }
            } else
            {
                tcDataSet childRuleData = new tcDataSet();
                childRuleData.setQuery(getDataBase(), (new StringBuffer()).append("select rrl_valid from rrl where rrl_key=").append(getSqlText("rre_child_rrl_key")).toString());
                childRuleData.executeQuery();
                if(!getString("rre_valid").equals(childRuleData.getString("rrl_valid")))
                {
                    setString("rre_valid", childRuleData.getString("rrl_valid"));
                    save();
                }
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRE/calculateValidity", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred calculating validity."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRE/calculateValidity"));
    }

	/**
	 * Allows every operation regardless of sOperation.
	 */
	public boolean isOperationAllowed(String sOperation) throws Exception {
		return true;
	}
}

/*
 * Keeps the rows of the rue table valid and ordered. Each row is an element of the rule named by
 * rul_key, and rue_sequence gives its place from 1 upward within that rule. The insert, update and
 * delete hooks validate the row, give each new row the next sequence, and after a move or delete
 * re-save sibling rows to make room or close the gap. An element is either a plain test on
 * rue_attribute, rue_value and rue_operation, or a link to a child rule through rue_child_rul_key.
 * A child rule must share the parent's type and subtype and must not lead back to it. The
 * ibUpdateSeq flag is cleared on each re-saved sibling, so those saves do not shift their own
 * siblings again.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRUEIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRUE extends tcTableDataObj
implements _tcRUEIntfOperations
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");
    private static final String csRUE_TABLE_NAME = "rue";
    private static final String csRUE_KEY_NAME = "rue_key";
    /**
     * Fallback parent rule key; eventPreInsert copies it into rul_key when that column is empty,
     * and an empty string means none was given.
     */
    private String isRulKey;
    /**
     * When true, a changed rue_sequence makes eventPostUpdate shift siblings. It is cleared on
     * rows re-saved by a shift and on rows moved by increaseSequence or decreaseSequence, so their
     * own save does not cascade. It also routes child-rule elements in isElementValid to the
     * duplicate check instead of the cycle check.
     */
    private boolean ibUpdateSeq;
    /**
     * Maximum sequence of the element's rule, read in eventPreUpdate only while sequence updates
     * are enabled.
     */
    private int inMaxSeq;

    /**
     * Sets the table and key names the base class works with; isRulKey stays empty, so an insert
     * through this object needs rul_key set on the row itself.
     */
    public tcRUE()
    {
        isRulKey = "";
        ibUpdateSeq = true;
        isTableName = "rue";
        isKeyName = "rue_key";
    }

    protected tcRUE(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isRulKey = "";
        ibUpdateSeq = true;
        isTableName = "rue";
        isKeyName = "rue_key";
    }

    /**
     * Binds the object to an existing element through the base initialize; the shift loops build
     * sibling objects this way before saving them.
     */
    public tcRUE(tcOrbServerObject serverObject, String ruleElementKey, String ruleKey, byte rowVersion[])
    {
        super(serverObject);
        isRulKey = "";
        ibUpdateSeq = true;
        isTableName = "rue";
        isKeyName = "rue_key";
        initialize(ruleElementKey, ruleKey, rowVersion);
        isRulKey = ruleKey;
    }

    public void RUE_initialize(String ruleElementKey, String ruleKey, byte rowVersion[])
    {
        initialize(ruleElementKey, ruleKey, rowVersion);
        isRulKey = ruleKey;
    }

    /**
     * Passes the element key and row version to the base class and keeps ruleKey as the insert
     * fallback for rul_key.
     */
    public void initialize(String ruleElementKey, String ruleKey, byte rowVersion[])
    {
        super.initialize(ruleElementKey, rowVersion);
        isRulKey = ruleKey;
    }

    private void disableSeqUpdate()
    {
        ibUpdateSeq = false;
    }

    private void enableSeqUpdate()
    {
        ibUpdateSeq = true;
    }

    private boolean isSequenceUpdatable()
    {
        return ibUpdateSeq;
    }

    // Moves this element one position later (lower priority) without shifting its siblings.
    public void decreaseSequence()
    {
        // setSequence caps the value at the rule's maximum, so on the last element, say 4 of 4,
        // the result 5 becomes 4 and the element stays where it is.
        int i = getInt("rue_sequence");
        i++;
        setSequence(i);
        disableSeqUpdate();
    }

    // Shifts the siblings between the new and the old position one place later.
    private void decreaseSequences()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/decreaseSequences"));
        try
        {
            // With getInt 2 and getCurrentInt 5, the query picks siblings at 2, 3 and 4, and the
            // loop saves them as 3, 4 and 5. The rue_key filter leaves this element out.
            int i = getInt("rue_sequence");
            int currentSequence = getCurrentInt("rue_sequence");
            getString("rue_key");
            tcDataSet ruleElements = new tcDataSet();
            ruleElements.setQuery(getDataBase(), (new StringBuffer()).append("select rue_key,rul_key,rue_attribute,rue_value, rue_operation, rue_sequence, rue_rowver from rue where rul_key=").append(getSqlText("rul_key")).append(" and (rue_sequence >= ").append(i).append(" and rue_sequence < ").append(currentSequence).append(")").append(" and rue_key!=").append(getSqlText("rue_key")).append(" order by rue_sequence").toString());
            ruleElements.executeQuery();
            for(int k = 0; k < ruleElements.getRowCount(); k++)
            {
                ruleElements.goToRow(k);
                // Each sibling is saved through its own tcRUE, so its pre-update validation runs.
                // Clearing its flag keeps its eventPostUpdate from shifting further rows.
                tcRUE ruleElement = new tcRUE(this, ruleElements.getString("rue_key"), ruleElements.getString("rul_key"), ruleElements.getByteArray("rue_rowver"));
                // Every picked sibling is below getCurrentInt, so adding 1 stays within the
                // maximum that setSequence enforces.
                ruleElement.setSequence(ruleElements.getInt("rue_sequence") + 1);
                ruleElement.disableSeqUpdate();
                ruleElement.save();
            }

        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/decreaseSequences", exception.getMessage()), exception);
            handleError("DOBJ.RUE_DECREASE_SEQ_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRUE/decreaseSequences"));
    }

    // Moves this element one position earlier (higher priority) without shifting its siblings.
    public void increaseSequence()
    {
        // On the first element the result 0 is raised back to 1 by setSequence, so nothing moves.
        int i = getInt("rue_sequence");
        i--;
        setSequence(i);
        disableSeqUpdate();
    }

    // Shifts the siblings between the old and the new position one place earlier.
    private void increaseSequences()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/increaseSequences"));
        try
        {
            // With getInt 5 and getCurrentInt 2, siblings at 3, 4 and 5 are picked and saved as 2,
            // 3 and 4. This element is excluded by rue_key.
            int i = getInt("rue_sequence");
            int currentSequence = getCurrentInt("rue_sequence");
            getString("rue_key");
            tcDataSet ruleElements = new tcDataSet();
            ruleElements.setQuery(getDataBase(), (new StringBuffer()).append("select rue_key,rul_key,rue_attribute,rue_value, rue_operation, rue_sequence, rue_rowver from rue where rul_key=").append(getSqlText("rul_key")).append(" and (rue_sequence > ").append(currentSequence).append(" and rue_sequence <= ").append(i).append(")").append(" and rue_key!=").append(getSqlText("rue_key")).append(" order by rue_sequence").toString());
            ruleElements.executeQuery();
            for(int k = 0; k < ruleElements.getRowCount(); k++)
            {
                ruleElements.goToRow(k);
                tcRUE ruleElement = new tcRUE(this, ruleElements.getString("rue_key"), ruleElements.getString("rul_key"), ruleElements.getByteArray("rue_rowver"));
                // Picked siblings lie above getCurrentInt, so the decremented value is still at
                // least getCurrentInt.
                ruleElement.setSequence(ruleElements.getInt("rue_sequence") - 1);
                ruleElement.disableSeqUpdate();
                ruleElement.save();
            }

        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/increaseSequences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while increasing priorties."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRUE/increaseSequences"));
    }

    protected void eventPreInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/eventPreInsert"));
        // An empty rul_key falls back to isRulKey. When both are empty, the insert stops here and
        // the base pre-insert hook never runs.
        if(getString("rul_key").equals(""))
            if(isRulKey.equals(""))
            {
                handleError("DOBJ.RUE_NO_RUL_KEY");
                logger.error(LoggerMessages.getMessage("NoRuleKey",
                        "tcRUE/eventPreInsert"));
                return;
            } else
            {
                setString("rul_key", isRulKey);
            }
        try
        {
            // Any sequence set by the caller is overwritten, so a new element always goes last.
            // With a maximum of 3 it gets 4, and a rule with no elements yet yields NULL, so the
            // first one gets 1.
            tcDataSet maxData = new tcDataSet();
            maxData.setQuery(getDataBase(), (new StringBuffer()).append("select max(rue_sequence) as max_sequence from rue where rul_key=").append(getSqlText("rul_key")).toString());
            maxData.executeQuery();
            if(maxData.isNull("max_sequence"))
            {
                setInt("rue_sequence", 1);
            } else
            {
                int i = maxData.getInt("max_sequence");
                i++;
                setInt("rue_sequence", i);
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.RUE_INSERT_FAILED", exception);
            return;
        }
        // The base hook runs only when both checks pass; each check has already reported its own
        // error through handleError.
        if(isMandatoryDataValid() && isElementValid())
        {
            super.eventPreInsert();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRUE/eventPreInsert"));
            return;
        } else
        {
            return;
        }
    }

    protected void eventPreUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/eventPreUpdate"));
        // Validation runs before the base hook. On failure the method returns without calling it,
        // and the maximum sequence is not read.
        if(isMandatoryDataValid() && isElementValid())
        {
            if(isSequenceUpdatable())
                inMaxSeq = getMaxSequence();
            super.eventPreUpdate();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRUE/eventPreUpdate"));
            return;
        } else
        {
            return;
        }
    }

    protected void eventPostUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/eventPostUpdate"));
        try
        {
            // getInt above getCurrentInt sends the change to increaseSequences and anything lower
            // to decreaseSequences. Rows saved with the flag cleared skip both.
            boolean sequenceUnchanged = getInt("rue_sequence") == getCurrentInt("rue_sequence");
            if(!sequenceUnchanged && isSequenceUpdatable())
                if(getInt("rue_sequence") > getCurrentInt("rue_sequence"))
                    increaseSequences();
                else
                    decreaseSequences();
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/eventPostUpdate", exception.getMessage()), exception);
            // When the comparison or a shift throws, the base post-update hook is not called.
            handleError("DOBJ.RUE_POST_UPDATE_EXCEPTION", exception);
            return;
        }
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRUE/eventPostUpdate"));
    }

    protected void eventPostDelete()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/eventPostDelete"));
        try
        {
            // Closes the gap the deleted element leaves. With the deleted row at 2 and a rule
            // maximum of 5, siblings at 3, 4 and 5 are saved as 2, 3 and 4. getMaxSequence gives 1
            // for a rule with no rows, which leaves the range empty.
            int i = getInt("rue_sequence");
            int maxSequence = getMaxSequence();
            getString("rue_key");
            tcDataSet ruleElements = new tcDataSet();
            ruleElements.setQuery(getDataBase(), (new StringBuffer()).append("select rue_key,rul_key,rue_attribute,rue_value, rue_operation, rue_sequence, rue_rowver from rue where rul_key=").append(getSqlText("rul_key")).append(" and (rue_sequence > ").append(i).append(" and rue_sequence <= ").append(maxSequence).append(")").append(" and rue_key!=").append(getSqlText("rue_key")).append(" order by rue_sequence").toString());
            ruleElements.executeQuery();
            for(int k = 0; k < ruleElements.getRowCount(); k++)
            {
                ruleElements.goToRow(k);
                tcRUE ruleElement = new tcRUE(this, ruleElements.getString("rue_key"), ruleElements.getString("rul_key"), ruleElements.getByteArray("rue_rowver"));
                // The flag is cleared before each save, so the sibling's own update does not start
                // another shift.
                ruleElement.setSequence(ruleElements.getInt("rue_sequence") - 1);
                ruleElement.disableSeqUpdate();
                ruleElement.save();
            }

        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/eventPostDelete", exception.getMessage()), exception);
            // On failure the base post-delete hook is skipped.
            handleError("DOBJ.RUE_POST_DELETE_EXCEPTION", exception);
            return;
        }
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRUE/eventPostDelete"));
    }

    protected boolean isMandatoryDataValid()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/isMandatoryDataValid"));
        try
        {
            // A null or blank child rule key marks a plain element, which needs an attribute, a
            // value and an operation of 0 or 1. Otherwise the element links to a child rule. The
            // first failed check reports its error and returns false.
            if(isNull("rue_child_rul_key") || getString("rue_child_rul_key").trim().equals(""))
            {
                if(isNull("rue_attribute") || getString("rue_attribute").trim().equals(""))
                {
                    handleError("DOBJ.RUE_ATTRIBUTE_REQUIRED");
                    logger.error(LoggerMessages.getMessage("AttributeReqd",
                            "tcRUE/isMandatoryDataValid"));
                    return false;
                }
                if(isNull("rue_value") || getString("rue_value").trim().equals(""))
                {
                    handleError("DOBJ.RUE_VALUE_REQUIRED");
                    logger.error(LoggerMessages.getMessage("ValueReqd",
                            "tcRUE/isMandatoryDataValid"));
                    return false;
                }
                if(isNull("rue_operation"))
                {
                    handleError("DOBJ.RUE_OPERATION_REQUIRED");
                    logger.error(LoggerMessages.getMessage("OperationReqd",
                            "tcRUE/isMandatoryDataValid"));
                    return false;
                }
                if(getInt("rue_operation") != 0 && getInt("rue_operation") != 1)
                {
                    handleError("DOBJ.RUE_OPERATION_INVALID");
                    logger.error(LoggerMessages.getMessage("OperationInvalid",
                            "tcRUE/isMandatoryDataValid"));
                    return false;
                }
            } else
            {
                // This check must come before isTypeSame. With equal keys the in-list returns one
                // row, and isTypeSame would throw instead of giving this clearer error.
                if(getString("rul_key").equals(getString("rue_child_rul_key")))
                {
                    handleError("DOBJ.RUE_EQUIVALENT_PARENT_AND_CHILD_KEYS");
                    logger.error(LoggerMessages.getMessage("EquivalentKeys",
                            "tcRUE/isMandatoryDataValid"));
                    return false;
                }
                if(!isTypeSame())
                {
                    handleError("DOBJ.RUE_RULE_TYPE_AND_SUBTYPE_MUST_BE_EQUIVALENT");
                    logger.error(LoggerMessages.getMessage("NotEquivalent",
                            "tcRUE/isMandatoryDataValid"));
                    return false;
                }
            }
        }
        catch(Exception exception)
        {
        	// Any exception counts as invalid data, including the one isTypeSame throws when
        	// either rule row is missing.
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/isMandatoryDataValid", exception.getMessage()), exception);
            handleError("DOBJ.RUE_EXCEPTION_CANNOT_VALIDATE_DATA", exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRUE/isMandatoryDataValid"));
            return false;
        }
        return true;
    }

    protected boolean isElementValid()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/isElementValid"));
        try
        {
            String ruleKey = getString("rul_key");
            // Plain elements, and any element saved with the flag cleared during a shift, take the
            // duplicate check. Other child-rule elements take the cycle check.
            if(isNull("rue_child_rul_key") || !isSequenceUpdatable())
            {
                tcDataSet matchingElements = new tcDataSet();
                matchingElements.setQuery(getDataBase(), (new StringBuffer()).append("select rue_key from rue where rul_key=").append(getSqlText("rul_key")).append(" and rue_attribute=").append(getSqlText("rue_attribute")).append(" and rue_value=").append(getSqlText("rue_value")).append(" and rue_operation=").append(getSqlText("rue_operation")).toString());
                matchingElements.executeQuery();
                // A duplicate is another row of the same rule with the same attribute, value and
                // operation. A single match that is this row itself, as on update, passes.
                if(matchingElements.getRowCount() == 1 && !getString("rue_key").equals(matchingElements.getString("rue_key")))
                {
                    handleError("DOBJ.RUE_ELEMENT_EXISTS");
                    logger.error(LoggerMessages.getMessage("ElementExists",
                            "tcRUE/isElementValid"));
                    return false;
                }
                // A child key gets here only when the flag is cleared, and then the cycle check is
                // not run.
                if(!isNull("rue_child_rul_key"))
                    return true;
                // Nonzero operations return here; only operation 0 goes on to the AND-rule count.
                if(getInt("rue_operation") != 0)
                    return true;
                // An AND rule cannot hold two "equals" elements for the same attribute.
                tcDataSet countData = new tcDataSet();
                // The join with rul counts only rows whose rule has rul_operator AND. The rue_key
                // filter excludes this row, so an update does not count itself.
                countData.setQuery(getDataBase(), (new StringBuffer()).append("select count(rue.rue_key) as cnt from rul rul, rue rue where rul.rul_key=").append(getSqlText("rul_key")).append(" and rue.rue_key!=").append(getSqlText("rue_key")).append(" and rul.rul_key=rue.rul_key").append(" and rul.rul_operator='").append("AND").append("'").append(" and rue.rue_attribute=").append(getSqlText("rue_attribute")).append(" and rue_operation='").append("0").append("'").toString());
                countData.executeQuery();
                if(countData.getInt("cnt") > 0)
                {
                    handleError("DOBJ.RUE_ILLOGICAL_ELEMENT");
                    logger.error(LoggerMessages.getMessage("IllElement",
                            "tcRUE/isElementValid"));
                    return false;
                } else
                {
                    return true;
                }
            }
            // Searches from the child rule for a path back to this element's rule. If B, linked
            // here as a child of A, already reaches A through its own elements, the link would
            // close a loop.
            if(isRuleCyclic(getString("rue_child_rul_key"), ruleKey))
            {
                handleError("DOBJ.RUE_CIRCULAR_DEPENDENCY");
                logger.error(LoggerMessages.getMessage("CirDpnd",
                        "tcRUE/isElementValid"));
                return false;
            } else
            {
                return true;
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/isElementValid", exception.getMessage()), exception);
            handleError("DOBJ.RUE_EXCEPTION_CANNOT_VALIDATE_SEMANTICS", exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRUE/isElementValid"));
            return false;
        }
    }

    /**
     * Reads both rules' rul_type and rul_subtype in one query and compares them after trimming. A
     * null subtype counts as empty, so null and blank subtypes match. Any row count other than two
     * throws rather than returning false.
     */
    private boolean isTypeSame()
        throws Exception
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/isTypeSame"));
        tcDataSet ruleTypes = new tcDataSet();
        ruleTypes.setQuery(ioDataBase, (new StringBuffer()).append("select rul_type,rul_subtype from rul where rul_key in (").append(getSqlText("rul_key")).append(",").append(getSqlText("rue_child_rul_key")).append(")").toString());
        ruleTypes.executeQuery();
        if(ruleTypes.getRowCount() == 2)
        {
            ruleTypes.goToRow(0);
            String firstType = ruleTypes.getString("rul_type");
            String firstSubtype = "";
            if(!ruleTypes.isNull("rul_subtype"))
                firstSubtype = ruleTypes.getString("rul_subtype");
            ruleTypes.goToRow(1);
            String secondType = ruleTypes.getString("rul_type");
            String secondSubtype = "";
            if(!ruleTypes.isNull("rul_subtype"))
                secondSubtype = ruleTypes.getString("rul_subtype");
            if(firstType.trim().equals(secondType.trim()) && firstSubtype.trim().equals(secondSubtype.trim()))
            {
                return true;
            } else
            {
            	logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcRUE/isTypeSame"));
                return false;
            }
        } else
        {
            throw new Exception("Unable to find parent/child rules");
        }
    }

    // Walks the child rules of ruleKey recursively and reports whether targetRuleKey is reached.
    private boolean isRuleCyclic(String ruleKey, String targetRuleKey)
        throws Exception
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/isRuleCyclic"));
        tcDataSet childRules = new tcDataSet();
        // The key comes in as a String argument rather than a column of this row, so it is quoted
        // with toSqlLiteral.
        childRules.setQuery(ioDataBase, (new StringBuffer()).append("select rue_child_rul_key from rue where rul_key=").append(toSqlLiteral(ruleKey)).append(" and rue_child_rul_key IS NOT NULL").toString());
        childRules.executeQuery();
        int rowCount = childRules.getRowCount();
        // A rule with no child links ends this branch of the search.
        if(rowCount == 0)
            return false;
        for(int j = 0; j < rowCount; j++)
        {
            childRules.goToRow(j);
            String childRuleKey = childRules.getString("rue_child_rul_key");
            // Depth-first: the first child equal to the target, found directly or further down,
            // ends the whole search with true.
            if(childRuleKey.equals(targetRuleKey))
                return true;
            if(isRuleCyclic(childRuleKey, targetRuleKey))
                return true;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRUE/isRuleCyclic"));
        return false;
    }

    /**
     * Builds a SQL string literal. Null becomes NULL, and each single quote is doubled, so it's
     * becomes 'it''s'.
     */
    private static String toSqlLiteral(String value)
    {
        if(value == null)
            return "NULL";
        return "'" + value.replace("'", "''") + "'";
    }

    // Sets the sequence, clamped to the range 1 .. current maximum for the rule.
    public void setSequence(int i)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/setSequence"));
        try
        {
            // A value below 1 is raised to 1 without a query. Otherwise it is capped at the rule's
            // maximum: with maximum 4, 7 becomes 4, and with no elements any value becomes 1.
            if(i < 1)
            {
                i = 1;
            } else
            {
                tcDataSet maxData = new tcDataSet();
                maxData.setQuery(getDataBase(), (new StringBuffer()).append("select max(rue_sequence) as max_sequence from rue where rul_key=").append(getSqlText("rul_key")).toString());
                maxData.executeQuery();
                if(maxData.isNull("max_sequence"))
                {
                    i = 1;
                } else
                {
                    int maxSequence = maxData.getInt("max_sequence");
                    if(maxSequence < i)
                        i = maxSequence;
                }
            }
            // Only the field changes here; the shift loops call save afterwards to write it.
            setInt("rue_sequence", i);
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/getSequence", exception.getMessage()), exception);
            handleError("DOBJ.RUE_EXCEPTION_CANNOT_UPDATE_SEQUENCE", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRUE/setSequence"));
    }

    private int getMaxSequence()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRUE/getMaxSequence"));
        int i = 0;
        try
        {
            tcDataSet maxData = new tcDataSet();
            maxData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT MAX(rue_sequence) as max_sequence from rue WHERE rul_key=").append(getSqlText("rul_key")).toString());
            maxData.executeQuery();
            // Gives 1 for a rule with no elements and 0 when the query fails after handleError;
            // otherwise the stored maximum.
            if(maxData.isNull("max_sequence"))
                return 1;
            i = maxData.getInt("max_sequence");
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRUE/getMaxSequence", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Exception occurred while determining the maximum Rule Element sequence."
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRUE/getMaxSequence"));
            return 0;
        }
        return i;
    }
}

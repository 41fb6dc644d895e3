/*
 * Enforces the rules for RRL rows and keeps their RRE rows consistent through the insert, update
 * and delete hooks. A new rule starts with rrl_valid and rrl_active at "0". An update that changes
 * either flag is checked against counts queried from rre. After an insert or update, a changed
 * rrl_valid is copied onto each RRE row that names this rule in rre_child_rrl_key. Deletion first
 * removes the rule's own RRE rows, then the RRE rows that reference it as a child.
 * calculateValidity derives rrl_valid from the elements and saves it, clearing ibCheckValidity so
 * that checkValues skips the element recount once.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRRLIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRRL extends tcTableDataObj
  implements _tcRRLIntfOperations
{
  // Cleared for a single update when the validity was computed internally
  private boolean ibCheckValidity = true;
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  public tcRRL()
  {
    isTableName = "RRL";
    isKeyName = "rrl_key";
  }

  protected tcRRL(tcOrbServerObject serverObject)
  {
    super(serverObject);
    isTableName = "rrl";
    isKeyName = "rrl_key";
  }

  /**
   * Binds this object to the existing rrl row with the given key and row version by way of
   * initialize.
   */
  public tcRRL(tcOrbServerObject serverObject, String key, byte[] rowVersion)
  {
    super(serverObject);
    isTableName = "rrl";
    isKeyName = "rrl_key";
    initialize(key, rowVersion);
  }

  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/eventPreInsert"));
    // A false result means setInitialValues has already reported the error through handleError, so
    // the method returns without calling the superclass hook.
    if (!setInitialValues())
      return;
    super.eventPreInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/eventPreInsert"));
  }

  protected void eventPreUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/eventPreUpdate"));
    // Stops the update when checkValues rejects a change to rrl_valid or rrl_active; the reason
    // has already been passed to handleError.
    if (!checkValues())
      return;
    super.eventPreUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/eventPreUpdate"));
  }

  protected void eventPreDelete()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/eventPreDelete"));
    // Elements owned by this rule (rre.rrl_key) are deleted first; if that fails, the child
    // references and the superclass delete are both skipped.
    if (!deleteRREEntries())
      return;
    deleteRreReferences();
    super.eventPreDelete();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/eventPreDelete"));
  }

  protected void eventPostInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/eventPostInsert"));
    // Runs after the row is written, so a changed rrl_valid is pushed to the RRE rows that use
    // this rule as a child.
    if (!setElementValidity())
      return;
    super.eventPostInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/eventPostInsert"));
  }

  protected void eventPostUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/eventPostUpdate"));
    if (!setElementValidity())
      return;
    super.eventPostUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/eventPostUpdate"));
  }

  /**
   * Forces both flags to "0" on insert, whatever the caller set, so a rule becomes valid or active
   * through a later update rather than at insert.
   */
  private boolean setInitialValues()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/setInitialValues"));
    try
    {
      setString("rrl_valid", "0");
      setString("rrl_active", "0");
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRL/setInitialValues", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking element setup." }, new String[0], ex);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/setInitialValues"));
    return true;
  }

  /**
   * Validates an update by comparing the pending value from getString with the stored value from
   * getCurrentString, so unchanged flags pass untouched. Returns false after calling handleError
   * when a change breaks a rule, and true otherwise.
   */
  private boolean checkValues()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/checkValues"));
    try
    {
      String valid = getString("rrl_valid");
      if (!valid.equals(getCurrentString("rrl_valid")))
      {
        // When calculateValidity has cleared the flag, the value was already derived from the
        // elements, so the counts are not checked again and the flag is rearmed for the next
        // update.
        if (ibCheckValidity)
        {
          tcDataSet validityCounts = new tcDataSet();
          // Groups this rule's elements by rre_valid, giving one row per distinct value with its
          // count.
          validityCounts.setQuery(getDataBase(), new StringBuffer().append("select rre_valid, count(*) as count from rre where rrl_key=").append(getString("rrl_key")).append(" group by rre_valid").toString());
          validityCounts.executeQuery();
          if ((validityCounts.isEmpty()) && (valid.equals("1")))
          {
            handleError("DOBJ.GEN_ERROR", new String[] { "Rule cannot be made valid as no rule elements/child rules exist." }, new String[0]);
            logger.error(LoggerMessages.getMessage("CannotBeValid", "tcRRL/checkValues"));
            return false;
          }
          // Empty and "0" rre_valid values both count as invalid. Example: groups ("1", 3), ("0",
          // 2), ("", 1) give invalidCount 3, so setting the rule valid is refused; with only ("1",
          // 4) the count is 0 and setting it invalid is refused instead.
          int invalidCount = 0;
          for (int row = 0; row < validityCounts.getRowCount(); row++)
          {
            validityCounts.goToRow(row);
            if (validityCounts.getString("rre_valid").equals(""))
              invalidCount += validityCounts.getInt("count");
            if (validityCounts.getString("rre_valid").equals("0")) {
              invalidCount += validityCounts.getInt("count");
            }
          }
          if (invalidCount > 0)
          {
            if (valid.equals("1"))
            {
              handleError("DOBJ.GEN_ERROR", new String[] { "Rule cannot be made valid as some rule elements/child rules are not valid." }, new String[0]);
              logger.error(LoggerMessages.getMessage("NotBeValid", "tcRRL/checkValues"));
              return false;
            }
          }
          else
            if (valid.equals("0"))
            {
              handleError("DOBJ.GEN_ERROR", new String[] { "Rule cannot be made invalid as all rule elements/child rules are valid." }, new String[0]);
              logger.error(LoggerMessages.getMessage("CannotBeInvalid", "tcRRL/checkValues"));
              return false;
            }
        }
        else
        {
          ibCheckValidity = true;
        }
      }
      String active = getString("rrl_active");
      // Only a change to active "1" is checked; any other change to rrl_active passes these
      // checks.
      if ((!active.equals(getCurrentString("rrl_active"))) && (active.equals("1")))
      {
        // Reads rrl_valid as pending in this same update, so a rule made valid and active in one
        // save passes this test.
        if (!getString("rrl_valid").equals("1"))
        {
          handleError("DOBJ.GEN_ERROR", new String[] { "Rule cannot be made active as it is not a valid rule." }, new String[0]);
          logger.error(LoggerMessages.getMessage("CannotBeActive", "tcRRL/checkValues"));
          return false;
        }
        tcDataSet childCount = new tcDataSet();
        // A rule that any RRE row references through rre_child_rrl_key is a child rule and may not
        // be activated on its own.
        childCount.setQuery(getDataBase(), new StringBuffer().append("select count(*) as count from rre where rre_child_rrl_key=").append(getString("rrl_key")).toString());
        childCount.executeQuery();
        if (childCount.getInt("count") > 0)
        {
          handleError("DOBJ.GEN_ERROR", new String[] { "Rule cannot be made active as it is a child rule." }, new String[0]);
          logger.error(LoggerMessages.getMessage("ChildRule", "tcRRL/checkValues"));
          return false;
        }
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRL/checkValues", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking element setup." }, new String[0], ex);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/checkValues"));
    return true;
  }

  /**
   * Copies this rule's new rrl_valid onto each RRE row that references it as a child rule, saving
   * each element with validity verification turned off on it.
   */
  private boolean setElementValidity()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/setElementValidity"));
    try
    {
      String valid = getString("rrl_valid");
      // Nothing is propagated when rrl_valid equals the stored value.
      if (!valid.equals(getCurrentString("rrl_valid")))
      {
        tcDataSet elements = new tcDataSet();
        elements.setQuery(getDataBase(), new StringBuffer().append("select rre_key, rre_rowver from rre where rre_child_rrl_key=").append(getString("rrl_key")).toString());
        elements.executeQuery();
        for (int i = 0; i < elements.getRowCount(); i++)
        {
          elements.goToRow(i);
          tcRRE element = new tcRRE(this, elements.getString("rre_key"), elements.getByteArray("rre_rowver"));
          element.setString("rre_valid", valid);
          element.setVerifyValidity(false);
          element.save();
        }
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRL/setElementValidity", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred setting parent validity." }, new String[0], ex);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/setElementValidity"));
    return true;
  }

  /**
   * Deletes each RRE row whose rrl_key is this rule, building a tcRRE from its key and row
   * version; an exception from any delete ends the loop, is reported through handleError and makes
   * the method return false.
   */
  private boolean deleteRREEntries()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/deletePREEntries"));
    try
    {
      tcDataSet elements = new tcDataSet();
      elements.setQuery(getDataBase(), new StringBuffer().append("select rre_key, rre_rowver from rre where rrl_key=").append(getString("rrl_key")).toString());
      elements.executeQuery();
      for (int i = 0; i < elements.getRowCount(); i++)
      {
        elements.goToRow(i);
        tcRRE element = new tcRRE(this, elements.getString("rre_key"), elements.getByteArray("rre_rowver"));
        element.delete();
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRL/deletePREEntries", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred deleting components of the Rule." }, new String[0], ex);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/deletePREEntries"));
    return true;
  }

  /**
   * Recomputes rrl_valid from the elements: "0" if any RRE of this rule has rre_valid null or '0',
   * otherwise "1", including when the rule has no elements. A blank stored value is treated as
   * "0", so a blank rule with no invalid elements becomes "1" and is saved. Errors are reported
   * through handleError and are not rethrown.
   */
  public void calculateValidity()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/calculateValidity"));
    try
    {
      String currentValid = getString("rrl_valid");
      if (currentValid.trim().equals(""))
        currentValid = "0";
      Object unused = null;
      tcDataSet invalidCount = new tcDataSet();
      invalidCount.setQuery(getDataBase(), new StringBuffer().append("select count(*) as count from rre where (rre_valid is null or rre_valid='0') and rrl_key=").append(getString("rrl_key")).toString());
      invalidCount.executeQuery();
      String newValid;
      if (invalidCount.getInt("count") > 0)
        newValid = "0";
      else
        newValid = "1";
      if (!newValid.equals(currentValid))
      {
        setString("rrl_valid", newValid);
        // Set before save so that checkValues accepts this computed value without recounting the
        // elements, and then rearms the flag.
        ibCheckValidity = false;
        save();
      }
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRL/calculateValidity", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred calculating validity of rule." }, new String[0], ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/calculateValidity"));
  }

  /**
   * Allows every operation; the argument is ignored.
   */
  public boolean isOperationAllowed(String operation)
    throws Exception
  {
    return true;
  }

  /**
   * Runs after deleteRREEntries has succeeded and deletes any RRE rows that use this rule as child.
   * Element errors are routed to this object while each delete runs.
   */
  private void deleteRreReferences()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRRL/deleteRreReferences"));
    try
    {
      tcDataSet references = new tcDataSet();
      references.setQuery(getDataBase(), new StringBuffer().append("SELECT rre_key, rre_rowver FROM rre WHERE rre_child_rrl_key=").append(getDataSet().getSqlText("rrl_key")).toString());

      references.executeQuery();
      for (int i = 0; i < references.getRowCount(); i++)
      {
        references.goToRow(i);
        tcRRE element = new tcRRE(this, references.getString("rre_key"), references.getByteArray("rre_rowver"));
        element.addErrorReceiver(this);
        element.delete();
        // If delete throws, this line is skipped and the loop ends in the catch below.
        element.removeErrorReceiver(this);
      }
    }
    catch (Exception ex)
    {
      // The failure is reported through handleError but not returned, so eventPreDelete still goes
      // on to the superclass delete.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRL/deleteRreReferences", ex.getMessage()), ex);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting RRE entry" }, new String[] { "Contact System Administrator" }, ex);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRRL/deleteRreReferences"));
  }
}

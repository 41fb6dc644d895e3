/*
 * Maintains policy rows in pol and keeps the other policies consistent with each change. Before an
 * insert or update, a name containing a character from INVALID_CHARACTERS or a name already in use
 * aborts the base step, and pol_priority is clamped to the range 1 to max+1. After an insert,
 * update or delete, updatePolicyPriority shifts the priorities of the other policies by one over
 * the affected range. Before a delete, dependent uhd, pog, pop and upd rows are removed through
 * their own data objects. deleteImplementation refuses to delete the row while uhd rows still
 * refer to it. Most errors are reported through handleError and the logger rather than thrown.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcPOLIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPOL extends tcTableDataObj
  implements _tcPOLIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Policies");

  /**
   * Set in eventPreDelete from the current pol_name so that eventPostDelete can still log the
   * removed name.
   */
  private String polNameToDelete = "";

  /**
   * containsInvalidCharacters checks against its own copy of this literal, not this constant, so
   * the two must be kept the same.
   */
  private static final String INVALID_CHARACTERS = ";#/%=|+,\\'\"<>";

  public tcPOL()
  {
    this.isTableName = "POL";
    this.isKeyName = "pol_key";
  }

  protected tcPOL(tcOrbServerObject serverObject)
  {
    super(serverObject);
    this.isTableName = "POL";
    this.isKeyName = "pol_key";
  }

  public tcPOL(tcOrbServerObject serverObject, String key, byte[] rowVersion) {
    super(serverObject);
    this.isTableName = "POL";
    this.isKeyName = "pol_key";
    initialize(key, rowVersion); }

  protected void eventPreInsert() {
    // Checks run in order: name characters, then duplicate name, then priority clamp. Any failure
    // skips super.eventPreInsert; each helper has already reported its own error through
    // handleError.
    if (!invalidPolicyName()) {
      logger.error(LoggerMessages.getMessage("InvalidPolicyName", "tcPOL/eventPreInsert"));
    } else {
      if (policyNameExists())
        return;
      if (!adjustPriority())
        return;
      super.eventPreInsert();
    }
  }

  // Returns true when the policy name is valid.
  private boolean invalidPolicyName() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/invalidPolicyName"));
    // The name is trimmed before checking; space is not in the invalid set anyway.
    String policyName = getString("pol_name").trim();
    if (containsInvalidCharacters(policyName)) {
      handleError("DOBJ.CONTAINS_INVALID_CHARS", new String[] { "pol_name" }, new String[0]);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/invalidPolicyName"));
    return true;
  }

  protected void eventPostInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/eventPostInsert"));
    try
    {
      // The new row keeps its priority while every other policy from that priority up to the
      // maximum moves up by one. With existing priorities 1, 2 and 3 and a new policy at 2, the
      // old 2 and 3 become 3 and 4. A policy clamped to max+1 has a range holding only itself, so
      // nothing moves.
      updatePolicyPriority(getLong("pol_priority"), getMaxPolicyPriority(), true);
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/eventPostInsert", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Could not update the policy priority" }, new String[0]);
      // Returning here skips the add log and super.eventPostInsert.
      return;
    }
    logger.info(LoggerMessages.getMessage("AccessPolAddInfo", getString("pol_name")));
    super.eventPostInsert();
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/eventPostInsert"));
  }

  protected void eventPreUpdate() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/eventPreUpdate"));
    String newName = getString("pol_name");
    // The current value is the stored name before this update, used to tell whether the name is
    // changing.
    String currentName = getCurrentString("pol_name");
    if (!invalidPolicyName()) {
      logger.error(LoggerMessages.getMessage("InvalidPolicyName", "tcPOL/eventPreInsert"));
    } else {
      // The duplicate check runs only when the name changes, ignoring case. Otherwise the row
      // would find its own name and fail, and a change such as "Sales" to "SALES" is never
      // checked.
      if ((!newName.equalsIgnoreCase(currentName)) && (policyNameExists()))
        return;
      if (!adjustPriority())
        return;
      super.eventPreUpdate();
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/eventPreUpdate"));
    }
  }

  protected void eventPostUpdate() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/eventPostUpdate"));
    try {
      String priority = getString("pol_priority");
      // A null or empty priority skips all shifting, and an unchanged priority matches neither
      // branch below.
      if ((priority != null) && (priority.length() > 0)) {
        // Moving to a larger number pulls the policies between the old and new positions down by
        // one. For example, moving from 2 to 4 turns 3 and 4 into 2 and 3. Moving to a smaller
        // number pushes the policies from the new position to the old position up by one.
        if (getLong("pol_priority") > getCurrentLong("pol_priority"))
          updatePolicyPriority(getCurrentLong("pol_priority"), getLong("pol_priority"), false);
        else if (getLong("pol_priority") < getCurrentLong("pol_priority"))
          updatePolicyPriority(getLong("pol_priority"), getCurrentLong("pol_priority"), true);
      }
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/eventPostUpdate", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Could not update the policy priority" }, new String[0]);
      // Returning here skips both super.eventPostUpdate and the retrofit flagging.
      return;
    }
    super.eventPostUpdate();

    // Flagging runs only when retrofit changes from 0 to 1; an update that leaves it at 1 does not
    // flag users again.
    if ((getInt("pol_retrofit_policy") == 1) && (getCurrentLong("pol_retrofit_policy") == 0L)) {
      updateUserPolicies();
    }
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/eventPostUpdate"));
  }

  protected void eventPreDelete() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/eventPreDelete"));
    try
    {
      // Each uhd row for this policy is deleted through its own tcUHD object, using that row's
      // uph_key and row version.
      String query = "select pol_key,uph_key,uhd_rowver from uhd where pol_key = " + getSqlText("pol_key");
      tcDataSet dataSet = new tcDataSet();
      dataSet.setQuery(getDataBase(), query);
      dataSet.executeQuery();
      for (int i = 0; i < dataSet.getRowCount(); i++) {
        dataSet.goToRow(i);
        String uphKey = dataSet.getString("uph_key");
        tcUHD uhd = new tcUHD(this, uphKey, getSqlText("pol_key"), dataSet.getByteArray("uhd_rowver"));
        uhd.delete();
      }
    }
    catch (Exception e) {
      // A failure is only logged and deletion continues; deleteImplementation later refuses to
      // delete the policy if uhd rows remain.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/eventPreDelete", e.getMessage()), e);
    }

    // The name is read now, while the current row values are still available to eventPostDelete's
    // log.
    this.polNameToDelete = getCurrentString("pol_name");
    // Links to groups, then to objects, then upd rows are removed before the base pre-delete step.
    deletePogReferences();
    deletePopReferences();
    deleteUpdReferences();
    super.eventPreDelete();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/eventPreDelete"));
  }

  protected void eventPostDelete() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/eventPostDelete"));
    try {
      // Policies from the removed priority up to the maximum move down by one. With priorities 1
      // to 4 and priority 2 deleted, 3 and 4 become 2 and 3.
      updatePolicyPriority(getCurrentLong("pol_priority"), getMaxPolicyPriority(), false);
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/eventPostDelete", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Could not update the policy priority" }, new String[0]);
      // On failure, the removal log and super.eventPostDelete are both skipped.
      return;
    }
    logger.info(LoggerMessages.getMessage("AccessPolRemoveInfo", this.polNameToDelete));
    super.eventPostDelete();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/eventPostDelete"));
  }

  // Shifts the priority of every other policy in the given range up or down by one.
  private void updatePolicyPriority(long fromPriority, long toPriority, boolean increment) throws tcDataAccessException, tcClientDataAccessException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/updatePolicyPriority"));
    // For example, fromPriority 2, toPriority 5 and increment true build "update pol set
    // pol_priority=pol_priority+1 where pol_priority >= 2 and pol_priority <= 5 and pol_key <> K".
    StringBuffer statement = new StringBuffer();
    statement.append("update pol set pol_priority=pol_priority");
    if (increment)
      statement.append('+');
    else {
      statement.append('-');
    }
    // Both bounds are inclusive.
    statement.append("1 where pol_priority >= ");
    statement.append(fromPriority);
    statement.append(" and pol_priority <= ");
    statement.append(toPriority);
    // The row being saved is excluded so that its own new priority stays as set.
    statement.append(" and pol_key <> ");
    statement.append(getLong("pol_key"));
    getDataBase().writeStatement(statement.toString());
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/updatePolicyPriority"));
  }

  private long getMaxPolicyPriority() throws tcDataSetException
  {
    tcDataSet dataSet = new tcDataSet();
    dataSet.setQuery(getDataBase(), "select max(pol_priority) as max from pol");
    dataSet.executeQuery();
    // The fallback of 1 is used only when the result set has no rows at all.
    if (dataSet.getRowCount() > 0)
      return dataSet.getLong("max");
    return 1L;
  }

  /**
   * Returns false only when the maximum cannot be read; callers then abort the base step.
   */
  private boolean adjustPriority() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/adjustPriority"));
    try {
      long maxPriority = getMaxPolicyPriority();
      // With a maximum of 5, a requested priority of 0 becomes 1, 9 becomes 6, and 3 is kept.
      if (getLong("pol_priority") < 1L)
        setLong("pol_priority", 1L);
      else if (getLong("pol_priority") > maxPriority)
        setLong("pol_priority", maxPriority + 1L);
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/adjustPriority", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Could not get the current maximum policy priority" }, new String[0]);
      return false;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/adjustPriority"));return true;
  }

  /**
   * Returns true both when the name is taken and when the query fails, so either case aborts the
   * caller.
   */
  private boolean policyNameExists() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/policyNameExists"));
    tcDataSet dataSet = new tcDataSet();
    try {
      StringBuffer query = new StringBuffer();
      query.append("select count(*) as counter from pol where pol_name=");
      // getSqlText supplies the pol_name value for the SQL comparison; the count includes this row
      // if its stored name is equal.
      query.append(getSqlText("pol_name"));
      dataSet.setQuery(getDataBase(), query.toString());
      dataSet.executeQuery();
      if (dataSet.getInt("counter") > 0) {
        logger.error(LoggerMessages.getMessage("PolicyExists", "tcPOL/policyNameExists"));
        handleError("DOBJ.GEN_ERROR", new String[] { "Policy with this name already exists" }, new String[0]);
        return true;
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/policyNameExists", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking policy name" }, new String[0]);
      return true;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/policyNameExists"));return false;
  }

  private void deletePogReferences() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/deletePogReferences"));
    StringBuffer groupNames = new StringBuffer();
    String policyName = null;
    try
    {
      tcDataSet dataSet = new tcDataSet();

      // Each pog row links this policy to a group; the join supplies names for the log line.
      dataSet.setQuery(getDataBase(), "SELECT pol.pol_key, pol.pol_name, ugp.ugp_key, ugp.ugp_name, pog_rowver FROM pog, pol, ugp WHERE pog.pol_key=pol.pol_key and pog.ugp_key=ugp.ugp_key and pol_key=" + getDataSet().getSqlText("pol_key"));

      dataSet.executeQuery();
      for (int i = 0; i < dataSet.getRowCount(); i++) {
        dataSet.goToRow(i);
        tcPOG pog = new tcPOG(this, dataSet.getString("pol_key"), dataSet.getString("ugp_key"), dataSet.getByteArray("pog_rowver"));

        // This object is registered as error receiver only for the duration of each link delete.
        pog.addErrorReceiver(this);
        pog.delete();
        pog.removeErrorReceiver(this);
        // The first row records the policy name, and later rows add a comma first, so groups A and
        // B give "A,B".
        if (groupNames.length() > 0) {
          groupNames.append(',');
        }
        else {
          policyName = pog.getString("pol_name");
        }
        groupNames.append(pog.getString("ugp_name"));
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/deletePogReferences", e.getMessage()), e);

      // Group names collected before the failure are kept and still logged below.
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting POG entry" }, new String[] { "Contact System Administrator" }, e);
    }

    if (groupNames.length() > 0) {
      logger.info(LoggerMessages.getMessage("AccessPolGrpRemoveInfo", policyName, groupNames.toString()));
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/deletePogReferences"));
  }

  private void deletePopReferences() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/deletePopReferences"));
    StringBuffer objectNames = new StringBuffer();
    String policyName = "";
    try
    {
      tcDataSet dataSet = new tcDataSet();

      dataSet.setQuery(getDataBase(), "SELECT pol.pol_key, pol.pol_name, obj.obj_key, obj.obj_name, pop_rowver FROM pop, obj, pol where pop.obj_key=obj.obj_key and pop.pol_key=pol.pol_key and pol_key=" + getDataSet().getSqlText("pol_key"));

      dataSet.executeQuery();
      for (int i = 0; i < dataSet.getRowCount(); i++) {
        dataSet.goToRow(i);
        // Key order for tcPOP is obj_key first, then pol_key.
        tcPOP pop = new tcPOP(this, dataSet.getString("obj_key"), dataSet.getString("pol_key"), dataSet.getByteArray("pop_rowver"));

        pop.addErrorReceiver(this);
        pop.delete();
        pop.removeErrorReceiver(this);
        if (objectNames.length() > 0) {
          objectNames.append(',');
        }
        else {
          policyName = dataSet.getString("pol_name");
        }
        objectNames.append(dataSet.getString("obj_name"));
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/deletePopReferences", e.getMessage()), e);

      // Names are cleared so that no removal log is written after a failure.
      objectNames.delete(0, objectNames.length());
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting POP entry" }, new String[] { "Contact System Administrator" }, e);
    }

    if (objectNames.length() > 0) {
      logger.info(LoggerMessages.getMessage("AccessPolObjRemoveInfo", policyName, objectNames.toString()));
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/deletePopReferences"));
  }

  private void deleteUpdReferences() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/deleteUpdReferences"));
    try
    {
      tcDataSet dataSet = new tcDataSet();
      dataSet.setQuery(getDataBase(), "SELECT upp_key, pol_key,upd_rowver FROM upd WHERE pol_key=" + getDataSet().getSqlText("pol_key"));
      dataSet.executeQuery();
      for (int i = 0; i < dataSet.getRowCount(); i++) {
        dataSet.goToRow(i);
        String polKey = dataSet.getString("pol_key");
        tcUPD upd = new tcUPD(this, dataSet.getString("upp_key"), polKey, dataSet.getByteArray("upd_rowver"));

        upd.addErrorReceiver(this);
        // The audit reason names the policy for the duration of the upd delete, so the audit
        // entries for that delete carry this policy's key.
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        // A pol_key that is not numeric throws NumberFormatException, which the catch below
        // reports.
        auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
        upd.delete();
        auditEngine.popReason();
        upd.removeErrorReceiver(this);
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/deleteUpdReferences", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting UPD entry" }, new String[] { "Contact System Administrator" }, e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/deleteUpdReferences"));
  }

  // The policy row itself is only deleted when no uhd rows still refer to it.
  protected boolean deleteImplementation() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/deleteImplementation"));
    try
    {
      tcDataSet dataSet = new tcDataSet();
      dataSet.setQuery(getDataBase(), "SELECT COUNT(*) as UHD_TOTAL FROM uhd WHERE pol_key=" + getDataSet().getSqlText("pol_key"));

      dataSet.executeQuery();
      // If any uhd rows remain, the policy row is not deleted and the method reports failure.
      if (dataSet.getInt("UHD_TOTAL") != 0) {
        handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting" }, new String[0]);
        return false;
      }
      // The base deletion runs only once the count is zero.
      return super.deleteImplementation();
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/deleteImplementation", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting" }, new String[] { "Contact System Administrator" }, e);
    }

    // Reached only after an exception, so the result is always false here.
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/deleteImplementation"));return false;
  }

  /**
   * Performs the same shift as eventPostInsert. On error it reports the exception's own message
   * and still runs to the end.
   */
  public void postInsertDU() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPOL/postInsertDU"));
    try
    {
      updatePolicyPriority(getLong("pol_priority"), getMaxPolicyPriority(), true);
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/eventPostUpdate", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { e.getMessage() }, new String[0]);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPOL/postInsertDU"));
  }

  // Flags the policy's users for re-evaluation when the policy is marked for retrofit.
  private void updateUserPolicies()
  {
    try {
      tcDataSet dataSet = new tcDataSet();
      StringBuffer query = new StringBuffer();
      query.append("select pol_retrofit_policy from pol where pol_key=").append(getString("pol_key"));
      dataSet.setQuery(getDataBase(), query.toString());
      dataSet.executeQuery();

      String retrofitPolicy = dataSet.getString("pol_retrofit_policy");

      if ((retrofitPolicy != null) && (retrofitPolicy.equals("1"))) {
        query = new StringBuffer();
        query.append("update usr set usr_policy_update = '1' where usr_key in (select usr.usr_key from usr usr, usg usg, pog pog where usr.usr_key = usg.usr_key and usg.ugp_key = pog.ugp_key and pog.pol_key = ");
        query.append(getLong("pol_key"));
        query.append(" and usr.usr_status not in ('Deleted', 'Rejected', 'Disabled') and (usr_policy_update is null or usr_policy_update != 1))");
        getDataBase().writeStatement(query.toString());
      }
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/updateUserPolicies", e.getMessage()), e);
    }
  }

  /**
   * Returns on the first match, so "a/b" is true at '/'; value must not be null.
   */
  protected boolean containsInvalidCharacters(String value)
  {
    char[] invalidChars = ";#/%=|+,\\'\"<>".toCharArray();
    for (int i = 0; i < invalidChars.length; i++) {
      if (value.indexOf(invalidChars[i]) >= 0)
        return true;
    }
    return false;
  }
}

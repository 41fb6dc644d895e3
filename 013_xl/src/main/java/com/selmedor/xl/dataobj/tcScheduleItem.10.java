package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.Date;

/**
 * Schedule item data object. Handles escalation of a task's assignee and finds the candidate group
 * users for a rule.
 */
public class tcScheduleItem extends tcBusinessObj
implements _tcScheduleItemIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  protected tcOSI ioOSI;
  protected tcDataSet ioMilestoneInformation;
  protected String isOrcKey;
  private tcOIIntf ioOIObj = null;
  private boolean ibEscalate = false;

  /**
   * Reassigns the task by osi_assign_type and sets ibEscalate only when osi_assigned_to_usr_key
   * actually changes. Any exception is logged and passed to handleError.
   */
  public void escalate() {
    if (logger.isDebugEnabled())
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/escalate"));
    try
    {
      // Read once and used in every branch, so that the task is not escalated to the user who
      // raised the request.
      String requestorUsrKey = getORCRequestorUsrKey(getDataBase(), this.isOrcKey);

      if (!this.ioOSI.getString("osi_assigned_to_ugp_key").equals("")) {
        if ((this.ioOSI.getString("osi_assign_type").equals("Group User With Highest Priority")) || (this.ioOSI.getString("osi_assign_type").equals("Object Authorizer User With Highest Priority")))
        {
          String query = "select ugp_key,usr_key from usg usg where ugp_key = ? order by usg_priority";

          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setLong(1, Long.parseLong(this.ioOSI.getString("osi_assigned_to_ugp_key")));
          statement.execute();
          tcDataSet groupUsers = statement.getDataSet();

          // Move on to the user that follows the current assignee in priority order
          int current = 0;
          for (int row = 0; row < groupUsers.getRowCount(); row++) {
            groupUsers.goToRow(row);
            if (groupUsers.getString("usr_key").equals(this.ioOSI.getString("osi_assigned_to_usr_key"))) {
              current = row;
              break;
            }
          }
          // Wraps to the top of the list after the last member. With members A, B, C in priority
          // order and C assigned, (2 + 1) % 3 = 0 picks A. If the assignee is not a member,
          // current stays 0 and row 1 is picked.
          groupUsers.goToRow((current + 1) % groupUsers.getRowCount());
          String nextUsrKey = groupUsers.getString("usr_key");
          // In a group of one the next user is the assignee again, so nothing is reassigned and
          // ibEscalate stays false.
          if ((!nextUsrKey.equals("")) && (!nextUsrKey.equals(this.ioOSI.getString("osi_assigned_to_usr_key")))) {
            if (requestorUsrKey.equals(nextUsrKey)) {
              // The requestor is skipped in favour of the user after him
              int skipped = 0;
              for (int row = 0; row < groupUsers.getRowCount(); row++) {
                groupUsers.goToRow(row);
                if (groupUsers.getString("usr_key").equals(nextUsrKey)) {
                  skipped = row;
                  break;
                }
              }
              // Advances one row past the requestor. With members A (assigned) and R (requestor),
              // this lands on A again. That still counts as an escalation and resets
              // osi_escalate_on.
              groupUsers.goToRow((skipped + 1) % groupUsers.getRowCount());
              if ((!groupUsers.getString("usr_key").equals("")) && (!groupUsers.getString("usr_key").equals(nextUsrKey))) {
                this.ioOSI.setString("osi_assigned_to_usr_key", groupUsers.getString("usr_key"));
                this.ibEscalate = true;
              }
            }
            else {
              this.ioOSI.setString("osi_assigned_to_usr_key", nextUsrKey);
              this.ibEscalate = true;
            }
          }
        }
        else if (((this.ioOSI.getString("osi_assign_type").equals("Group User With Least Load")) || (this.ioOSI.getString("osi_assign_type").equals("Object Authorizer User With Least Load")) || (this.ioOSI.getString("osi_assign_type").equals("Object Administrator User With Least Load"))) && (!this.ioOSI.getString("osi_assigned_to_usr_key").equals("")))
        {
          // Covers members of the assigned group and of every group listed for it in gpg.
          String query = "select ugp_key,usr_key,usg_priority from usg usg where ugp_key = ? or ugp_key in " + "(select gpg_ugp_key from gpg where ugp_key = ?)";

          long assignedUgpKey = Long.parseLong(this.ioOSI.getString("osi_assigned_to_ugp_key"));
          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setLong(1, assignedUgpKey);
          statement.setLong(2, assignedUgpKey);
          statement.execute();
          tcDataSet groupUsers = statement.getDataSet();

          // The current assignee is passed in the array. If the least-loaded pick is the
          // requestor, the pick is made again with the requestor added to that array.
          String leastLoadUsrKey = getGroupUserWithLeastLoad(groupUsers, new String[] { this.ioOSI.getString("osi_assigned_to_usr_key") });
          if ((leastLoadUsrKey != null) && (!leastLoadUsrKey.equals(""))) {
            if (requestorUsrKey.equals(leastLoadUsrKey)) {
              String nextLeastLoadUsrKey = getGroupUserWithLeastLoad(groupUsers, new String[] { this.ioOSI.getString("osi_assigned_to_usr_key"), leastLoadUsrKey });

              if ((nextLeastLoadUsrKey != null) && (!nextLeastLoadUsrKey.equals(""))) {
                this.ioOSI.setString("osi_assigned_to_usr_key", nextLeastLoadUsrKey);
                this.ibEscalate = true;
              }
            }
            else
            {
              this.ioOSI.setString("osi_assigned_to_usr_key", leastLoadUsrKey);
              this.ibEscalate = true;
            }
          }
        }
      }

      // Evaluated after the group branch and independently of it. For these types, escalation
      // always moves the task to the assignee's manager.
      if ((this.ioOSI.getString("osi_assign_type").equals("Request Target User's Manager")) || (this.ioOSI.getString("osi_assign_type").equals("Requestor's Manager")) || (this.ioOSI.getString("osi_assign_type").equals("User")))
      {
        if (!this.ioOSI.getString("osi_assigned_to_usr_key").equals(""))
        {
          String query = "select mgr.usr_key from usr usr,usr mgr where usr.usr_manager_key = mgr.usr_key and usr.usr_key = " + this.ioOSI.getSqlText("osi_assigned_to_usr_key");

          tcDataSet manager = new tcDataSet();
          manager.setQuery(getDataBase(), query);
          manager.executeQuery();
          if ((!manager.getString("usr_key").equals("")) && (!manager.getString("usr_key").equals(this.ioOSI.getString("osi_assigned_to_usr_key"))))
          {
            String managerUsrKey = manager.getString("usr_key");
            // The requestor's manager is passed over for the next manager up while
            // XL.AssignTaskToRequestersManager is "true", with "true" given as the fallback. If
            // that next manager is empty or is the requestor, the assignee stays as it is.
            if (requestorUsrKey.equals(managerUsrKey) && APIUtils.getPTYProperty(getDataBase(), "XL.AssignTaskToRequestersManager", "true").equalsIgnoreCase("true"))
            {
              String nextManagerUsrKey = getUsrManagerkey(managerUsrKey);
              if ((!nextManagerUsrKey.equals("")) && (!requestorUsrKey.equals(nextManagerUsrKey))) {
                this.ioOSI.setString("osi_assigned_to_usr_key", nextManagerUsrKey);
                this.ibEscalate = true;
              }
            }
            else
            {
              this.ioOSI.setString("osi_assigned_to_usr_key", managerUsrKey);
              this.ibEscalate = true;
            }
          }
          else
          {
            // With no distinct manager there is nobody to escalate to, so the escalation time is
            // cleared.
            this.ioOSI.setNull("osi_escalate_on", true);
          }
        }

      }

      if (this.ibEscalate) {
        tcDataSet escalationTime = new tcDataSet();
        // The rule for this milestone whose target type matches the assign type supplies the time.
        // If no such rule exists, the rule named 'Default' is used.
        escalationTime.setQuery(getDataBase(), "select rml_escalation_time from rml where mil_key=" + this.ioOSI.getSqlText("mil_key") + " and rml_target_type=" + this.ioOSI.getSqlText("osi_assign_type"));

        escalationTime.executeQuery();
        if (escalationTime.isEmpty()) {
          // Fall back to the escalation time of the default rule
          escalationTime = new tcDataSet();
          escalationTime.setQuery(getDataBase(), "select rml.rml_escalation_time from rml rml, rul rul where rml.rul_key=rul.rul_key and rml.mil_key=" + this.ioOSI.getSqlText("mil_key") + " and rul.rul_name='Default'");

          escalationTime.executeQuery();
        }
        // Stays -1 when no escalation time is found, leaving osi_escalate_on unchanged. The time
        // is added to the current epoch milliseconds, so a value of 3600000 puts the next
        // escalation one hour from now.
        long escalateOn = -1L;
        if (!escalationTime.isNull("rml_escalation_time")) {
          escalateOn = new Date().getTime() + escalationTime.getLong("rml_escalation_time");
        }
        if (escalateOn > 0L)
        {
          this.ioOSI.setLong("osi_escalate_on", escalateOn);
        }
      }
    } catch (Exception ex) {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/escalate", ex.getMessage()), ex);
      }
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in escalate of tcScheduleItem, contact system administrator." }, new String[0], ex);
    }

    if (logger.isDebugEnabled())
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/escalate"));
  }

  /**
   * Sets osi_retry_on and osi_retry_counter from the milestone. A tcDataSetException is only
   * logged, and the method returns normally.
   */
  protected void setTaskRetryValues()
  {
    if (logger.isDebugEnabled()) {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setTaskRetryValues"));
    }
    long now = System.currentTimeMillis();

    try {
      // mil_retry_period is in minutes. A value of 5 gives 60 * 5 * 1000 = 300000 ms.
      long retryPeriod = 60L * this.ioMilestoneInformation.getLong("mil_retry_period") * 1000L;
      java.sql.Date retryOn = new java.sql.Date(now + retryPeriod);
      if (!this.ioMilestoneInformation.isNull("mil_retry_period")) {
        this.ioOSI.setDate("osi_retry_on", retryOn);
      }
      // A first attempt (osi_retry_for null) starts with the milestone's full retry count. A retry
      // of another task, whose sch_key is in osi_retry_for, takes over that task's counter, but
      // only while its own counter is unset.
      if ((!this.ioMilestoneInformation.isNull("mil_retry_count")) && (this.ioOSI.isNull("osi_retry_for"))) {
        this.ioOSI.setLong("osi_retry_counter", this.ioMilestoneInformation.getLong("mil_retry_count"));
      } else {
        if ((!this.ioMilestoneInformation.isNull("mil_retry_count")) && (!this.ioOSI.isNull("osi_retry_for")) && (this.ioOSI.isNull("osi_retry_counter"))) {
          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), "select osi_retry_counter from osi where sch_key = ?");
          statement.setLong(1, Long.parseLong(this.ioOSI.getString("osi_retry_for")));
          statement.execute();
          tcDataSet retriedTask = statement.getDataSet();
          this.ioOSI.setLong("osi_retry_counter", retriedTask.getLong("osi_retry_counter"));
        }
      }
    } catch (tcDataSetException ex) {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setTaskRetryValues", ex.getMessage()), ex);
      }
    }
    if (logger.isDebugEnabled())
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setTaskRetryValues"));
  }

  /**
   * Builds the candidate users (usr_key, ugp_key) for the rule in ruleSet, ordered by
   * usg_priority. When ioOIObj is null, groups are resolved from this item's orc_key; otherwise
   * they are resolved from the type of ioOIObj. On error the dataset is returned as it stands
   * after handleError.
   */
  private tcDataSet getUgpDS(tcDataSet ruleSet)
  {
    if (logger.isDebugEnabled()) {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getUgpDS"));
    }
    tcDataSet groupUsers = new tcDataSet();
    String userQuery = "";
    String groupQuery = "";
    try {
      // Chooses the join used for a tcUDProcess: 0 goes through oiu, 1 through oio, and 2 reads
      // orc_key on obi directly. This value is parsed before any branch, so it must hold an
      // integer.
      int orcTarget = Integer.parseInt(ruleSet.getString("orc_target"));
      if ((this.ioOIObj == null) && (ruleSet != null)) {
        String orcKey = getString("orc_key");
        String ugpKey = null;
        if ((ruleSet.getString("rml_target_type").equals("Object Authorizer User With Highest Priority")) || (ruleSet.getString("rml_target_type").equals("Object Authorizer User With Least Load"))) {
          groupQuery = "select ugp_key from oba oba, orc orc, pkg pkg, obj obj where oba.obj_key=obj.obj_key and orc.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and orc.orc_key=? order by oba.oba_priority";

          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), groupQuery);
          statement.setLong(1, Long.parseLong(orcKey));
          statement.execute();
          // Only the first row, the authorizer group with the lowest oba_priority, is used.
          ugpKey = statement.getDataSet().getString("ugp_key");
          if (ugpKey.equals("")) {
            // "0" stands in for a missing group so that Long.parseLong below does not fail on an
            // empty string.
            ugpKey = "0";
          }
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + Long.parseLong(ugpKey) + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
        else if ((ruleSet.getString("rml_target_type").equals("Object Administrator")) || (ruleSet.getString("rml_target_type").equals("Object Administrator User With Least Load")))
        {
          groupQuery = "select ugp_key from oug oug, orc orc, pkg pkg, obj obj where oug.obj_key=obj.obj_key and  orc.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and orc.orc_key=?";

          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), groupQuery);
          statement.setLong(1, Long.parseLong(orcKey));
          statement.execute();
          ugpKey = statement.getDataSet().getString("ugp_key");
          if (ugpKey.equals("")) {
            ugpKey = "0";
          }
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + Long.parseLong(ugpKey) + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
        else
        {
          ugpKey = ruleSet.getString("ugp_key");
          if (ugpKey.equals("")) {
            ugpKey = "0";
          }
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + Long.parseLong(ugpKey) + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
      }
      else {
        if ((ruleSet != null) && ((ruleSet.getString("rml_target_type").equals("Object Authorizer User With Highest Priority")) || (ruleSet.getString("rml_target_type").equals("Object Authorizer User With Least Load"))))
        {
          if (((this.ioOIObj instanceof tcRequestObject)) || ((this.ioOIObj instanceof tcOIO)) || ((this.ioOIObj instanceof tcOIU)) || ((this.ioOIObj instanceof tcOBI)))
          {
            String obiKey = ((tcDataObj)this.ioOIObj).getString("obi_key");
            groupQuery = "select ugp_key from oba oba, obi obi where oba.obj_key=obi.obj_key and obi_key = ? order by oba_priority ";

            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), groupQuery);
            statement.setLong(1, Long.parseLong(obiKey));
            statement.execute();

            tcDataSet authorizerGroups = statement.getDataSet();
            // Only the first authorizer group in oba_priority order supplies users here.
            userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + Long.parseLong(authorizerGroups.getString("ugp_key").trim()) + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
          }
          else if (this.ioOIObj.getClass().getName().equals("com.selmedor.xl.dataobj.tcUDProcess")) {
            String orcKey = ((tcDataObj)this.ioOIObj).getSqlText("orc_key");
            new ArrayList<>();
            tcDataSet authorizerGroups = null;
            switch (orcTarget) {
            case 0:
              {
                groupQuery = "select ugp_key from oba oba, obi obi, oiu oiu where oba.obj_key=obi.obj_key and  obi.obi_key=oiu.obi_key and oiu.orc_key=? order by oba.oba_priority";

                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), groupQuery);
                statement.setLong(1, Long.parseLong(orcKey));
                statement.execute();
                authorizerGroups = statement.getDataSet();
                break;
              }
            case 1:
              {
                groupQuery = "select ugp_key from oba oba, obi obi, oio oio where oba.obj_key=obi.obj_key and obi.obi_key=oio.obi_key and oio.orc_key=? order by oba.oba_priority";

                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), groupQuery);
                statement.setLong(1, Long.parseLong(orcKey));
                statement.execute();
                authorizerGroups = statement.getDataSet();
                break;
              }
            case 2:
              {
                groupQuery = "select ugp_key from oba oba, obi obi where oba.obj_key=obi.obj_key and obi.orc_key=? order by oba.oba_priority";

                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), groupQuery);
                statement.setLong(1, Long.parseLong(orcKey));
                statement.execute();
                authorizerGroups = statement.getDataSet();
                break;
              }
            default:
              break;
            }

            String groupKeys;
            // Highest priority uses only the first authorizer group. Least load joins every
            // authorizer group and its sub groups into one list. For groups 5 and 7, where
            // getSubGroups("5") returns "8,9", the list is "5,8,9,7". With no authorizer group the
            // list is "0".
            if (authorizerGroups.getRowCount() > 0) {
              groupKeys = String.valueOf(Long.parseLong(authorizerGroups.getString("ugp_key").trim()));
              // For least load, every authorizer group and its sub groups take part
              if (ruleSet.getString("rml_target_type").equals("Object Authorizer User With Least Load")) {
                String subGroups = getSubGroups(authorizerGroups.getString("ugp_key").trim());
                if (!subGroups.equals("")) {
                  groupKeys = groupKeys + "," + subGroups;
                }
                for (int row = 1; row < authorizerGroups.getRowCount(); row++) {
                  authorizerGroups.goToRow(row);
                  groupKeys = groupKeys + "," + Long.parseLong(authorizerGroups.getString("ugp_key").trim());
                  String rowSubGroups = getSubGroups(authorizerGroups.getString("ugp_key").trim());
                  if (!rowSubGroups.equals("")) {
                    groupKeys = groupKeys + "," + rowSubGroups;
                  }
                }
              }
            }
            else {
              groupKeys = "0";
            }
            userQuery = "select usg.usr_key, usg.ugp_key from usg usg where usg.ugp_key in (" + groupKeys + ") " + " order by usg.usg_priority ";
          }
          else if (this.ioOIObj instanceof tcREQ) {
            String ostKey = ((tcDataObj)this.ioOIObj).getSqlText("ost_key");

            groupQuery = "select ugp_key from oba oba, ost ost where oba.obj_key=ost.obj_key and ost.ost_key=" + ostKey + " order by oba_priority";

            tcDataSet authorizerGroups = new tcDataSet();
            authorizerGroups.setQuery(getDataBase(), groupQuery);
            authorizerGroups.executeQuery();
            userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + authorizerGroups.getSqlText("ugp_key") + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
          }
          else {
            groupQuery = "select ugp_key from oba oba, obj obj where obj.obj_key = oba.obj_key and obj_name = 'Request' order by oba_priority ";

            tcDataSet authorizerGroups = new tcDataSet();
            authorizerGroups.setQuery(getDataBase(), groupQuery);
            authorizerGroups.executeQuery();
            userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + authorizerGroups.getSqlText("ugp_key") + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
          }
        } else if ((ruleSet != null) && ((ruleSet.getString("rml_target_type").equals("Object Administrator")) || (ruleSet.getString("rml_target_type").equals("Object Administrator User With Least Load"))))
        {
          groupQuery = "";

          if ((this.ioOIObj instanceof tcREQ))
          {
            String ostKey = ((tcDataObj)this.ioOIObj).getSqlText("ost_key");
            groupQuery = "select ugp_key from oug oug, ost ost where oug.obj_key=ost.obj_key and ost.ost_key=" + ostKey;

          }
          else if (this.ioOIObj.getClass().getName().equals("com.selmedor.xl.dataobj.tcUDProcess")) {
            String orcKey = ((tcDataObj)this.ioOIObj).getSqlText("orc_key");

            switch (orcTarget)
            {
            case 0:
              groupQuery = "select ugp_key from oug oug, obi obi, oiu oiu where oug.obj_key=obi.obj_key and  obi.obi_key=oiu.obi_key and oiu.orc_key=" + orcKey;

              break;
            case 1:
              groupQuery = "select ugp_key from oug oug, obi obi, oio oio where oug.obj_key=obi.obj_key and obi.obi_key=oio.obi_key and oio.orc_key=" + orcKey;

              break;
            default:
              break;
            }

          }
          else if (((this.ioOIObj instanceof tcRequestObject)) || ((this.ioOIObj instanceof tcOIO)) || ((this.ioOIObj instanceof tcOIU)) || ((this.ioOIObj instanceof tcOBI)))
          {
            String obiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
            groupQuery = "select ugp_key from oug oug, obi obi where oug.obj_key=obi.obj_key and obi.obi_key=" + obiKey;

          }

          tcDataSet adminGroups = new tcDataSet();
          adminGroups.setQuery(getDataBase(), groupQuery);
          adminGroups.executeQuery();
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + adminGroups.getSqlText("ugp_key") + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
        else
        {
          // Any other target type takes its users from the group named on the rule itself.
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + ruleSet.getSqlText("ugp_key") + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
      }

      groupUsers.setQuery(getDataBase(), userQuery);
      groupUsers.executeQuery();
    }
    catch (Exception ex) {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getUgpDS", ex.getMessage()), ex);
      }

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred tcScheduleItem, contact system administrator." }, new String[0], ex);
    }

    if (logger.isDebugEnabled()) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getUgpDS"));
    }

    return groupUsers;
  }
}

package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Schedule item business object that also sends task notification email. ioOSI supplies the
 * milestone, process and assignment keys, ioSCH supplies sch_status, and ioOIObj is the object the
 * process runs against.
 */
public class tcScheduleItem extends tcBusinessObj
  implements _tcScheduleItemIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  protected tcSCH ioSCH;
  protected tcOSI ioOSI;
  private tcOIIntf ioOIObj = null;
  private String isObiKey = "";
  /**
   * Loaded in full and filtered in Java by mil_key and status. Because of this, one cached result
   * under the "EmailDefinition" region serves every task.
   */
  private static String qTaskNotifications = "select mev.mev_assignee, mev.mev_requester, mev.mev_user, mev.mev_usrmanager, mev.mil_key, mev.emd_key, sta.sta_status from mev mev, sta sta where mev.sta_key=sta.sta_key";
  /**
   * The mil_key is appended rather than bound, and the full text is also the cache key, so each
   * milestone gets its own cached entry.
   */
  private static String qTaskAssignmentNotifications = "select rml.emd_key, rml.rml_sendmail from rml rml where rml.mil_key=";
  private static String qProcessTarget = "select orc_target,usr_key from orc where orc_key=?";
  private static String qFindOBIKeyFromOIO = "select obi_key from oio where orc_key=?";
  private static String qFindOBIKeyFromOIU = "select obi_key from oiu where orc_key=?";
  private static String qFindOBIKeyFromOBI = "select obi_key from obi where orc_key=?";
  private static String qFindRequest = "select req.req_key,req_createby from rqo rqo,req req where req.req_key = rqo.req_key and obi_key=?";
  private static String qFindRequestFromProcess = "select req.req_key,req_createby from req req where req.orc_key=?";
  private static String qFindRequestedUsers = "select usr_key from rqu rqu where req_key=?";
  private static String qFindUserManager = "select usr_manager_key from usr where usr_key=?";
  private static String qFindUserEmail = "select usr.usr_email,usr_login from usr usr where usr.usr_key=?";

  /**
   * Sends task notification mail in one of two cases. The first is when the task has a milestone
   * and sch_status differs from its current value; this can trigger milestone event mail and
   * pending-assignment mail. The second is when a direct-assignment task moves to a different
   * user; this triggers reassignment mail. Any Exception is logged and swallowed, so a mail
   * failure does not propagate to the caller.
   */
  protected void checkForEmailNotification()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkForEmailNotification"));

    try
    {
      String unusedValue = "";
      String requesterKey = "";
      Vector targetUsers = new Vector();
      Vector managerKeys = new Vector();
      Vector queryParams = new Vector();
      Vector recipients = new Vector();
      if ((this.ioOSI.getString("mil_key").length() > 0) && (!getString("sch_status").equals(getCurrentString("sch_status"))))
      {
        int notifyAssignee = 0;
        int notifyRequester = 0;
        int notifyUser = 0;
        int notifyManager = 0;
        String requestKey = "";
        String emdKey = null;

        tcDataSet notificationSet = CacheUtil.getSetCachedQuery(getDataBase(), qTaskNotifications, qTaskNotifications, "EmailDefinition");

        // Find the notification event defined for this task's milestone and new status
        for (int row = 0; row < notificationSet.getRowCount(); row++)
        {
          notificationSet.goToRow(row);

          // An event matches only on both the task's milestone and the status held by ioSCH.
          if ((notificationSet.getString("mil_key").compareTo(this.ioOSI.getString("mil_key")) == 0) && (notificationSet.getString("sta_status").compareTo(this.ioSCH.getString("sch_status")) == 0))
          {
            emdKey = notificationSet.getString("emd_key");
            break;
          }
        }

        // After the break the data set stays on the matched row, so the mev_* flags and emd_key
        // read below come from that same event row.
        if (checkForEmailDefinition(emdKey))
        {
          // An event flag of "1" enables that recipient type, and any other value leaves it off.
          if (notificationSet.getString("mev_assignee").equals("1")) {
            notifyAssignee = 1;
          }
          if (notificationSet.getString("mev_requester").equals("1")) {
            notifyRequester = 1;
          }
          if (notificationSet.getString("mev_user").equals("1")) {
            notifyUser = 1;
          }
          if (notificationSet.getString("mev_usrmanager").equals("1")) {
            notifyManager = 1;
          }

          String assigneeKey = this.ioOSI.getString("osi_assigned_to_usr_key");

          queryParams.add(this.ioOSI.getSqlText("orc_key"));
          tcDataSet processSet = execCacheQuery(qProcessTarget, queryParams, true);
          queryParams.clear();

          // orc_target decides how the request and target users are found. 1 looks up obi_key via
          // oio and 0 via oiu; both find the requester only. 2 goes via obi, and 3 finds the
          // request by orc_key; both also collect the requested users. Any other value leaves
          // requester and target users empty.
          switch (processSet.getInt("orc_target"))
          {
          case 1:
            String organizationObiKey = "";

            if (notifyRequester != 0)
            {
              // The in-memory object's obi_key is preferred. It falls back to a lookup by orc_key
              // when the object is another type or its key is empty.
              if ((this.ioOIObj instanceof tcOIO)) {
                organizationObiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
              }
              if (organizationObiKey.equals(""))
              {
                queryParams.add(this.ioOSI.getString("orc_key"));
                tcDataSet obiSet = execCacheQuery(qFindOBIKeyFromOIO, queryParams, false);
                queryParams.clear();

                organizationObiKey = obiSet.getString("obi_key");
              }

              if (!organizationObiKey.equals(""))
              {
                queryParams.add(organizationObiKey);
                tcDataSet requestSet = execCacheQuery(qFindRequest, queryParams, false);
                queryParams.clear();

                requestKey = requestSet.getString("req_key");
                if (!requestKey.equals("")) {
                  requesterKey = requestSet.getString("req_createby");
                }
              }
            }

            break;
          case 0:
            String userObiKey = "";

            if (notifyRequester != 0)
            {
              if ((this.ioOIObj instanceof tcOIU)) {
                userObiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
              }
              if (userObiKey.equals(""))
              {
                queryParams.add(this.ioOSI.getString("orc_key"));
                tcDataSet obiSet = execCacheQuery(qFindOBIKeyFromOIU, queryParams, false);
                queryParams.clear();
                userObiKey = obiSet.getString("obi_key");
              }

              if (!userObiKey.equals(""))
              {
                queryParams.add(userObiKey);
                tcDataSet requestSet = execCacheQuery(qFindRequest, queryParams, true);
                queryParams.clear();

                requestKey = requestSet.getString("req_key");
                if (!requestKey.equals("")) {
                  requesterKey = requestSet.getString("req_createby");
                }
              }
            }

            // Only target 0 adds the process's own usr_key as a target user.
            if (!processSet.getString("usr_key").equals("")) {
              targetUsers.addElement(processSet.getString("usr_key"));
            }break;
          case 2:
            String requestObiKey = "";

            if ((this.ioOIObj instanceof tcRequestObject))
              requestObiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
            else if ((this.ioOIObj instanceof tcOBI)) {
              requestObiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
            }

            if (requestObiKey.equals(""))
            {
              queryParams.add(this.ioOSI.getString("orc_key"));
              tcDataSet obiSet = execCacheQuery(qFindOBIKeyFromOBI, queryParams, false);
              queryParams.clear();
              requestObiKey = obiSet.getString("obi_key");
            }

            if (!requestObiKey.equals(""))
            {
              queryParams.add(requestObiKey);
              tcDataSet requestSet = execCacheQuery(qFindRequest, queryParams, false);
              queryParams.clear();

              String foundRequestKey = requestSet.getString("req_key");
              requestKey = foundRequestKey;
              if (!foundRequestKey.equals("")) {
                // Requested users are collected even when requester mail is off, because they feed
                // both the user and manager recipient lists.
                if (notifyRequester != 0)
                  requesterKey = requestSet.getString("req_createby");
                queryParams.add(foundRequestKey);
                tcDataSet requestedUsersSet = execCacheQuery(qFindRequestedUsers, queryParams, false);
                queryParams.clear();

                for (int n = 0; n < requestedUsersSet.getRowCount(); n++)
                {
                  requestedUsersSet.goToRow(n);
                  targetUsers.addElement(requestedUsersSet.getString("usr_key"));
                }
              }

            }

            break;
          case 3:
            String requestObjectKey = "";

            if ((this.ioOIObj instanceof tcREQ)) {
              requestObjectKey = ((tcDataObj)this.ioOIObj).getSqlText("req_key");
            }

            queryParams.add(this.ioOSI.getString("orc_key"));
            tcDataSet processRequestSet = execCacheQuery(qFindRequestFromProcess, queryParams, false);
            queryParams.clear();

            String processRequestKey = processRequestSet.getString("req_key");
            requestKey = processRequestKey;
            if (!processRequestKey.equals(""))
            {
              queryParams.add(processRequestKey);
              tcDataSet processUsersSet = execCacheQuery(qFindRequestedUsers, queryParams, false);
              queryParams.clear();

              for (int m = 0; m < processUsersSet.getRowCount(); m++)
              {
                processUsersSet.goToRow(m);
                targetUsers.addElement(processUsersSet.getString("usr_key"));
              }
            }break;
          }
          // A manager is looked up for every target user even if manager mail is off. Users with
          // no manager add nothing. Repeated managers are dropped when recipients are built.
          for (int j = 0; j < targetUsers.size(); j++)
          {
            queryParams.add((String)targetUsers.elementAt(j));
            tcDataSet managerSet = execCacheQuery(qFindUserManager, queryParams, false);
            queryParams.clear();

            String managerKey = managerSet.getString("usr_manager_key");
            if (!managerKey.equals("")) {
              managerKeys.addElement(managerKey);
            }
          }

          // recipients holds user keys, built in this order: assignee, assignee's proxy,
          // requester, target users, managers. The contains checks keep a user listed once when
          // they fill several roles.
          if ((notifyAssignee == 1) && (!assigneeKey.equals("")))
          {
            if (!recipients.contains(assigneeKey))
            {
              recipients.add(assigneeKey);
            }

            String proxyUser = tcPXD.getCurrentProxyUser(assigneeKey, getDataBase());

            if ((proxyUser != null) && (proxyUser.length() > 0))
            {
              recipients.add(proxyUser);
            }
          }

          if ((notifyRequester == 1) && (!requesterKey.equals("")))
          {
            if (!recipients.contains(requesterKey)) {
              recipients.add(requesterKey);
            }
          }

          if (notifyUser == 1)
          {
            Enumeration userEnum = targetUsers.elements();
            while (userEnum.hasMoreElements())
            {
              Object user = userEnum.nextElement();
              if (!recipients.contains(user)) {
                recipients.add(user);
              }
            }

          }

          if (notifyManager == 1)
          {
            Enumeration managerEnum = managerKeys.elements();
            while (managerEnum.hasMoreElements())
            {
              Object manager = managerEnum.nextElement();
              if (!recipients.contains(manager)) {
                recipients.add(manager);
              }

            }

          }

          // The object instance's obi_key and req_key only serve as email context. A request key
          // found above takes precedence over req_key.
          String obiKey = null;
          if ((this.ioOIObj != null) && (((tcDataObj)this.ioOIObj).hasColumn("obi_key")))
          {
            obiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
          }

          if (((requestKey == null) || (requestKey.equals(""))) && (this.ioOIObj != null) && (((tcDataObj)this.ioOIObj).hasColumn("req_key")))
          {
            requestKey = ((tcDataObj)this.ioOIObj).getSqlText("req_key");
          }

          tcEmailNotificationUtil emailUtil = new tcEmailNotificationUtil(getDataBase());
          // The message is built once from the template, then sent separately to each recipient.
          // Recipients with an empty usr_email are skipped.
          emailUtil.constructEmail(notificationSet.getString("emd_key"), requestKey, getString("sch_key"), obiKey);
          Enumeration recipientEnum = recipients.elements();

          Object recipient = null;
          while (recipientEnum.hasMoreElements())
          {
            recipient = recipientEnum.nextElement();

            queryParams.add((String)recipient);
            tcDataSet emailSet = execCacheQuery(qFindUserEmail, queryParams, true);
            queryParams.clear();

            String email = emailSet.getString("usr_email");
            if (email.length() > 0)
            {
              emailUtil.sendEmail(email);
            }
          }

        }

        // Assignment mail is sent only while the task status is "P". This happens either when it
        // has just been assigned to a different non-empty user, or when its status has just
        // changed.
        if (((!getString("osi_assigned_to_usr_key").equals("")) && (!getString("osi_assigned_to_usr_key").equals(getCurrentString("osi_assigned_to_usr_key"))) && (this.ioSCH.getString("sch_status").equals("P"))) || ((!getString("sch_status").equals(getCurrentString("sch_status"))) && (this.ioSCH.getString("sch_status").equals("P"))))
        {
          String assignmentQuery = qTaskAssignmentNotifications + this.ioOSI.getSqlText("mil_key");
          tcDataSet assignmentSet = CacheUtil.getSetCachedQuery(getDataBase(), assignmentQuery, assignmentQuery, "EmailDefinition");

          String assignmentEmdKey = null;
          // Only the first rml row is read. Mail goes out only when its rml_sendmail is "1" and
          // its definition passes the check.
          if (assignmentSet.getString("rml_sendmail").equals("1"))
          {
            assignmentEmdKey = assignmentSet.getString("emd_key");
            if (checkForEmailDefinition(assignmentEmdKey))
            {
              if (((requestKey == null) || (requestKey.equals(""))) && (this.ioOIObj != null) && (((tcDataObj)this.ioOIObj).hasColumn("req_key")))
              {
                requestKey = ((tcDataObj)this.ioOIObj).getSqlText("req_key");
              }

              tcEmailNotificationUtil assignmentEmailUtil = new tcEmailNotificationUtil(getDataBase());
              assignmentEmailUtil.constructEmail(assignmentSet.getString("emd_key"), requestKey, getString("sch_key"), this.isObiKey);
              tcDataSet assigneeEmailSet = null;
              int proxyFound = 0;
              int assigneeQueried = 0;

              String assignedUserKey = this.ioOSI.getSqlText("osi_assigned_to_usr_key");
              String assignedGroupKey = this.ioOSI.getSqlText("osi_assigned_to_ugp_key");
              // The assigned user is mailed directly when one is set (not empty and not "0") or
              // when no group is set. Otherwise every member of the assigned group gets a separate
              // message.
              if (((!assignedUserKey.equals("")) && (!assignedUserKey.equals("0"))) || (assignedGroupKey.equals("")))
              {
                queryParams.add(this.ioOSI.getSqlText("osi_assigned_to_usr_key"));
                assigneeEmailSet = execCacheQuery(qFindUserEmail, queryParams, false);
                queryParams.clear();

                assigneeQueried = 1;
              }
              else
              {
                // Task is assigned to a group: notify every member
                tcDataSet groupUsersSet = getAllUsersToGroup(assignedGroupKey);
                for (int i5 = 0; i5 < groupUsersSet.getRowCount(); i5++)
                {
                  groupUsersSet.goToRow(i5);
                  queryParams.add(groupUsersSet.getString("usr_key"));
                  tcDataSet memberEmailSet = execCacheQuery(qFindUserEmail, queryParams, false);
                  queryParams.clear();

                  if (!memberEmailSet.getString("usr_email").equals(""))
                  {
                    assignmentEmailUtil.sendEmail(memberEmailSet.getString("usr_email"));
                  }

                }

              }

              proxyFound = 0;
              // The proxy is looked up from the assigned user key even when the group path was
              // taken.
              String proxyUser = tcPXD.getCurrentProxyUser(this.ioOSI.getSqlText("osi_assigned_to_usr_key"), getDataBase());

              tcDataSet proxyEmailSet = null;

              if ((proxyUser != null) && (proxyUser.length() > 0))
              {
                logger.info(new StringBuffer().append("Proxied user ****** ").append(proxyUser).toString());
                queryParams.add(proxyUser);
                proxyEmailSet = execCacheQuery(qFindUserEmail, queryParams, false);
                queryParams.clear();
                proxyFound = 1;
              }
              // When a proxy exists and both addresses are present, one sendEmail call carries
              // both. When only one is present, only that one is mailed, and when neither is,
              // nothing is sent. Without a proxy, only a directly queried assignee is mailed here,
              // because group members were already mailed above.
              if (proxyFound == 1)
              {
                if ((proxyEmailSet.getString("usr_email").equals("")) || (assigneeEmailSet.getString("usr_email").equals("")))
                {
                  if (!assigneeEmailSet.getString("usr_email").equals(""))
                    assignmentEmailUtil.sendEmail(assigneeEmailSet.getString("usr_email")); else if (!proxyEmailSet.getString("usr_email").equals(""))
                    assignmentEmailUtil.sendEmail(proxyEmailSet.getString("usr_email"));
                }
                else
                {
                  assignmentEmailUtil.sendEmail(assigneeEmailSet.getString("usr_email"), proxyEmailSet.getString("usr_email"));
                }
              }
              else if ((assigneeEmailSet != null) && (!assigneeEmailSet.getString("usr_email").equals("")) && (proxyFound == 0) && (assigneeQueried == 1))
              {
                assignmentEmailUtil.sendEmail(assigneeEmailSet.getString("usr_email"));
              }
            }
          }
        }

      }
      else if (((getString("osi_assign_type").equalsIgnoreCase("User")) || (getString("osi_assign_type").equalsIgnoreCase("Group")) || (getString("osi_assign_type").equalsIgnoreCase("Group User With Highest Priority")) || (getString("osi_assign_type").equalsIgnoreCase("Group User With Least Load")) || (getString("osi_assign_type").equalsIgnoreCase("Object Authorizer User With Highest Priority")) || (getString("osi_assign_type").equalsIgnoreCase("Object Authorizer User With Least Load")) || (getString("osi_assign_type").equalsIgnoreCase("Object Administrator User With Least Load"))) && (!getString("osi_assigned_to_usr_key").equals(getCurrentString("osi_assigned_to_usr_key"))) && (!getString("osi_assigned_to_usr_key").equals("")))
      {
        // The template name is read from the XL.ReassignNotificationTemplate property, with
        // "Notify Task Reassign" as the default.
        String reassignTemplate = APIUtils.getPTYProperty(getDataBase(), "XL.ReassignNotificationTemplate", "Notify Task Reassign");
        // Escape quotes so the template name cannot break out of the SQL literal
        String escapedTemplate = (reassignTemplate == null) ? null : reassignTemplate.replace("'", "''");

        tcEmailNotificationUtil reassignEmailUtil = null;
        tcDataSet assigneeEmailSet = null;

        String requestKey = "";
        tcDataSet templateSet = new tcDataSet();
        templateSet.setQuery(getDataBase(), new StringBuffer().append("select emd_key, emd_name from emd where emd_name='").append(escapedTemplate).append("'").toString());
        templateSet.executeQuery();

        // An empty emd_name means no template has that name, so no reassignment mail is sent.
        if (!templateSet.getString("emd_name").equals(""))
        {
          if (((requestKey == null) || (requestKey.equals(""))) && (this.ioOIObj != null) && (((tcDataObj)this.ioOIObj).hasColumn("req_key")))
          {
            requestKey = ((tcDataObj)this.ioOIObj).getSqlText("req_key");
          }

          reassignEmailUtil = new tcEmailNotificationUtil(getDataBase());
          // With a request key, the request-style email is built. Without one, a provisioning
          // email is built from the schedule key alone.
          if ((requestKey != null) && (!requestKey.equals("")))
            reassignEmailUtil.constructEmail(templateSet.getString("emd_key"), requestKey, getString("sch_key"), this.isObiKey);
          else {
            reassignEmailUtil.constructProvisionEmail(templateSet.getString("emd_key"), getString("sch_key"));
          }

          assigneeEmailSet = new tcDataSet();
          assigneeEmailSet.setQuery(getDataBase(), new StringBuffer().append("select usr.usr_email from usr usr where usr.usr_key=").append(this.ioOSI.getSqlText("osi_assigned_to_usr_key")).toString());
          assigneeEmailSet.executeQuery();

          if (!assigneeEmailSet.getString("usr_email").equals(""))
          {
            reassignEmailUtil.sendEmail(assigneeEmailSet.getString("usr_email"));
          }

          // Here the proxy gets its own separate message, unlike the single combined message in
          // the assignment branch.
          String proxyUser = tcPXD.getCurrentProxyUser(this.ioOSI.getSqlText("osi_assigned_to_usr_key"), getDataBase());

          tcDataSet proxyEmailSet = new tcDataSet();
          if ((proxyUser != null) && (proxyUser.length() > 0))
          {
            logger.info(new StringBuffer().append("Proxied user ****** ").append(proxyUser).toString());

            proxyEmailSet.setQuery(getDataBase(), new StringBuffer().append("select usr.usr_email from usr usr where usr.usr_key=").append(proxyUser).toString());
            proxyEmailSet.executeQuery();
            if (!"".equals(proxyEmailSet.getString("usr_email")))
            {
              reassignEmailUtil.sendEmail(proxyEmailSet.getString("usr_email"));
            }
          }
        }
      }
    }
    catch (Exception localException)
    {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkForEmailNotification", localException.getMessage()), localException);
      }
    }
    if (logger.isDebugEnabled())
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkForEmailNotification"));
  }
}

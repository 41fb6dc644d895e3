package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Session bean for request operations. Every query and save goes through getDataBase(), and
 * messages are logged under "Xellerate.Requests".
 */
public class tcRequestOperationsBean extends tcBaseUtility implements javax.ejb.SessionBean, Thor.API.Operations.tcRequestOperationsIntf {
   static Logger reqLogger = Logger.getLogger("Xellerate.Requests");


   /**
    * Reassigns the specified approval tasks to the specified user.
    *
    * @param                taskInstances       Schedule item keys of the approval tasks to be reassigned.
    * @param                userKey             Key of the user the tasks are reassigned to.
    * @exception            Thor.API.Exceptions.tcUserNotFoundException       If the user does not exist.
    * @exception            Thor.API.Exceptions.tcTaskNotFoundException       If no task is specified, or if one or more of the specified tasks are not found as approval tasks.
    * @exception            Thor.API.Exceptions.tcBulkException               If one or more tasks could not be reassigned.
    * @exception            Thor.API.Exceptions.tcAPIException                Other API Level Exception
    */
   public void reassignApprovalTasksToUser(long[] taskInstances, long userKey)
      throws tcAPIException,
             tcUserNotFoundException,
             tcTaskNotFoundException,
             tcBulkException {

      reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser"));

      try {
         // userKey is a long, so the text spliced into the query holds only digits and an optional
         // minus sign.
         String getOrgsQuery = "select usr_key from usr where usr_key = " + userKey;
         tcDataSet getOrgsResults = new tcDataSet();
         getOrgsResults.setQuery(getDataBase(), getOrgsQuery);
         getOrgsResults.executeQuery();
         if (getOrgsResults.getRowCount() == 0) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "User with key '" + userKey + "' does not exist."));
            throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
         }
      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error while validating if user exists in database."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", tce.getMessage()), tce);
         throw new tcAPIException("Error while validating if user exists in database.");
      }


      // This runs after the user check. An unknown user with a null or empty array gets
      // tcUserNotFoundException, not tcTaskNotFoundException.
      if ((taskInstances == null) || (taskInstances.length == 0)) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "There is no task instance specified."));
         throw new tcTaskNotFoundException("There is no task instance specified.");
      }

      // The result goes inside the IN list below. The empty check above keeps that list from being
      // empty.
      String taskValuesString = getCommaDelimitedString(taskInstances);
      StringBuffer getTaskQuery = new StringBuffer();
      tcDataSet getTaskRS = new tcDataSet();
      int getTaskRowCount = 0;
      // Rows come back only for tasks whose package type is 'Approval' and whose schedule status
      // has a matching sta row. A task outside these joins counts as not found.
      getTaskQuery.append("select osi.sch_key, osi.orc_key, mil_key, osi_rowver, sta_key, sch_rowver ");
      getTaskQuery.append("from osi,orc,pkg,sch,sta ");
      getTaskQuery.append("where osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key ");
      getTaskQuery.append("and osi.sch_key=sch.sch_key and sch_status=sta_status ");
      getTaskQuery.append("and pkg_type='Approval' and sch.sch_key in (");
      getTaskQuery.append(taskValuesString);
      getTaskQuery.append(")");
      try {
         getTaskRS.setQuery(getDataBase(), getTaskQuery.toString());
         getTaskRS.executeQuery();
         getTaskRowCount = getTaskRS.getRowCount();

         // Every specified task must be found as an approval task
         if ((getTaskRowCount != taskInstances.length)) {
            Hashtable taskLookup = new Hashtable();

            for (int i = 0; i < taskInstances.length; i++) {
               // Only the keys matter here. They are decimal strings, so they are matched against
               // the result's sch_key values as text.
               taskLookup.put(Long.toString(taskInstances[i]), "bogus");
            }

            for (int i = 0; i < getTaskRowCount; i++) {
               getTaskRS.goToRow(i);
               if (taskLookup.containsKey(getTaskRS.getString("sch_key"))) {
                  taskLookup.remove(getTaskRS.getString("sch_key"));
               }
            }

            if (taskLookup.size() > 0) {
               Enumeration enumeration = taskLookup.keys();
               StringBuffer errorStringBuffer = new StringBuffer();
               while (enumeration.hasMoreElements()) {
                  errorStringBuffer.append((String) enumeration.nextElement());
                  errorStringBuffer.append(",");
               }
               reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Task Not Found"));
               // The trailing comma is cut off, and the buffer is never empty here because size is
               // above zero. Keys appear in Hashtable order, not input order.
               throw new tcTaskNotFoundException(errorStringBuffer.substring(0, errorStringBuffer.length() - 1));
            }

            // Reached when the counts differ but every requested key was found among the rows.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Task Not Found"));
            throw new tcTaskNotFoundException();
         }


         // The audit user is parsed from the session's user string before any task is touched. A
         // non-numeric value fails the whole call with nothing reassigned.
         long createdBy = 0;

         AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
         try {
            createdBy = Long.parseLong(getDataBase().getUser());
         } catch (Exception exception) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error while re-assigning approval task."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", exception.getMessage()), exception);
            throw new tcAPIException("Error while re-assigning approval task.");
         }

         // These are declared once and reused across iterations. errmap decides whether a bulk
         // exception is thrown, and errcode and errsev are read only through its keys.
         tcError[] maoErrors = null;
         tcError[] maoRejections = null;
         Hashtable errmap = new Hashtable();
         Hashtable errcode = new Hashtable();
         Hashtable errsev = new Hashtable();
         tcScheduleItem mao = null;

         for (int i = 0; i < getTaskRowCount; i++) {
            getTaskRS.goToRow(i);
            String currentKey = getTaskRS.getString("sch_key");

            // Both row versions from the query are handed to the item so that the save works
            // against the rows as they were read.
            mao = new tcScheduleItem((tcOrbServerObject) getDataBase(),
                                     currentKey,
                                     getTaskRS.getString("orc_key"),
                                     getTaskRS.getString("mil_key"),
                                     getTaskRS.getByteArray("sch_rowver"),
                                     getTaskRS.getByteArray("osi_rowver"));

            // Called for every task before this bean is registered as the item's error receiver.
            // The receiver is removed again at the end of the iteration.
            clearErrors();
            mao.addErrorReceiver(this);
            mao.reassignTaskToUser(userKey);

            // The reason is pushed after the in-memory reassignment and before save, so it applies
            // to the write. It is popped once per iteration whether or not the save succeeded.
            ae.pushReason("API", createdBy);
            // Each task is saved on its own and the loop carries on after a failure. Tasks saved
            // before a later failure stay reassigned even though the method ends with a
            // tcBulkException.
            if (!mao.save()){
                maoErrors = mao.getErrors();
                maoRejections = mao.getRejections();

                // Only the first error is recorded for a task, and errors take precedence over
                // rejections. The final branch stores a description only, so errcode and errsev
                // have no entry for that key.
                if(maoErrors.length>0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "maoErrors:"+maoErrors[0].isDescription));
                    errmap.put(currentKey, maoErrors[0].isDescription);
                    errcode.put(currentKey, maoErrors[0].isCode);
                    errsev.put(currentKey,maoErrors[0].isSeverity);
                } else if (maoRejections.length>0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "maoRejections:"+maoRejections[0].isDescription));
                    errmap.put(currentKey,maoRejections[0].isDescription);
                    errcode.put(currentKey,maoRejections[0].isCode);
                    errsev.put(currentKey,maoRejections[0].isSeverity);
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error occurred while re-assigning approval task to user."));
                    errmap.put(currentKey,"Error occurred while re-assigning approval task to user.");
                }

            }
            ae.popReason();
            mao.removeErrorReceiver(this);

         }

         if (errmap.size() > 0) {
            // errmap is not changed between these toArray calls. Keys, descriptions and the codes
            // and severities looked up through tmp therefore line up index by index.
            String[] tmp = (String[])errmap.keySet().toArray(new String[0]);
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error occurred while re-assigning one or more approval tasks to user."));
            throw new tcBulkException("Error occurred while re-assigning one or more approval tasks to user.", (String[])errmap.keySet().toArray(new String[0]),
                                      (String[])errmap.values().toArray(new String[0]), getVlauesFromKeySet(tmp,errcode),getVlauesFromKeySet(tmp,errsev));

         }


      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error while re-assigning approval task."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", tce.getMessage()), tce);
         throw new tcAPIException("Error while re-assigning approval task.");

      }

      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser"));

   }


   /**
    * This method reassigns all the specified approval tasks to the specified group.
    *
    * @param                taskInstances       Schedule item keys of the approval tasks to be reassigned.
    * @param                grpKey              Key of the group the tasks are reassigned to.
    * @exception            Thor.API.Exceptions.tcGroupNotFoundException      If the target group does not exist.
    * @exception            Thor.API.Exceptions.tcTaskNotFoundException       If no task is specified, or if one or more of the specified tasks are not found as approval tasks.
    * @exception            Thor.API.Exceptions.tcBulkException               If one or more tasks could not be reassigned.
    * @exception            Thor.API.Exceptions.tcAPIException                Other API Level Exception
    */
   public void reassignApprovalTasksToGroup(long[] taskInstances, long grpKey)
      throws tcAPIException,
             tcGroupNotFoundException,
             tcTaskNotFoundException,
             tcBulkException {

      reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup"));
      try {
         // The steps are the same as in reassignApprovalTasksToUser, except that this checks ugp
         // and calls reassignTaskToGroup.
         String getOrgsQuery = "select ugp_key from ugp where ugp_key = " + grpKey;
         tcDataSet getOrgsResults = new tcDataSet();
         getOrgsResults.setQuery(getDataBase(), getOrgsQuery);
         getOrgsResults.executeQuery();
         if (getOrgsResults.getRowCount() == 0) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Group with key '" + grpKey + "' does not exist."));
            throw new tcGroupNotFoundException("Group with key '" + grpKey + "' does not exist.");
         }
      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error while validating if group exists in database."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", tce.getMessage()), tce);
         throw new tcAPIException("Error while validating if group exists in database.");
      }

      if ((taskInstances == null) || (taskInstances.length == 0)) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "There is no task instance specified."));
         throw new tcTaskNotFoundException("There is no task instance specified.");
      }

      String taskValuesString = getCommaDelimitedString(taskInstances);
      StringBuffer getTaskQuery = new StringBuffer();
      tcDataSet getTaskRS = new tcDataSet();
      int getTaskRowCount = 0;

      getTaskQuery.append("select osi.sch_key, osi.orc_key, mil_key, osi_rowver, sta_key, sch_rowver ");
      getTaskQuery.append("from osi,orc,pkg,sch,sta ");
      getTaskQuery.append("where osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key ");
      getTaskQuery.append("and osi.sch_key=sch.sch_key and sch_status=sta_status ");
      getTaskQuery.append("and pkg_type='Approval' and sch.sch_key in (");
      getTaskQuery.append(taskValuesString);
      getTaskQuery.append(")");
      try {
         getTaskRS.setQuery(getDataBase(), getTaskQuery.toString());
         getTaskRS.executeQuery();
         getTaskRowCount = getTaskRS.getRowCount();

         // Every specified task must be found as an approval task
         if ((getTaskRowCount != taskInstances.length)) {
            Hashtable taskLookup = new Hashtable();

            for (int i = 0; i < taskInstances.length; i++) {
               taskLookup.put(Long.toString(taskInstances[i]), "bogus");
            }

            for (int i = 0; i < getTaskRowCount; i++) {
               getTaskRS.goToRow(i);
               if (taskLookup.containsKey(getTaskRS.getString("sch_key"))) {
                  taskLookup.remove(getTaskRS.getString("sch_key"));
               }
            }

            if (taskLookup.size() > 0) {
               Enumeration enumeration = taskLookup.keys();
               StringBuffer errorStringBuffer = new StringBuffer();
               while (enumeration.hasMoreElements()) {
                  errorStringBuffer.append((String) enumeration.nextElement());
                  errorStringBuffer.append(",");
               }
               reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Task Not Found"));
               throw new tcTaskNotFoundException(errorStringBuffer.substring(0, errorStringBuffer.length() - 1));
            }

            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Task Not Found"));
            throw new tcTaskNotFoundException();
         }


         long createdBy = 0;

         AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
         try {
            createdBy = Long.parseLong(getDataBase().getUser());
         } catch (Exception exception) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error while re-assigning approval task."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", exception.getMessage()), exception);
            throw new tcAPIException("Error while re-assigning approval task.");
         }

         tcError[] maoErrors = null;
         tcError[] maoRejections = null;
         Hashtable errmap = new Hashtable();
         Hashtable errcode = new Hashtable();
         Hashtable errsev = new Hashtable();
         tcScheduleItem mao = null;

         for (int i = 0; i < getTaskRowCount; i++) {
            getTaskRS.goToRow(i);
            String currentKey = getTaskRS.getString("sch_key");

            mao = new tcScheduleItem((tcOrbServerObject) getDataBase(),
                                     currentKey,
                                     getTaskRS.getString("orc_key"),
                                     getTaskRS.getString("mil_key"),
                                     getTaskRS.getByteArray("sch_rowver"),
                                     getTaskRS.getByteArray("osi_rowver"));

            clearErrors();
            mao.addErrorReceiver(this);
            mao.reassignTaskToGroup(grpKey);

            ae.pushReason("API", createdBy);

            // A failed save is recorded and the loop moves on. Tasks already saved stay reassigned
            // when the bulk exception is thrown.
            if (!mao.save()){
                maoErrors = mao.getErrors();
                maoRejections = mao.getRejections();

                // Only the first error or rejection is kept per task. The last branch leaves
                // errcode and errsev without that key.
                if(maoErrors.length>0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "maoErrors:"+maoErrors[0].isDescription));
                    errmap.put(currentKey, maoErrors[0].isDescription);
                    errcode.put(currentKey, maoErrors[0].isCode);
                    errsev.put(currentKey,maoErrors[0].isSeverity);
                } else if (maoRejections.length>0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "maoRejections:"+maoRejections[0].isDescription));
                    errmap.put(currentKey,maoRejections[0].isDescription);
                    errcode.put(currentKey,maoRejections[0].isCode);
                    errsev.put(currentKey,maoRejections[0].isSeverity);
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error occurred while re-assigning approval task to group."));
                    errmap.put(currentKey,"Error occurred while re-assigning approval task to group.");
                }

            }
            ae.popReason();
            mao.removeErrorReceiver(this);
         }


         if (errmap.size() > 0) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error occurred while re-assigning one or more approval tasks to group."));
            // tmp is taken from the unchanged map, so codes and severities follow the same key
            // order as the keys and descriptions arrays.
            String[] tmp = (String[])errmap.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while re-assigning one or more approval tasks to group.", (String[])errmap.keySet().toArray(new String[0]),
                                      (String[])errmap.values().toArray(new String[0]), getVlauesFromKeySet(tmp,errcode),getVlauesFromKeySet(tmp,errsev));
         }

      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error while re-assigning approval task."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", tce.getMessage()), tce);
         throw new tcAPIException("Error while re-assigning approval task.");

      }

      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup"));


   }



   /**
    * Returns the number of requests created for the user.
    *
    * @param    userKey    Key of the user.
    * @param    onlyPendingRequests    If true only pending requests are considered
    * @return    Number of requests for the user
    * @exception    Thor.API.Exceptions.tcUserNotFoundException        If the user does not exist
    * @exception    Thor.API.Exceptions.tcAPIException                 Other API Level Exception
    */
   public int getNumberOfRequestsCreatedForUser(long userKey, boolean onlyPendingRequests)
      throws tcUserNotFoundException,
      tcAPIException {

      reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser"));
      // The total stays zero when neither count query returns its single row.
      int userRequestsCount =0;
      try {
         String getUserOrgQuery = "select usr_key from usr where usr_key = " + userKey;
         tcDataSet getUserOrgResult = new tcDataSet();
         getUserOrgResult.setQuery(getDataBase(), getUserOrgQuery);
         getUserOrgResult.executeQuery();
         if (getUserOrgResult.getRowCount() == 0) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", "User with key '" + userKey + "' does not exist."));
            throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
         }
      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", "Error while validating if user exists in database."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", tce.getMessage()), tce);
         throw new tcAPIException("Error while validating if user exists in database.");
      }


      try {
         // When empty, requests are counted regardless of the status bucket of their tasks.
         String bucketSubQuery = "";
         if (onlyPendingRequests) {
            bucketSubQuery = " and sta.sta_bucket='Pending'";
         }


         // This counts distinct requests whose own order has a task. A request is counted once
         // however many tasks it has.
         String requestByUsrQuery = "select count(distinct req.req_key) as count from req, rqu, osi, sch, sta where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=req.orc_key and rqu.req_key=req.req_key and rqu.usr_key=" +
            userKey + bucketSubQuery;
         tcDataSet requestByUsrResult = new tcDataSet();
         requestByUsrResult.setQuery(getDataBase(), requestByUsrQuery);
         requestByUsrResult.executeQuery();
         // An aggregate without GROUP BY yields one row. Any other row count leaves the running
         // total unchanged.
         if (requestByUsrResult.getRowCount() == 1) {
            userRequestsCount = userRequestsCount + requestByUsrResult.getInt("count");
         }


         // This adds a second count to the first one rather than taking a union. A request reached
         // both through req.orc_key and through one of its object instances counts once in each
         // query, so it adds 2 to the total.
         String requestByObjQuery = "select count(distinct req.req_key) as count from req, rqu, osi, sch, sta, rqo, obi where req.req_key=rqo.req_key and rqo.obi_key=obi.obi_key and sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=obi.orc_key and rqu.req_key=req.req_key and rqu.usr_key=" +
            userKey + bucketSubQuery;
         tcDataSet requestByObjResult = new tcDataSet();
         requestByObjResult.setQuery(getDataBase(), requestByObjQuery);
         requestByObjResult.executeQuery();
         if (requestByObjResult.getRowCount() == 1) {
            userRequestsCount = userRequestsCount + requestByObjResult.getInt("count");

         }

      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", "Error while validating if user exists in database."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", tce.getMessage()), tce);
         throw new tcAPIException("Error while validating if user exists in database.");

      }

      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser"));
      return userRequestsCount;
   }


}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMAV;
import com.selmedor.xl.dataobj.tcRML;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.AdapterMapping;
import com.selmedor.xl.vo.workflow.TaskAssignment;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility
             implements SessionBean, tcWorkflowDefinitionOperationsIntf
{

   private static Logger apiLogger = Logger.getLogger("Xellerate.APIs"); //$NON-NLS-1$

   /**
    * Updates the rule assignments of the task and their adapter variable mappings in the database.
    * @param taskDefinition The task definition holding the assignments
    * @throws tcAPIException it throws the exception when error occurs.
    */
   private void updateAssignment(TaskDefinition taskDefinition)
            throws tcAPIException
   {

      // Only tcDataSetException and NumberFormatException are translated below; tcAPIExceptions
      // raised inside pass through unchanged. Rows already deleted or saved before a failure are
      // not reverted by this method.
      try
      {

         tcMAV mavObj;
         tcRML rmlObj;
         String advKey = "";
         String rmlKey = "";
         String mavKey = "";
         String taskKey = taskDefinition.getKey();

         // Nothing is read or written when the task has no key. TaskAssignmentError is thrown with
         // the task name as its only return parameter.
         if ((taskKey == null) || (taskKey.equals("")))
         {
            // the error message to be inserted in the log file
            String logErrMsg = "Error occurred while processing task assignment for " +
                               "task " + taskDefinition.getName() + ", Task key is null";

            // Logging the error
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                      "tcWorkflowDefinitionOperationsBean/updateAssignment", logErrMsg));


            HashMap error_params = new HashMap();
  error_params.put("task",taskDefinition.getName());

           tcAPIException e = new tcAPIException("TaskAssignmentError", "Error occurred while processing task assignments for " +
                                                      "task " +
                                                      taskDefinition.getName());
            e.setReturnValue(error_params);
            throw e;
         }

         String queryString = "";
         // toNumericKey parses the key as a long, so "  042 " becomes 42. A non-numeric key raises
         // NumberFormatException, which the catch at the end turns into TaskAssignmentError.
         queryString = "select rml_key,rul_key,rml_rowver " +
                       "from rml where mil_key = " + toNumericKey(taskKey);

         tcDataSet ds = new tcDataSet();
         ds.setQuery(getDataBase(), queryString);
         ds.executeQuery();

         // Hashmap to hold the key of the existing records and the corresponding row number
         // in the query result
         HashMap keyHash = new HashMap();

         // keyHash maps each stored rml_key to its row index, so the same result set can be
         // revisited by key later.
         for (int i = 0; i < ds.getRowCount(); i++)
         {
        	 ds.goToRow(i);
             keyHash.put(ds.getString("rml_key"), new Integer(i));
         }

         // Holds the keys of the task assignments of the definition
         Vector assignmentKeys = new Vector();

         // The values are TaskAssignment objects; the map keys serve only to order them.
         HashMap taskassgn = taskDefinition.getTaskAssignments();
         Object[] obj = taskassgn.keySet().toArray();

         // Sorting fixes the order in which assignments are processed, so inserts happen in the
         // same order on every call. The map keys must be mutually comparable or Arrays.sort
         // throws ClassCastException.
         Arrays.sort(obj);
         TaskAssignment ta = null;

         // Iterate through all the TaskAssignment Objects
         for (int i = 0; i < obj.length; i++)
         {
            ta = (TaskAssignment) taskassgn.get(obj[i]);
            // Only assignments already stored carry a key. New ones with a null key are inserted
            // later and never count as existing in the deletion check.
            if (null != ta.getKey())
               assignmentKeys.add(ta.getKey());
         }

         // All deletions of dropped assignments finish before any assignment is inserted or
         // updated. The iteration order over keyHash is unspecified.
         Iterator iterator = keyHash.keySet().iterator();

         // Iterate through all the existing records for the rule , task
         while (iterator.hasNext())
         {
            rmlKey = (String) iterator.next();

            // keyHash iteration order is unrelated to row order, so the cursor is placed on this
            // key's row before rul_key and rml_rowver are read.
            ds.goToRow(((Integer) keyHash.get(rmlKey)).intValue());

            // To get the rule name
            String rulname = "select rul_key,rul_name from rul where rul_key = " +
                             ds.getString("rul_key");
            tcDataSet rs1 = new tcDataSet();
            rs1.setQuery(getDataBase(), rulname);
            rs1.executeQuery();

            String ruleName = "";
            // The loop always reads row 0, so ruleName is the first row's name, or stays empty
            // when the rule is not found. It is used only in error messages.
            for (int k = 0; k < rs1.getRowCount(); k++)
            {
               rs1.goToRow(0);
               ruleName = rs1.getString("rul_name");
            }

            String rmlRul = ds.getString("rul_key");

            // Existing assignments that are no longer in the definition are deleted
            if (!rmlRul.equals("1") && !assignmentKeys.contains(rmlKey))
            {
                  // The mappings point at the assignment through rml_key, so they are deleted
                  // before the assignment row itself.
                  String getMappingQuery = "select mav.mav_key, " +
                                           "mav.mil_key, " +
                                           "mav.adv_key, " +
                                           "mav.mav_rowver " +
                                           "from mav " +
                                           "where mav.mil_key=" + toNumericKey(taskKey) + " and mav.rml_key=" +
                                           toNumericKey(rmlKey);

                  tcDataSet mavDs = new tcDataSet();
                  mavDs.setQuery(getDataBase(), getMappingQuery);
                  mavDs.executeQuery();

                  for (int j = 0; j < mavDs.getRowCount(); j++)
                  {
                     mavDs.goToRow(j);
                     advKey = mavDs.getString("adv_key");
                     mavKey = mavDs.getString("mav_key");

                     mavObj = new tcMAV(this, 
                           mavKey, 
                           taskKey, 
                           advKey, 
                           mavDs.getByteArray("mav_rowver"));

                     // When a delete or save fails, rejections are reported before errors, and
                     // only the first entry's code and description become the exception. If both
                     // lists are empty, a fixed error code is thrown instead. The bean is detached
                     // as error receiver before anything is thrown.
                     if (!mavObj.delete())
                     {
                        tcError[] maoerrors = mavObj.getRejections();
                        tcError[] maoerrors1 = mavObj.getErrors();
                        mavObj.removeErrorReceiver(this);

                        // To get the  name of the adapter variable
                        String adVar = "select adv_key,adv_name from adv where adv_key = " +
                                       advKey;
                        tcDataSet advList = new tcDataSet();
                        advList.setQuery(getDataBase(), adVar);
                        advList.executeQuery();

                        String adapterVariableName = "";
                        for (int k = 0; k < advList.getRowCount(); k++)
                        {
                           advList.goToRow(0);
                           adapterVariableName = advList.getString("adv_name");
                        }

                        // These keys ("task", "assignment", "adapterVariableName") are returned to
                        // the caller through setReturnValue on every failure path that names an
                        // adapter variable.
                        HashMap error_params = new HashMap();
                        error_params.put("task",taskDefinition.getName());
                        error_params.put("assignment",ruleName);
                        error_params.put("adapterVariableName",adapterVariableName);

                        if (maoerrors.length > 0)
                        {

                           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                     "maoErrors:" + maoerrors[0].isDescription));

                           tcAPIException te = new tcAPIException(maoerrors[0].isCode + "",
                                                                  maoerrors[0].isDescription +
                                                                  "");
                           te.setReturnValue(error_params);
                           throw te;
                        }

                        else if (maoerrors1.length > 0)
                        {

                           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                     "maoErrors1:" + maoerrors1[0].isDescription));

                           tcAPIException te1 = new tcAPIException(maoerrors1[0].isCode +
                                                                   "",
                                                                   maoerrors1[0].isDescription +
                                                                   "");
                           te1.setReturnValue(error_params);
                           throw te1;
                        }

                        // the error message to be inserted in the log file
                        String logErrMsg = "Error occurred while deletion of adapter variable during " +
                                           "updating task assignment for rule " + ruleName +
                                           " for task " + taskDefinition.getName();

                        // Logging the error
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment", logErrMsg));

                        tcAPIException e = new tcAPIException("UpdateTaskAssignmentDeleteAdapterVariableError",
                                                              "Error occurred while deletion of adapter variable during " +
                                                              "updating task assignment for rule " +
                                                              ruleName + " for task " +
                                                              taskDefinition.getName());
                        e.setReturnValue(error_params);
                        throw e;
                     }

                  } // End for loop to delete the adapter mappings connected to that rule of that task

                  // delete the existing record
                  rmlObj = new tcRML(this, 
                        ds.getString("rul_key"), 
                        taskKey, 
                        ds.getByteArray("rml_rowver"));

                  // The assignment row is deleted by rule key, task key and the row version read
                  // with it. The error handling is the same as for its mappings.
                  if (!rmlObj.delete())
                  {
                     tcError[] deerrors = rmlObj.getRejections();
                     tcError[] deerrors1 = rmlObj.getErrors();
                     rmlObj.removeErrorReceiver(this);

                     HashMap error_params = new HashMap();
                     error_params.put("task",taskDefinition.getName());
                     error_params.put("assignment",ruleName);

                     if (deerrors.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors:" + deerrors[0].isDescription));

                        tcAPIException te = new tcAPIException(deerrors[0].isCode + "",
                                                               deerrors[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;
                     }

                     else if (deerrors1.length > 0)
                     {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors1:" + deerrors1[0].isDescription));

                        tcAPIException te1 = new tcAPIException(deerrors1[0].isCode + "",
                                                                deerrors1[0].isDescription + "");
                        te1.setReturnValue(error_params);
                        throw te1;
                     }

                     // the error message to be inserted in the log file
                     String logErrMsg = "Error occurred while updating task assignment for task " +
                                        taskDefinition.getName();

                     // Logging the error
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               logErrMsg));

                     tcAPIException e = new tcAPIException("DeleteTaskAssignmentError",
                                                           "Error occurred while deleting task assignment for " +
                                                           "rule " + ruleName +
                                                           " for task " +
                                                           taskDefinition.getName());

                     e.setReturnValue(error_params);
                     throw e;

                  } // end if(!rmlObj.delete())

            }
         }

         /* .... while(iterator.hasNext()) */

         // Inserting or updating each TaskAssignment and its adapter mappings
         for (int i = 0; i < obj.length; i++)
         {
            ta = (TaskAssignment) taskassgn.get(obj[i]);

            // A null key means a new assignment to insert. A keyed assignment is saved only when
            // its key is among the stored rows; if it is not, nothing is saved for it, but its
            // mappings below are still synchronized.
            String taskAssnKey = ta.getKey();

            if (taskAssnKey == null)
            {
               // Inserting the TaskAssignment  if it is a new entry
               String adapterKey = ta.getAssignmentAdapterKey();
               String evtKey = "";
               String adapterStatus = "";

               // With a blank adapter key, evt_key and adp_status are stored as empty strings.
               if (adapterKey != null && !adapterKey.trim().equals(""))
               {
                  String eventKey1 = "select adp_key,evt_key from adp " +
                                     "where adp_key = " + toNumericKey(adapterKey);

                  tcDataSet adapter = new tcDataSet();
                  adapter.setQuery(getDataBase(), eventKey1);
                  adapter.executeQuery();

                  // If several adp rows come back, the last one's evt_key wins. With none, evtKey
                  // stays empty.
                  for (int j = 0; j < adapter.getRowCount(); j++)
                  {
                     adapter.goToRow(j);
                     evtKey = adapter.getString("evt_key");
                  }

                  adapterStatus = ta.getAdapterStatus();

                  // Only "ready" and "mappingIncomplete" are translated to their stored spellings.
                  // Any other status, including null, is stored as given.
                  if (adapterStatus != null &&
                      adapterStatus.equals("ready"))
                  {
                     adapterStatus = "Ready";
                  }

                  else if (adapterStatus != null &&
                           adapterStatus.equals("mappingIncomplete"))
                  {
                     adapterStatus = "Mapping Incomplete";
                  }
               }

               // A new row starts with an empty row version. After a successful save, the
               // generated rml_key is written back into the TaskAssignment. This changes the
               // caller's object and supplies the key the mapping query below depends on.
               rmlObj = new tcRML(this, 
                     ta.getRuleKey(), 
                     taskKey, 
                     new byte[0]);

               rmlObj.setString("evt_key", evtKey);
               rmlObj.setString("adp_status", adapterStatus);
               rmlObj.setString("emd_key", ta.getEmailTemplateKey());
               rmlObj.setString("rml_escalation_time", ta.getEscalationTime());
               rmlObj.setString("ugp_key", ta.getGroupKey());
               rmlObj.setString("rml_priority", ta.getPriority());
               rmlObj.setBoolean("rml_sendmail", ta.isSendEmail());
               rmlObj.setString("rml_target_type", ta.getTargetType());
               rmlObj.setString("usr_key", ta.getUserKey());

               if (!rmlObj.save())
               {
                  tcError[] rmlerrors = rmlObj.getRejections();
                  tcError[] rmlerrors1 = rmlObj.getErrors();
                  rmlObj.removeErrorReceiver(this);

                  HashMap error_params = new HashMap();
                  error_params.put("task",taskDefinition.getName());
                  error_params.put("assignment",ta.getRuleName());

                  if (rmlerrors.length > 0)
                  {

                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               "maoErrors:" + rmlerrors[0].isDescription));

                     tcAPIException te = new tcAPIException(rmlerrors[0].isCode + "",
                                                            rmlerrors[0].isDescription + "");
                     te.setReturnValue(error_params);
                     throw te;
                  }

                  else if (rmlerrors1.length > 0)
                  {
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               "maoErrors1:" + rmlerrors1[0].isDescription));

                     tcAPIException te1 = new tcAPIException(rmlerrors1[0].isCode + "",
                                                             rmlerrors1[0].isDescription + "");
                     te1.setReturnValue(error_params);
                     throw te1;
                  }

                  // the error message to be inserted in the log file
                  String logErrMsg = "Error occurred while creating task assignment for rule " +
                                     ta.getRuleName() + " for task " +
                                     taskDefinition.getName();

                  // Logging the error
                  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcWorkflowDefinitionOperationsBean/updateAssignment",
                            logErrMsg));

                  tcAPIException e = new tcAPIException("CreateTaskAssignmentError",
                					   "Error occurred while creating task assignment for " +
                                                                                                                  "rule " +
                                                                                                                  ta.getRuleName() +
                                                                                                                  " for task " +
                                                                                                                  taskDefinition.getName());
                  e.setReturnValue(error_params);
                  throw e;

               } // end if(!rmlObj.save())

               // Setting the key of the added TaskAssignment
               ta.setKey(rmlObj.getString("rml_key"));

            } // end if(taskAssnKey==null)
            else
            {
               // Updates the TaskAssignment if it is already stored

               if (keyHash.containsKey(taskAssnKey))
               {
                  String adapterKey = ta.getAssignmentAdapterKey();
                  String evtKey = "";
                  String adapterStatus = "";

                  if (adapterKey != null && !adapterKey.trim().equals(""))
                  {
                     String eventKey1 = "select adp_key,evt_key from adp " +
                                        "where adp_key = " + toNumericKey(adapterKey);

                     tcDataSet adapter = new tcDataSet();
                     adapter.setQuery(getDataBase(), eventKey1);
                     adapter.executeQuery();

                     for (int j = 0; j < adapter.getRowCount(); j++)
                     {
                        adapter.goToRow(j);
                        evtKey = adapter.getString("evt_key");
                     }

                     adapterStatus = ta.getAdapterStatus();

                     // This is the same status translation as for new assignments.
                     if (adapterStatus != null &&
                         adapterStatus.equals("ready"))
                     {
                        adapterStatus = "Ready";
                     }

                     else if (adapterStatus != null &&
                              adapterStatus.equals("mappingIncomplete"))
                     {
                        adapterStatus = "Mapping Incomplete";
                     }
                  }

                  // The deletion loop moved the cursor of ds, so this key's row is selected again
                  // before its row version is read.
                  ds.goToRow(((Integer) keyHash.get(taskAssnKey)).intValue());

                  // The row is built from the rule key and the stored row version of this
                  // assignment. rml_key is then set explicitly from the assignment key.
                  rmlObj = new tcRML(this, 
                        ta.getRuleKey(), 
                        taskKey, 
                        ds.getByteArray("rml_rowver"));

                  rmlObj.setString("rml_key", ta.getKey());
                  rmlObj.setString("evt_key", evtKey);
                  rmlObj.setString("adp_status", adapterStatus);
                  rmlObj.setString("emd_key", ta.getEmailTemplateKey());
                  rmlObj.setString("rml_escalation_time",
                                   ta.getEscalationTime());
                  rmlObj.setString("ugp_key", ta.getGroupKey());
                  rmlObj.setString("rml_priority", ta.getPriority());
                  rmlObj.setBoolean("rml_sendmail", ta.isSendEmail());
                  rmlObj.setString("rml_target_type", ta.getTargetType());
                  rmlObj.setString("usr_key", ta.getUserKey());

                  if (!rmlObj.save())
                  {
                     tcError[] rmlerrors = rmlObj.getRejections();
                     tcError[] rmlerrors1 = rmlObj.getErrors();
                     rmlObj.removeErrorReceiver(this);

                     HashMap error_params = new HashMap();
                     error_params.put("task",taskDefinition.getName());
                     error_params.put("assignment",ta.getRuleName());

                     if (rmlerrors.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors:" + rmlerrors[0].isDescription));

                        tcAPIException te = new tcAPIException(rmlerrors[0].isCode + "",
                                                               rmlerrors[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;
                     }

                     else if (rmlerrors1.length > 0)
                     {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors1:" + rmlerrors1[0].isDescription));

                        tcAPIException te1 = new tcAPIException(rmlerrors1[0].isCode + "",
                                                                rmlerrors1[0].isDescription + "");
                        te1.setReturnValue(error_params);
                        throw te1;
                     }

                     // the error message to be inserted in the log file
                     String logErrMsg = "Error occurred while updating task assignment for rule " +
                                        ta.getRuleName() + " for task " +
                                        taskDefinition.getName();

                     // Logging the error
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               logErrMsg));

                     tcAPIException e = new tcAPIException("UpdateTaskAssignmentError",
                        								   "Error occurred while updating task assignment for " +
                                                                                                                          "rule " +
                                                                                                                          ta.getRuleName() +
                                                                                                                          " for task " +
                                                                                                                          taskDefinition.getName());

                     e.setReturnValue(error_params);
                     throw e;
                  }

               }

               // end for taskAssn modified
            }

            // This runs for every assignment, new or existing. ta.getKey() is the stored key here,
            // set just above for new ones.
            String getMappingQuery = "select mav.mav_key, " +
                                     "mav.mil_key, " + "mav.adv_key, " +
                                     "mav.mav_map_to, " +
                                     "mav.mav_map_qualifier, " +
                                     "mav.mav_map_value, " +
                                     "mav.mav_display_value, " +
                                     "mav.mav_field_length, " +
                                     "mav.mav_udf, " + "mav.spd_key, " +
                                     "mav.svd_key," +
                                     "mav.svr_key, " +
                                     "mav.mav_map_old_value, " +
                                     "mav.mav_map_child_table_name, " +
                                     "mav.mav_rowver " + "from mav " +
                                     "where mav.mil_key=" + toNumericKey(taskKey) +
                                     " and mav.rml_key=" +
                                     toNumericKey(ta.getKey());

            tcDataSet mavDs = new tcDataSet();
            mavDs.setQuery(getDataBase(), getMappingQuery);
            mavDs.executeQuery();

            HashSet aaMappings = ta.getAssignmentAdapterMappings();

            // A null mapping set counts as empty, so every stored mapping of this assignment is
            // deleted and none is inserted.
            if (aaMappings == null)
            {
               aaMappings = new HashSet();
            }

            AdapterMapping aam = null;

            for (int j = 0; j < mavDs.getRowCount(); j++)
            {
               mavDs.goToRow(j);
               advKey = mavDs.getString("adv_key");
               mavKey = mavDs.getString("mav_key");

               // Only the first mapping in HashSet order with this adapter variable key is
               // considered. aam is reset to null for every non-matching entry, so after the loop
               // it is non-null exactly when remove is true.
               boolean remove = false;
               boolean update = false;
               String temp_akey;
               String temp_mkey;
               aam = null;

               // Used Iterator to get the corresponding AdapterMapping for the adapterVariableKey
               for (Iterator it1 = aaMappings.iterator(); it1.hasNext();)
               {
                   aam = (AdapterMapping) it1.next();

                  temp_akey = aam.getAdapterVariableKey();
                  temp_mkey = aam.getKey();

                  if (temp_akey == null||!(temp_akey.equals(advKey)))
                  {
                	  aam = null;
                	  continue;
                  }

                  remove = true;

                  if (temp_mkey != null && temp_mkey.equals(mavKey))
                  {
                     update = true;
                  }

                  break;

               }

               // A stored mapping row is deleted unless a definition mapping has the same adapter
               // variable key and also the same mapping key. Because update is only set after
               // remove, this test equals !update. Example: a stored row with adv 7 / mav 30
               // against a mapping with adv 7 and key 31 gives remove=true and update=false, so
               // the row is deleted and not rewritten.
               if ((remove == false) || (update == false))
               {
                  // delete the existing record in MAV of DB
                  mavObj = new tcMAV(this, 
                        mavKey, 
                        taskKey, 
                        advKey, 
                        mavDs.getByteArray("mav_rowver"));

                  if (!mavObj.delete())
                  {
                     tcError[] maoerrors = mavObj.getRejections();
                     tcError[] maoerrors1 = mavObj.getErrors();
                     mavObj.removeErrorReceiver(this);

                     // TO get the name of the adapter variable
                     String adVar = "select adv_key,adv_name " +
                                    "from adv where adv_key = " + advKey;

                     tcDataSet advList = new tcDataSet();
                     advList.setQuery(getDataBase(), adVar);
                     advList.executeQuery();

                     String adapterVariableName = "";

                     for (int i1 = 0; i1 < advList.getRowCount(); i1++)
                     {
                        advList.goToRow(0);
                        adapterVariableName = advList.getString("adv_name");
                     }

                     HashMap error_params = new HashMap();
                     error_params.put("task",taskDefinition.getName());
                     error_params.put("assignment",ta.getRuleName());
                     error_params.put("adapterVariableName",adapterVariableName);


                     if (maoerrors.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors:" + maoerrors[0].isDescription));

                        tcAPIException te = new tcAPIException(maoerrors[0].isCode + "",
                                                               maoerrors[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;

                     }

                     else if (maoerrors1.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors1:" + maoerrors1[0].isDescription));

                        tcAPIException te1 = new tcAPIException(maoerrors1[0].isCode + "",
                                                                maoerrors1[0].isDescription + "");
                        te1.setReturnValue(error_params);
                        throw te1;
                     }

                     // the error message to be inserted in the log file
                     String logErrMsg = "Error occurred while deletion of adapter variable during " +
                                        "updating task assignment for rule " +
                                        ta.getRuleName() + " for task " +
                                        taskDefinition.getName();

                     // Logging the error
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               logErrMsg));

                     tcAPIException e = new tcAPIException("UpdateTaskAssignmentDeleteAdapterVariableError",
                                                           "Error occurred while deletion of adapter variable during " +
                                                           "updating task assignment for rule " +
                                                           ta.getRuleName() +
                                                           " for task " +
                                                           taskDefinition.getName());
                     e.setReturnValue(error_params);
                     throw e;

                  }

               } 


               // update implies aam is non-null. The stored row is rewritten from the mapping
               // whether or not isMapped() is set, and mav_udf is always cleared.
               if (update && aam!=null)
               {
                  mavObj = new tcMAV(this, 
                        mavKey, 
                        taskKey, 
                        advKey, 
                        mavDs.getByteArray("mav_rowver"));

                  mavObj.setString("mav_key", mavKey);
                  mavObj.setString("mil_key", taskKey);
                  mavObj.setString("adv_key", advKey);
                  mavObj.setString("rml_key", ta.getKey());
                  mavObj.setString("mav_map_to", aam.getMapTo());
                  mavObj.setString("mav_map_qualifier",
                                   aam.getMappingQualifier());
                  mavObj.setString("mav_map_value", aam.getValue());
                  mavObj.setString("mav_display_value",
                                   aam.getDisplayValue());
                  mavObj.setString("mav_field_length",
                                   aam.getFieldLength());
                  mavObj.setString("mav_udf", "");
                  mavObj.setString("spd_key",
                                   aam.getItResourceDefPropertyKey());
                  mavObj.setString("svd_key", aam.getItResourceDefKey());
                  mavObj.setString("svr_key", aam.getItResourceKey());
                  mavObj.setString("mav_map_old_value",
                                   aam.getOldValue());
                  mavObj.setString("mav_map_child_table_name",
                                   aam.getChildTableName());

                  if (!mavObj.save())
                  {
                     tcError[] maoerrors = mavObj.getRejections();
                     tcError[] maoerrors1 = mavObj.getErrors();
                     mavObj.removeErrorReceiver(this);

                     // To get the name of the adapter variable
                     String adVar = "select adv_key,adv_name " +
                                    "from adv where adv_key = " + advKey;

                     tcDataSet advList = new tcDataSet();
                     advList.setQuery(getDataBase(), adVar);
                     advList.executeQuery();

                     String adapterVariableName = "";

                     for (int i1 = 0; i1 < advList.getRowCount(); i1++)
                     {
                        advList.goToRow(0);
                        adapterVariableName = advList.getString("adv_name");
                     }

                     HashMap error_params = new HashMap();
                     error_params.put("task",taskDefinition.getName());
                     error_params.put("assignment",ta.getRuleName());
                     error_params.put("adapterVariableName",adapterVariableName);

                     if (maoerrors.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors:" + maoerrors[0].isDescription));

                        tcAPIException te = new tcAPIException(maoerrors[0].isCode + "",
                                                               maoerrors[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;

                     }

                     else if (maoerrors1.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors1:" + maoerrors1[0].isDescription));

                        tcAPIException te1 = new tcAPIException(maoerrors1[0].isCode + "",
                                                                maoerrors1[0].isDescription + "");
                        te1.setReturnValue(error_params);
                        throw te1;
                     }

                     // the error message to be inserted in the log file
                     String logErrMsg = "Error occurred while updating of adapter variable during " +
                                        "updating task assignment for rule " +
                                        ta.getRuleName() + " for task " +
                                        taskDefinition.getName();

                     // Logging the error
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               logErrMsg));

                     tcAPIException e = new tcAPIException("UpdateTaskAssignmentUpdateAdapterVariableError",
                                                           "Error occurred while updating of adapter variable during " +
                                                           "updating task assignment for rule " +
                                                           ta.getRuleName() +
                                                           " for task " +
                                                           taskDefinition.getName());
                     e.setReturnValue(error_params);
                     throw e;
                  }
               }

            }

            Iterator it = aaMappings.iterator();
            AdapterMapping aam_1;

            // New Mappings not included in the record
            while (it.hasNext())
            {
               aam_1 = (AdapterMapping) it.next();
               advKey = aam_1.getAdapterVariableKey();

               // Only mapped entries without a key are inserted. A mapping that carries a key is
               // never inserted here, even when no stored row matched it.
               if (aam_1.isMapped())
               {
                  if (aam_1.getKey() == null || aam_1.getKey().equals(""))
                  {
                     // A new mapping has no key and an empty row version. The task, variable and
                     // assignment keys are set as fields instead.
                     mavObj = new tcMAV(this, null, null, 
                    		 null, new byte[0]);

                     mavObj.setString("mil_key", taskKey);
                     mavObj.setString("adv_key", advKey);
                     mavObj.setString("rml_key", ta.getKey());
                     mavObj.setString("mav_map_to", aam_1.getMapTo());
                     mavObj.setString("mav_map_qualifier", aam_1.getMappingQualifier());
                     mavObj.setString("mav_map_value", aam_1.getValue());
                     mavObj.setString("mav_display_value",aam_1.getDisplayValue());
                     mavObj.setString("mav_field_length",aam_1.getFieldLength());

                     mavObj.setString("mav_udf", "");
                     mavObj.setString("spd_key",aam_1.getItResourceDefPropertyKey());
                     mavObj.setString("svd_key", aam_1.getItResourceDefKey());
                     mavObj.setString("svr_key", aam_1.getItResourceKey());
                     mavObj.setString("mav_map_old_value",aam_1.getOldValue());
                     mavObj.setString("mav_map_child_table_name",aam_1.getChildTableName());

                     if (!mavObj.save())
                     {
                        tcError[] maoerrors = mavObj.getRejections();
                        tcError[] maoerrors1 = mavObj.getErrors();
                        mavObj.removeErrorReceiver(this);

                        // To get the name of the adapter variable
                        String adVar = "select adv_key,adv_name from adv " +
                                       "where adv_key = " + toNumericKey(advKey);

                        tcDataSet advList = new tcDataSet();
                        advList.setQuery(getDataBase(), adVar);
                        advList.executeQuery();

                        String adapterVariableName = "";

                        for (int i1 = 0; i1 < advList.getRowCount(); i1++)
                        {
                           advList.goToRow(0);
                           adapterVariableName = advList.getString("adv_name");
                        }

                        HashMap error_params = new HashMap();
                        error_params.put("task",taskDefinition.getName());
                        error_params.put("assignment",ta.getRuleName());
                        error_params.put("adapterVariableName",adapterVariableName);

                        if (maoerrors.length > 0)
                        {

                           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                     "maoErrors:" + maoerrors[0].isDescription));

                           tcAPIException te = new tcAPIException(maoerrors[0].isCode + "",
                                                                  maoerrors[0].isDescription +
                                                                  "");
                           te.setReturnValue(error_params);
                           throw te;

                        }

                        else if (maoerrors1.length > 0)
                        {

                           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                     "maoErrors1:" + maoerrors1[0].isDescription));

                           tcAPIException te1 = new tcAPIException(maoerrors1[0].isCode +
                                                                   "",
                                                                   maoerrors1[0].isDescription +
                                                                   "");
                           te1.setReturnValue(error_params);
                           throw te1;
                        }

                        // the error message to be inserted in the log file
                        String logErrMsg = "Error occurred while inserting adapter variable during " +
                                           "updating task assignment for rule " +
                                           ta.getRuleName() + " for task " +
                                           taskDefinition.getName();

                        // Logging the error
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  logErrMsg));

                        tcAPIException e = new tcAPIException("UpdateTaskAssignmentInsertAdapterVariableError",
                                                              "Error occurred while inserting adapter variable during " +
                                                              "updating task assignment for rule " +
                                                              ta.getRuleName() +
                                                              " for task " +
                                                              taskDefinition.getName());
                        e.setReturnValue(error_params);
                        throw e;

                     }

                  } // if key is null or empty

               }

            }

         }

         /* ...... for Loop Ends in TaskAssignment ..*/

         return;
      } // end try
      catch (tcDataSetException e)
      {
         // The underlying message is logged with the exception, but the thrown TaskAssignmentError
         // carries only the task name.
         apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   "tcWorkflowDefinitionOperationsBean/updateAssignment",
                   "Error occurred while processing task assignment for " +
                   "task " + taskDefinition.getName(),
                   e.getMessage()),
                   e);

         HashMap error_params = new HashMap();
  error_params.put("task",taskDefinition.getName());

      	tcAPIException te = new tcAPIException("TaskAssignmentError", "Error occurred while processing task assignments for " +
                                              "task " + taskDefinition.getName());
            te.setReturnValue(error_params);
            throw te;

      }
      catch (NumberFormatException e)
      {
         // A non-numeric key ends here with the same generic error as a data-set failure.
         apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   "tcWorkflowDefinitionOperationsBean/updateAssignment",
                   "Error occurred while processing task assignment for " +
                   "task " + taskDefinition.getName(),
                   e.getMessage()),
                   e);

         HashMap error_params = new HashMap();
         error_params.put("task",taskDefinition.getName());

         tcAPIException te = new tcAPIException("TaskAssignmentError", "Error occurred while processing task assignments for " +
                                              "task " + taskDefinition.getName());
         te.setReturnValue(error_params);
         throw te;
      }

   }

   /**
    * Returns the numeric database key in its canonical form for use in a query.
    * @param key the key value, may be null
    * @return the key as a number string, or null if the key is null
    * @throws NumberFormatException if the key is not a number
    */
   private static String toNumericKey(String key)
   {
      // Example: " 0017" gives "17". Values with non-digit characters or outside the long range
      // throw NumberFormatException, which is declared and not caught here.
      return key == null ? null : String.valueOf(Long.parseLong(key.trim()));
   }

}

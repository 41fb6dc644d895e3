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
import javax.ejb.SessionBean;

/**
 * This class implements the <code>SessionBean</code> interface.
 * It provides the actual implementation of the
 * <code>tcWorkflowDefinitionOperationsIntf</code> interface declarations.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf {
  //Get Logger
        private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * @param task
     * @throws tcAPIException
     */
    private void updateAssignment(TaskDefinition task) throws tcAPIException {
        String escalationInterval;
        String emailTemplateKey;
        String priority;
        String userKey;
        String groupKey;
        String targetType;
        String ruleName;
        String assignmentAdapterKey;
        String milKey="";
        String rmlKeyFromDb;

        String msQueryString;
        tcDataSet dataSet;
        tcDataSet rulDataSet;
        tcDataSet mavDataSet;
        tcDataSet adpDataSet;
        tcDataSet advDataSet;
        java.util.HashMap dbKeys;
        java.util.Vector keys;

        try {
            // - retrieve the existing rul's of the task from Xellerate
            // - if a rul is found in the list that is not in the vo, delete this rul from Xellerate
            // -  for a rul that has changed, update the rul record
            // for a new rul, add it to the rul table
            milKey = task.getKey();

            // A null or empty task key is rejected before any query runs, because every row read
            // or written below is tied to it.
            if(milKey==null || milKey.equals(""))
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while processing task assignment for task " + task.getName() + ", Task key is null"));
              HashMap objectMapToSend = new HashMap();
              objectMapToSend.put("task", task.getName());
              tcAPIException e = new tcAPIException("TaskAssignmentError","Error occurred while processing task assignments for task " + task.getName());
              e.setReturnValue(objectMapToSend);
              throw e;
            }
            // The task key goes through numericKey, so a non-numeric key fails with
            // TaskAssignmentError before the query is built.
            msQueryString = "select rml_key,rul_key,rml_rowver from rml where mil_key = " + numericKey(milKey, task);
            dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), msQueryString);
            dataSet.executeQuery();
            // Maps each stored rml_key to its row index in dataSet, so later steps can move back
            // to that row for rul_key and rml_rowver. A repeated rml_key would keep only the last
            // row index.
            dbKeys = new java.util.HashMap();
            for (int i = 0; i < dataSet.getRowCount(); i++) {
                dataSet.goToRow(i);
                dbKeys.put(dataSet.getString("rml_key"), new Integer(i));
            }
            keys = new java.util.Vector();
            HashMap assignments = task.getTaskAssignments();
            Object[] priorityArray;
            TaskAssignment assigment;
            // Assignments are handled in ascending order of their map keys, both here and in the
            // save loop at 193. All keys must be mutually comparable, or Arrays.sort throws
            // ClassCastException.
            priorityArray = assignments.keySet().toArray();
            Arrays.sort(priorityArray);
            for (int i = 0; i < priorityArray.length; i++) {
                assigment = (TaskAssignment)assignments.get(priorityArray[i]);

                // Assignments without a key have not been stored yet. They are left out of keys,
                // which lists only the stored assignments the object still holds.
                if (assigment.getKey() != null)
                    keys.add(assigment.getKey());
            }
            Iterator iterator = dbKeys.keySet().iterator();
            while ( iterator.hasNext() ) {
               String key = (String)iterator.next();
               final int rowIndex = ((Integer)dbKeys.get(key)).intValue();

               dataSet.goToRow(rowIndex);
               msQueryString = "select rul_key,rul_name from rul where rul_key = " + dataSet.getString("rul_key");
               rulDataSet = new tcDataSet();
               rulDataSet.setQuery(getDataBase(), msQueryString);
               rulDataSet.executeQuery();
               // The rule name is read only to label error messages. It stays empty when no rul
               // row exists.
               ruleName = "";
               if(rulDataSet.getRowCount()>0)
               {
                    rulDataSet.goToRow(0);
                    ruleName = rulDataSet.getString("rul_name");
               }
               // Stored assignments are deleted only when their rml_key is absent from the
               // object's keys. A row whose rul_key is the string "1" is always kept, whatever the
               // object holds. The test compares text, so "01" does not count as "1".
               if (!dataSet.getString("rul_key").equals("1") && !keys.contains(key)) {
                    // Mapping rows that point at this assignment through rml_key are deleted
                    // before the assignment row itself. This ensures no mapping is left referring
                    // to a removed assignment. The first failure stops the method, leaving the
                    // assignment row in place.
                    msQueryString = "select mav.mav_key, mav.mil_key, mav.adv_key, mav.mav_rowver from mav where mav.mil_key="+numericKey(milKey, task)+" and mav.rml_key="+key;
                    mavDataSet = new tcDataSet();
                    mavDataSet.setQuery(getDataBase(), msQueryString);
                    mavDataSet.executeQuery();
                    String dbAdvKey;
                    String dbMavKey;
                    for(int m=0;m<mavDataSet.getRowCount();m++)
                    {
                       mavDataSet.goToRow(m);
                       dbAdvKey = mavDataSet.getString("adv_key");
                       dbMavKey = mavDataSet.getString("mav_key");
                       // The mapping row's own row version, read in the same query, is passed to
                       // the data object.
                       tcMAV dataObject = new tcMAV(this,dbMavKey,milKey,dbAdvKey,mavDataSet.getByteArray("mav_rowver"));
                       if(!dataObject.delete())
                       {
                            // Rejections take precedence over errors, and only the first entry of
                            // either list is reported. If both lists are empty, a generic error
                            // code is thrown instead.
                            tcError maoErrors[] = dataObject.getRejections();
                            tcError maoErrors1[] = dataObject.getErrors();
                            // The bean is detached as error receiver before throwing, because the
                            // data object is not used again.
                            dataObject.removeErrorReceiver(this);

                            // The adapter variable name is looked up only for the error map. It is
                            // empty if no adv row is found.
                            msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
                            advDataSet = new tcDataSet();
                            advDataSet.setQuery(getDataBase(), msQueryString);
                            advDataSet.executeQuery();
                            String adapterVariableName = "";
                            if(advDataSet.getRowCount()>0)
                            {
                                advDataSet.goToRow(0);
                                adapterVariableName = advDataSet.getString("adv_name");
                            }
                            // The returned map names the task, the assignment and the adapter
                            // variable, so the caller can tell which item failed.
                            HashMap objectMapToSend = new HashMap();
                            objectMapToSend.put("task", task.getName());
                            objectMapToSend.put("assignment", ruleName);
                            objectMapToSend.put("adapterVariableName", adapterVariableName);

                            if (maoErrors.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            if (maoErrors1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            //no errors occurred, add generic error
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while deletion of adapter variable during updating task assignment for rule " + ruleName + " for task " + task.getName()));
                            tcAPIException e = new tcAPIException("UpdateTaskAssignmentDeleteAdapterVariableError","Error occurred while deletion of adapter variable during updating task assignment for rule " + ruleName + " for task " + task.getName());
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                       }
                    }
                    // The assignment record is addressed by its rule key plus the task key, not by
                    // rml_key. The same pair is used when creating and updating below.
                    final tcRML rulObj = new tcRML(this, dataSet.getString("rul_key"), milKey, dataSet.getByteArray("rml_rowver"));
                    if (!rulObj.delete()) {
                        tcError maoErrors[] = rulObj.getRejections();
                        tcError maoErrors1[] = rulObj.getErrors();
                        rulObj.removeErrorReceiver(this);
                        HashMap objectMapToSend = new HashMap();
                        objectMapToSend.put("task", task.getName());
                        objectMapToSend.put("assignment", ruleName);

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                        if (maoErrors1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                        //no errors occurred, add generic error
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while updating task assignment for task " + task.getName()));
                        tcAPIException e = new tcAPIException("DeleteTaskAssignmentError","Error occurred while deleting task assignment for rule " + ruleName + " for task " + task.getName());
                        e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                        throw e;
                    }
                }
            }
            for (int i = 0; i < priorityArray.length; i++)
            {
                assigment = (TaskAssignment)assignments.get(priorityArray[i]);
                emailTemplateKey = assigment.getEmailTemplateKey();
                escalationInterval = assigment.getEscalationTime();
                groupKey = assigment.getGroupKey();
                priority = assigment.getPriority();
                targetType = assigment.getTargetType();
                userKey = assigment.getUserKey();
                assignmentAdapterKey = assigment.getAssignmentAdapterKey();
                rmlKeyFromDb = assigment.getKey();
                // A null key marks a new assignment. It is inserted with an empty row version.
                if (rmlKeyFromDb == null)
                {
                    String assignmentAdapterStatus = "";
                    String evt_Key = "";
                    // With a null or blank adapter key, evt_key and adp_status are stored as empty
                    // strings and the adapter status in the object is ignored.
                    if(!(assignmentAdapterKey==null) && !(assignmentAdapterKey.trim().equals("")))
                    {
                        msQueryString = "select adp_key,evt_key from adp where adp_key = " + numericKey(assignmentAdapterKey, task);
                        adpDataSet = new tcDataSet();
                        adpDataSet.setQuery(getDataBase(), msQueryString);
                        adpDataSet.executeQuery();
                        // If several adp rows come back, the last row's evt_key wins. With none,
                        // evt_key stays empty.
                        for(int k=0;k<adpDataSet.getRowCount();k++)
                        {
                            adpDataSet.goToRow(k);
                            evt_Key = adpDataSet.getString("evt_key");
                        }
                        assignmentAdapterStatus = assigment.getAdapterStatus();
                        // Only the values "ready" and "mappingIncomplete" are translated, to
                        // "Ready" and "Mapping Incomplete". Any other value, including null, is
                        // stored as given.
                        if (assignmentAdapterStatus != null && assignmentAdapterStatus.equals("ready"))
                            assignmentAdapterStatus = "Ready";
                        else
                            if (assignmentAdapterStatus != null && assignmentAdapterStatus.equals("mappingIncomplete"))
                                assignmentAdapterStatus = "Mapping Incomplete";
                    }
                    // The record is addressed by rule key and task key. rml_key is left for the
                    // save to assign.
                    final tcRML dataObject = new tcRML(this,assigment.getRuleKey(),milKey,new byte[0]);
                    dataObject.setString("evt_key",evt_Key);
                    dataObject.setString("adp_status", assignmentAdapterStatus);
                    dataObject.setString("emd_key",emailTemplateKey);
                    dataObject.setString("rml_escalation_time",escalationInterval);
                    dataObject.setString("ugp_key",groupKey);
                    dataObject.setString("rml_priority",priority);
                    dataObject.setBoolean("rml_sendmail",assigment.isSendEmail());
                    dataObject.setString("rml_target_type",targetType);
                    dataObject.setString("usr_key",userKey);
                    if (!dataObject.save())
                    {
                        tcError maoErrors[] = dataObject.getRejections();
                        tcError maoErrors1[] = dataObject.getErrors();
                        dataObject.removeErrorReceiver(this);
                        HashMap objectMapToSend = new HashMap();
                        objectMapToSend.put("task", task.getName());
                        objectMapToSend.put("assignment", assigment.getRuleName());

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                        if (maoErrors1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                        //no errors occurred, add generic error
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while creating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                        tcAPIException e = new tcAPIException("CreateTaskAssignmentError","Error occurred while creating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                        e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                        throw e;
                    }
                    String rml_key = dataObject.getString("rml_key");
                    // Writing the generated rml_key back into the assignment is required before
                    // the mapping pass below. That query and every mapping row saved for this
                    // assignment use assigment.getKey(), which was null until now.
                    assigment.setKey(rml_key);
                } else
                if (dbKeys.containsKey(rmlKeyFromDb))
                {
                  String assignmentAdapterStatus = "";
                  String evt_Key = "";
                  if(!(assignmentAdapterKey==null) && !(assignmentAdapterKey.trim().equals("")))
                  {
                      msQueryString = "select adp_key,evt_key from adp where adp_key = " + numericKey(assignmentAdapterKey, task);
                      adpDataSet = new tcDataSet();
                      adpDataSet.setQuery(getDataBase(), msQueryString);
                      adpDataSet.executeQuery();
                      for(int k=0;k<adpDataSet.getRowCount();k++)
                      {
                            adpDataSet.goToRow(k);
                            evt_Key = adpDataSet.getString("evt_key");
                      }
                      assignmentAdapterStatus = assigment.getAdapterStatus();
                      // The status is translated the same way as for new assignments: "ready"
                      // becomes "Ready", "mappingIncomplete" becomes "Mapping Incomplete", and
                      // anything else is kept.
                      if (assignmentAdapterStatus != null && assignmentAdapterStatus.equals("ready"))
                             assignmentAdapterStatus = "Ready";
                      else
                             if (assignmentAdapterStatus != null && assignmentAdapterStatus.equals("mappingIncomplete"))
                                 assignmentAdapterStatus = "Mapping Incomplete";
                  }
                  // Rows are found by index in the first result set. That set has not been
                  // re-queried since dbKeys was built, so the index still points at this
                  // assignment's row and its rml_rowver.
                  final int rowIndex = ((Integer)dbKeys.get(rmlKeyFromDb)).intValue();

                  dataSet.goToRow(rowIndex);
                  // The row version read with the assignment is passed along with the rule and
                  // task keys.
                  final tcRML dataObject = new tcRML(this,assigment.getRuleKey(),milKey,dataSet.getByteArray("rml_rowver"));
                  // rml_key is set explicitly so the save updates the existing row instead of
                  // creating a new one.
                  dataObject.setString("rml_key",assigment.getKey());
                  dataObject.setString("evt_key",evt_Key);
                  dataObject.setString("adp_status", assignmentAdapterStatus);
                  dataObject.setString("emd_key",emailTemplateKey);
                  dataObject.setString("rml_escalation_time",escalationInterval);
                  dataObject.setString("ugp_key",groupKey);
                  dataObject.setString("rml_priority",priority);
                  dataObject.setBoolean("rml_sendmail",assigment.isSendEmail());
                  dataObject.setString("rml_target_type",targetType);
                  dataObject.setString("usr_key",userKey);
                  if (!dataObject.save())
                  {
                      tcError maoErrors[] = dataObject.getRejections();
                      tcError maoErrors1[] = dataObject.getErrors();
                      dataObject.removeErrorReceiver(this);
                      HashMap objectMapToSend = new HashMap();
                      objectMapToSend.put("task", task.getName());
                      objectMapToSend.put("assignment", assigment.getRuleName());

                      if (maoErrors.length > 0) {
                          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                          tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                          e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                          throw e;
                      }
                      if (maoErrors1.length > 0) {
                          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                          tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                          e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                          throw e;
                      }
                      //no errors occurred, add generic error
                      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                      tcAPIException e = new tcAPIException("UpdateTaskAssignmentError","Error occurred while updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                      e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                      throw e;
                  }
                }
                // Runs for every assignment, new or existing. By this point the assignment key
                // must be numeric, or numericKey throws TaskAssignmentError.
                msQueryString = "select mav.mav_key, mav.mil_key, mav.adv_key, mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, mav.mav_display_value, mav.mav_field_length, mav.mav_udf, mav.spd_key, mav.svd_key,mav.svr_key, mav.mav_map_old_value, mav.mav_map_child_table_name, mav.mav_rowver from mav where mav.mil_key="+numericKey(milKey, task)+" and mav.rml_key="+numericKey(assigment.getKey(), task);
                mavDataSet = new tcDataSet();
                mavDataSet.setQuery(getDataBase(), msQueryString);
                mavDataSet.executeQuery();
                HashSet adapterMappings =  assigment.getAssignmentAdapterMappings();
                // A null mapping set is treated as empty, so every stored mapping row of this
                // assignment is deleted.
                if (adapterMappings == null)
                    adapterMappings = new HashSet();
                Iterator mappingsIt;

                for (int m=0; m < mavDataSet.getRowCount(); m++)
                {
                   mavDataSet.goToRow(m);
                   String dbAdvKey = mavDataSet.getString("adv_key");
                   String dbMavKey = mavDataSet.getString("mav_key");
                   AdapterMapping adapterMapping = null;
                   boolean advFound = false;
                   boolean mavFound = false;
                   mappingsIt = adapterMappings.iterator();
                   while(mappingsIt.hasNext())
                   {
                       adapterMapping = (AdapterMapping)mappingsIt.next();
                       String variableKey = adapterMapping.getAdapterVariableKey();
                       String mavKey = adapterMapping.getKey();
                       // The search stops at the first mapping with the same adapter variable key,
                       // whether or not its mapping key matches. If the set holds two mappings for
                       // one variable, only the first one in HashSet iteration order is compared.
                       if(variableKey!=null && variableKey.equals(dbAdvKey))
                       {
                           advFound = true;
                           if(mavKey!=null && mavKey.equals(dbMavKey))
                           {
                               mavFound = true;
                           }
                           break;
                       }
                   }
                   // A stored mapping row is deleted when no mapping in the object names its
                   // variable, or when the mapping for that variable carries a different or null
                   // key.
                   if(!advFound || !mavFound)
                   {
                       final tcMAV dataObject = new tcMAV(this,dbMavKey,milKey,dbAdvKey,mavDataSet.getByteArray("mav_rowver"));
                       if(!dataObject.delete())
                       {
                            tcError maoErrors[] = dataObject.getRejections();
                            tcError maoErrors1[] = dataObject.getErrors();
                            dataObject.removeErrorReceiver(this);

                            msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
                            final tcDataSet advDataSet1 = new tcDataSet();
                            advDataSet1.setQuery(getDataBase(), msQueryString);
                            advDataSet1.executeQuery();
                            String adapterVariableName = "";
                            if(advDataSet1.getRowCount()>0)
                            {
                                advDataSet1.goToRow(0);
                                adapterVariableName = advDataSet1.getString("adv_name");
                            }
                            HashMap objectMapToSend = new HashMap();
                            objectMapToSend.put("task", task.getName());
                            objectMapToSend.put("assignment", assigment.getRuleName());
                            objectMapToSend.put("adapterVariableName", adapterVariableName);

                            if (maoErrors.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            if (maoErrors1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            //no errors occurred, add generic error
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while deletion of adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                            tcAPIException e = new tcAPIException("UpdateTaskAssignmentDeleteAdapterVariableError","Error occurred while deletion of adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                       }
                   }
                   // Update only when the stored mapping row's variable and key both match.
                   // Checking adapterMapping for null alone is not enough, because after a loop
                   // with no match it still holds the last mapping visited. Since mavFound implies
                   // advFound, a row is never both deleted above and updated here.
                   if(mavFound && adapterMapping!=null)
                   {
                      final tcMAV dataObject = new tcMAV(this,dbMavKey,milKey,dbAdvKey,mavDataSet.getByteArray("mav_rowver"));
                      dataObject.setString("mav_key",dbMavKey);
                      dataObject.setString("mil_key",milKey);
                      dataObject.setString("adv_key",dbAdvKey);
                      dataObject.setString("rml_key",assigment.getKey());
                      dataObject.setString("mav_map_to",adapterMapping.getMapTo());
                      dataObject.setString("mav_map_qualifier",adapterMapping.getMappingQualifier());
                      dataObject.setString("mav_map_value",adapterMapping.getValue());
                      dataObject.setString("mav_display_value",adapterMapping.getDisplayValue());
                      dataObject.setString("mav_field_length",adapterMapping.getFieldLength());
                      // mav_udf is always written as an empty string, whatever the mapping holds.
                      dataObject.setString("mav_udf","");
                      dataObject.setString("spd_key",adapterMapping.getItResourceDefPropertyKey());
                      dataObject.setString("svd_key",adapterMapping.getItResourceDefKey());
                      dataObject.setString("svr_key",adapterMapping.getItResourceKey());
                      dataObject.setString("mav_map_old_value", adapterMapping.getOldValue());
                      dataObject.setString("mav_map_child_table_name", adapterMapping.getChildTableName());
                      if (!dataObject.save())
                      {
                            tcError maoErrors[] = dataObject.getRejections();
                            tcError maoErrors1[] = dataObject.getErrors();
                            dataObject.removeErrorReceiver(this);

                            msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
                            final tcDataSet advDataSet1 = new tcDataSet();
                            advDataSet1.setQuery(getDataBase(), msQueryString);
                            advDataSet1.executeQuery();
                            String adapterVariableName = "";
                            if(advDataSet1.getRowCount()>0)
                            {
                                advDataSet1.goToRow(0);
                                adapterVariableName = advDataSet1.getString("adv_name");
                            }
                            HashMap objectMapToSend = new HashMap();
                            objectMapToSend.put("task", task.getName());
                            objectMapToSend.put("assignment", assigment.getRuleName());
                            objectMapToSend.put("adapterVariableName", adapterVariableName);

                            if (maoErrors.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            if (maoErrors1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            //no errors occurred, add generic error
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while updating of adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                            tcAPIException e = new tcAPIException("UpdateTaskAssignmentUpdateAdapterVariableError","Error occurred while updating of adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                   }
                   }
                }
                mappingsIt = adapterMappings.iterator();
                while(mappingsIt.hasNext())
                {
                    AdapterMapping adapterMapping = (AdapterMapping)mappingsIt.next();
                    String variableKey = adapterMapping.getAdapterVariableKey();
                    // Only mappings flagged as mapped and carrying no key are inserted. A mapping
                    // that has a key is never inserted here, even when no stored row with that key
                    // was found above. An unmapped mapping without a key is skipped.
                    if(adapterMapping.isMapped()&& (adapterMapping.getKey()==null || adapterMapping.getKey().equals("")))
                    {
                        // Keys are left null in the constructor and supplied by setString below.
                        // The empty row version marks a new record.
                        final tcMAV dataObject = new tcMAV(this,null,null,null,new byte[0]);
                        dataObject.setString("mil_key",milKey);
                        dataObject.setString("adv_key",variableKey);
                        dataObject.setString("rml_key",assigment.getKey());
                        dataObject.setString("mav_map_to",adapterMapping.getMapTo());
                        dataObject.setString("mav_map_qualifier",adapterMapping.getMappingQualifier());
                        dataObject.setString("mav_map_value",adapterMapping.getValue());
                        dataObject.setString("mav_display_value",adapterMapping.getDisplayValue());
                        dataObject.setString("mav_field_length",adapterMapping.getFieldLength());
                        dataObject.setString("mav_udf","");
                        dataObject.setString("spd_key",adapterMapping.getItResourceDefPropertyKey());
                        dataObject.setString("svd_key",adapterMapping.getItResourceDefKey());
                        dataObject.setString("svr_key",adapterMapping.getItResourceKey());
                        dataObject.setString("mav_map_old_value", adapterMapping.getOldValue());
                        dataObject.setString("mav_map_child_table_name", adapterMapping.getChildTableName());
                        if (!dataObject.save())
                        {
                            tcError maoErrors[] = dataObject.getRejections();
                            tcError maoErrors1[] = dataObject.getErrors();
                            dataObject.removeErrorReceiver(this);

                            // The variable key goes through numericKey here. A non-numeric key
                            // therefore surfaces as TaskAssignmentError instead of the save
                            // failure.
                            msQueryString = "select adv_key,adv_name from adv where adv_key = " + numericKey(variableKey, task);
                            final tcDataSet advDataSet1 = new tcDataSet();
                            advDataSet1.setQuery(getDataBase(), msQueryString);
                            advDataSet1.executeQuery();
                            String adapterVariableName = "";
                            if(advDataSet1.getRowCount()>0)
                            {
                                advDataSet1.goToRow(0);
                                adapterVariableName = advDataSet1.getString("adv_name");
                            }
                            HashMap objectMapToSend = new HashMap();
                            objectMapToSend.put("task", task.getName());
                            objectMapToSend.put("assignment", assigment.getRuleName());
                            objectMapToSend.put("adapterVariableName", adapterVariableName);

                            if (maoErrors.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            if (maoErrors1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            //no errors occurred, add generic error
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while inserting adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                            tcAPIException e = new tcAPIException("UpdateTaskAssignmentInsertAdapterVariableError","Error occurred while inserting adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                    }
                }
            }
        } catch (tcDataSetException e) {
            // Any data set failure becomes a generic TaskAssignmentError whose map holds only the
            // task name. The original message appears only in the log. A tcAPIException thrown
            // inside the try is not caught here and reaches the caller unchanged.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while processing task assignment for task " + task.getName(), e.getMessage()), e);

            HashMap objectMapToSend = new HashMap();
            objectMapToSend.put("task", task.getName());

            tcAPIException e1 = new tcAPIException("TaskAssignmentError","Error occurred while processing task assignments for task " + task.getName());
            e1.setReturnValue(objectMapToSend);
            throw e1;
        }
    }

    /**
     * Returns the given record key in numeric form for use in a query.
     * @param key
     * @param task
     * @throws tcAPIException
     */
    private String numericKey(String key, TaskDefinition task) throws tcAPIException {
        // A null key is returned unchanged, not rejected.
        if (key == null) {
            return null;
        }
        try {
            // Leading and trailing blanks are dropped and the text is reparsed, so " 0042 "
            // becomes "42", "+7" becomes "7" and "-3" stays "-3". Text that is not a whole number,
            // or is outside the long range, throws NumberFormatException.
            return String.valueOf(Long.parseLong(key.trim()));
        } catch (NumberFormatException ex) {
            // The log entry names updateAssignment because this check reports on behalf of that
            // method. The exception matches the one thrown for a missing task key.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while processing task assignment for task " + task.getName() + ", invalid key"));
            HashMap objectMapToSend = new HashMap();
            objectMapToSend.put("task", task.getName());
            tcAPIException e = new tcAPIException("TaskAssignmentError","Error occurred while processing task assignments for task " + task.getName());
            e.setReturnValue(objectMapToSend);
            throw e;
        }
    }
}

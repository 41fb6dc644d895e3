package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPUG;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.ResponseDefinition;
import com.selmedor.xl.vo.workflow.TaskDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.ejb.SessionBean;

/**
 * Session bean for workflow definition queries and for managing which groups administer a
 * workflow. Every query runs through getDataBase() and is built by string concatenation of numeric
 * keys and fixed literals only.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf {

  private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

  /**
   * Copies the stored key onto each response of task that has no key yet, matching responses by
   * their response code against dbTask. Responses that already have a key are never overwritten,
   * and codes absent from dbTask stay without a key. A tcDataSetException is logged and rethrown
   * as a tcAPIException whose return value maps "task" to the task name.
   */
  private void updateResponseCodeFromSystem(TaskDefinition task, TaskDefinition dbTask) throws tcAPIException{
      try{
          HashMap staMap = new HashMap();
          String staQuery = "select sta_status,sta_key from sta";
          tcDataSet staDS = new tcDataSet();
          staDS.setQuery(getDataBase(), staQuery);
          staDS.executeQuery();
          for(int i=0; i<staDS.getRowCount(); i++){
              staDS.goToRow(i);
              String staKey = staDS.getString("sta_key");
              String staStatus = staDS.getString("sta_status");
              staMap.put(staStatus, staKey);
          }

          // Re-index the stored responses by response code, since matching is by code and not by
          // whatever key getResponses() uses. If dbTask holds two responses with the same code,
          // the one iterated last wins, and HashMap iteration order is unspecified.
          HashMap dbStaResponses = new HashMap();
          HashMap dbResponses = dbTask.getResponses();
          for(Iterator iterator = dbResponses.values().iterator(); iterator.hasNext(); ) {
              ResponseDefinition response = (ResponseDefinition)iterator.next();
              dbStaResponses.put(response.getResponse(), response);
          }

          HashMap responses = task.getResponses();
          for(Iterator iterator = responses.values().iterator(); iterator.hasNext(); ) {
              ResponseDefinition response = (ResponseDefinition)iterator.next();
              String responseCode = response.getResponse();
              // The null check keeps keys already set on the incoming task untouched.
              if(dbStaResponses.containsKey(responseCode) && response.getKey() == null){
                  ResponseDefinition dbResponse = (ResponseDefinition)dbStaResponses.get(responseCode);
                  response.setKey(dbResponse.getKey());
              }
          }
      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCodeFromSystem", "Error occurred while " +
              "updating response code for task "+task.getName(), e.getMessage()), e);
          HashMap objectMapToSend = new HashMap();
          objectMapToSend.put("task", task.getName());
          // The return value lets a caller tell which task failed without parsing the message.
          tcAPIException e1 = new tcAPIException("UpdateResponseCodesFromSystemError", "Error occurred while processing response codes for task "+task.getName());
          e1.setReturnValue(objectMapToSend);
          throw e1;
      }
  }

  /**
   * Returns every row of sta with its status, key and bucket. An empty table yields an empty
   * result set, not an exception.
   */
  public tcResultSet getTaskStatusKeyMapping() throws tcAPIException {
      try{
          String staQuery = "select sta_status,sta_key,sta_bucket from sta";
          tcDataSet staDS = new tcDataSet();
          staDS.setQuery(getDataBase(), staQuery);
          staDS.executeQuery();
          return new tcMetaDataSet(staDS, getDataBase());

      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getTaskStatusKeyMapping", "Error occurred while " +
              "getting task status key mappings"));
          throw new tcAPIException("Error occurred while retrieving task status key mappings");
      }
  }

  /**
   * Returns the statuses defined for one object. objectKey is a long, so the concatenated text is
   * always a numeric literal. A key with no rows gives an empty result set, not an error.
   */
  public tcResultSet getObjectStatuses(long objectKey) throws tcAPIException {
      try{
          String ostQuery = "select ost_status,ost_key from ost where obj_key="+objectKey;
          tcDataSet ostDS = new tcDataSet();
          ostDS.setQuery(getDataBase(), ostQuery);
          ostDS.executeQuery();
          return new tcMetaDataSet(ostDS, getDataBase());
      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getObjectStatuses", "Error occurred while " +
              "getting object statuses"));
          throw new tcAPIException("Error occurred while retrieving object statuses");
      }
  }

  /**
   * Returns key, name and type for every rule, unfiltered.
   */
  public tcResultSet getAllRules() throws tcAPIException {
      try{
          String rulQuery = "select rul_key, rul_name, rul_type from rul";
          tcDataSet rulDS = new tcDataSet();
          rulDS.setQuery(getDataBase(), rulQuery);
          rulDS.executeQuery();
          return new tcMetaDataSet(rulDS, getDataBase());
      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAllRules", "Error occurred while " +
              "getting object statuses"));
          throw new tcAPIException("Error occurred while retrieving rule definition");
      }
  }

  public tcResultSet getTaskAssignmentTypes() throws tcAPIException {
      try{
          // The lookup code string must match exactly; only values of that one lookup are
          // returned.
          String lkvQuery = "select lkv_encoded, lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='Lookup.Task Definition.Assignment Rules.Type'";
          tcDataSet lkvDS = new tcDataSet();
          lkvDS.setQuery(getDataBase(), lkvQuery);
          lkvDS.executeQuery();
          return new tcMetaDataSet(lkvDS, getDataBase());
      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getTaskAssignmentTypes", "Error occurred while " +
              "retrieving task assignment types"));
          throw new tcAPIException("Error occurred while retrieving task assignment types");
      }
  }

  /**
   * True when at least one row for any of the current user's groups grants both insert and update
   * on the atomic process data object. Only the exact string "1" counts as granted; null or any
   * other value counts as denied. No matching rows gives false. SEL_DELETE_ALLOW is selected but
   * not tested here.
   */
  public boolean isWorkflowCreationPermitted() throws tcAPIException {
      try{
          ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
          // DOB_KEY is compared with "=", so the subquery must return at most one dob row or the
          // database rejects the statement. The group condition from getInClause is appended right
          // after the closing parenthesis, so its text has to start with its own connective.
          String permQuery = "select SEL_INSERT_ALLOW, SEL_UPDATE_ALLOW, SEL_DELETE_ALLOW from SEL where DOB_KEY = " +
                  "(select dob_key from dob where dob_name='com.selmedor.xl.dataobj.tcAtomicProcess') "+
                  APIUtils.getInClause(msMemberOf, "ugp_key");
          tcDataSet permDS = new tcDataSet();
          permDS.setQuery(getDataBase(), permQuery);
          permDS.executeQuery();
          boolean permissionPresent = false;
          for(int i=0; i< permDS.getRowCount(); i++){
              permDS.goToRow(i);
              String insertAllow = permDS.getString("SEL_INSERT_ALLOW");
              String updateAllow = permDS.getString("SEL_UPDATE_ALLOW");

              if(insertAllow != null && insertAllow.equals("1") &&
                      updateAllow != null && updateAllow.equals("1")){
                  permissionPresent = true;
              }
          }
          return permissionPresent;

      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
              "Error occurred while retrieving permissions for workflow creation"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow creation");
      } catch (tcDataAccessException e) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
              "Error occurred while retrieving permissions for workflow creation"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow creation");
      } catch (tcClientDataAccessException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
              "Error occurred while retrieving permissions for workflow creation"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow creation");
      }
  }

  /**
   * Unlike creation, a row here must grant insert, update and delete together. One such row for
   * any one of the listed data objects is enough; the user does not need rights on all of them.
   * "in" is used because the subquery returns several dob rows.
   */
  public boolean isWorkflowUpdatePermitted() throws tcAPIException {
      try{
           ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
          String permQuery = "select SEL_INSERT_ALLOW, SEL_UPDATE_ALLOW, SEL_DELETE_ALLOW from SEL where DOB_KEY in " +
                  "(select dob_key from dob where dob_name in ('com.selmedor.xl.dataobj.tcPKG','com.selmedor.xl.dataobj.tcTOS'," +
                  "'com.selmedor.xl.dataobj.tcMIL','com.selmedor.xl.dataobj.tcRSC','com.selmedor.xl.dataobj.tcRML'," +
                  "'com.selmedor.xl.dataobj.tcMAV','com.selmedor.xl.dataobj.tcMST','com.selmedor.xl.dataobj.tcRGM'," +
                  "'com.selmedor.xl.dataobj.tcMEV','com.selmedor.xl.dataobj.tcDEP','com.selmedor.xl.dataobj.tcUNM'," +
                  "'com.selmedor.xl.dataobj.tcRVM'))"+APIUtils.getInClause(msMemberOf, "ugp_key");

          tcDataSet permDS = new tcDataSet();
          permDS.setQuery(getDataBase(), permQuery);
          permDS.executeQuery();
          boolean permissionPresent = false;
          for(int i=0; i< permDS.getRowCount(); i++){
              permDS.goToRow(i);
              String insertAllow = permDS.getString("SEL_INSERT_ALLOW");
              String updateAllow = permDS.getString("SEL_UPDATE_ALLOW");
              String deleteAllow = permDS.getString("SEL_DELETE_ALLOW");

              if(insertAllow != null && insertAllow.equals("1") &&
                      updateAllow != null && updateAllow.equals("1") &&
                      deleteAllow != null && deleteAllow.equals("1")){
                  permissionPresent = true;
              }
          }
          return permissionPresent;

      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
              "Error occurred while retrieving permissions for workflow update"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
      } catch (tcDataAccessException e) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
             "Error occurred while retrieving permissions for workflow update"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
      } catch (tcClientDataAccessException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
              "Error occurred while retrieving permissions for workflow update"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
      }
  }

  /**
   * pbWrite and pbDelete must be at least as long as plGroupKeys, or the loop throws
   * ArrayIndexOutOfBoundsException. An empty plGroupKeys does nothing. Each group is added by its
   * own call, so groups added before a failing one stay added.
   */
  public void addAdministrators(long plWorkflowKey, long[] plGroupKeys, boolean[] pbWrite, boolean[] pbDelete) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
      for(int i=0; i< plGroupKeys.length; i++){
          addAdministrator(plWorkflowKey, plGroupKeys[i], pbWrite[i], pbDelete[i]);
      }
  }

  /**
   * Checks that the workflow exists in pkg before checking that the group exists in ugp. A missing
   * workflow is therefore reported even when the group is missing too. After both checks a pug row
   * is saved with write and delete flags stored as "1" or "0".
   */
  public void addAdministrator(long plWorkflowKey, long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {

    String       msCheckQuery = null;
    String       msCheckQueryNew = null;
    tcDataSet    moCheckWorkflow = null;
    tcDataSet    moCheckGrp = null;
    String       msWrite = "0";
    String       msDelete = "0";

    apiLogger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator"));

    if ( pbWrite == true ) {
       msWrite = "1";
    }
    if ( pbDelete == true ) {
       msDelete = "1";
    }

    try {
          moCheckWorkflow = new tcDataSet();
          msCheckQuery = "select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key="+plWorkflowKey;
          moCheckWorkflow.setQuery(getDataBase(), msCheckQuery);
          moCheckWorkflow.executeQuery();

          if (moCheckWorkflow.getRowCount() == 0)
          {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", "Workflow with key " + plWorkflowKey + " not present") );
              throw new tcProcessNotFoundException ( "Workflow with key " + plWorkflowKey + " not present" );
          }
    } catch (tcDataSetException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", e.getMessage() ), e );
    }

    try {
          moCheckGrp = new tcDataSet();
          msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key="+plGroupKey;
          moCheckGrp.setQuery(getDataBase(), msCheckQueryNew);
          moCheckGrp.executeQuery();

          if (moCheckGrp.getRowCount() == 0)
          {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", "Group with key: " + plGroupKey + " is not present") );
              throw new tcGroupNotFoundException ( "Group with key: " + plGroupKey + " is not present" );
          }
    } catch (tcDataSetException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", e.getMessage() ), e );
    }


    tcPUG moPUG = new tcPUG(this, Long.toString(plWorkflowKey), Long.toString(plGroupKey), new byte[0]);

    moPUG.addErrorReceiver(this);
    moPUG.setString("pug_write", msWrite);
    moPUG.setString("pug_delete", msDelete);
    if(!moPUG.save()) {
            tcError[] maoErrors = moPUG.getErrors();
            // A failed save with recorded errors gets a fixed message. A failed save with no
            // errors gets a tcAPIException with no message.
            if(maoErrors.length > 0) {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", "Error while adding Administrator"));
              throw new tcAPIException("Error while adding Administrator");
            }
            else {
              throw new tcAPIException();
            }

    }

    moPUG.removeErrorReceiver(this);
    apiLogger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator") );

  }

  /**
   * Removes the groups one by one in array order. An empty array does nothing, and groups removed
   * before a failing one stay removed.
   */
  public void removeAdministrators(long plWorkflowKey, long[] plGroupKeys) throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException {
      for(int i=0; i< plGroupKeys.length; i++){
          removeAdministrator(plWorkflowKey, plGroupKeys[i]);
      }
  }

  /**
   * Checks in order that the workflow exists, the group exists and the pug link between them
   * exists. Then it deletes the link using the row version just read. A missing link is reported
   * as a plain tcAPIException carrying a fixed message.
   */
  public void removeAdministrator(long plWorkflowKey, long plGroupKey) throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException {

    String       msCheckQuery;
    String       msCheckQueryNew;
    tcDataSet    moCheckWorkflow;
    tcDataSet    moCheckGrp;

    apiLogger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator"));

    byte[]       moRvr = new byte[0];

    try {
          moCheckWorkflow = new tcDataSet();
          msCheckQuery = "select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key="+plWorkflowKey;
          moCheckWorkflow.setQuery(getDataBase(), msCheckQuery);
          moCheckWorkflow.executeQuery();

          if (moCheckWorkflow.getRowCount() == 0)
          {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Workflow with key " + plWorkflowKey + " not present"));
              throw new tcProcessNotFoundException ( "Workflow with key " + plWorkflowKey + " not present" );
          }
    } catch (tcDataSetException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage() ), e );
    }

    try {
          moCheckGrp = new tcDataSet();
          msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key="+plGroupKey;
          moCheckGrp.setQuery(getDataBase(), msCheckQueryNew);
          moCheckGrp.executeQuery();

          if (moCheckGrp.getRowCount() == 0)
          {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Group with key " + plGroupKey + " not present") );
              throw new tcGroupNotFoundException ( "Group with key " + plGroupKey + " not present" );
          }
    } catch (tcDataSetException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage() ), e );
    }

    try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "SELECT pug_rowver FROM pug pug WHERE pug.pkg_key="+plWorkflowKey+" and pug.ugp_key="+plGroupKey);
            moDs.executeQuery();
            if(moDs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Workflow with supplied key value doesn't exist"));
                throw new tcAPIException("Workflow with supplied key value doesn't exist");
            }
            // The row version read here is handed to tcPUG, so the delete is tied to the version
            // of the row that was just checked.
            moRvr = moDs.getByteArray("pug_rowver");
    }catch (tcDataSetException dse){
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Error occurred while searching database with given workflow key"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", dse.getMessage() ), dse );
            throw new tcAPIException("Error occurred while searching database with given workflow key");
    }

    tcPUG moPUG = new tcPUG(this, Long.toString(plWorkflowKey), Long.toString(plGroupKey), moRvr);

    moPUG.addErrorReceiver(this);

    if (!moPUG.delete( )) {
        tcError[] maoErrors = moPUG.getErrors();
        tcError[] maoRejections = moPUG.getRejections();

        // Errors take precedence over rejections. Only the first entry's code, description and
        // severity are copied into the exception; any further entries are not reported.
        if(maoErrors.length > 0) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "maoErrors:" + maoErrors[0].isDescription));
          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);

          throw apiException;
        }
        else if(maoRejections.length > 0)  {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "maoRejections:" + maoRejections[0].isDescription));
          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);

          throw apiException;
        }
        else {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Error while deleting Administrator"));
          throw new tcAPIException("Error while deleting Administrator");
        }
    }

    moPUG.removeErrorReceiver(this);
    apiLogger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator") );
  }

  /**
   * Same length rule as addAdministrators: pbWrites and pbDeletes must cover every index of
   * plGroupKeys. plProcessKey is passed through as the workflow key for each group.
   */
  public void updateAdministrators(long plProcessKey, long[] plGroupKeys, boolean[] pbWrites, boolean[] pbDeletes) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
      for(int i=0; i< plGroupKeys.length; i++){
          updateAdministrator(plProcessKey, plGroupKeys[i], pbWrites[i], pbDeletes[i]);
      }
  }

}

/*
 * Reads the task definitions for one process instance and drops those that may only be created
 * once and already exist for it. It first checks the instance with an outer join to tos. If the
 * returned tos_key is blank, it collects the orc keys whose orc_package_instance_key equals the
 * given key into a comma-separated list. The list, or the instance key itself when the list is
 * empty, picks which mil query runs, and the caller's sort options are applied to that query. Data
 * set failures are logged and rethrown as tcAPIException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.TaskDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean whose one operation reads task rows through the database handle returned by
 * getDataBase().
 */
public class TaskDefinitionOperationsBean extends tcBaseUtility
    implements SessionBean, TaskDefinitionOperationsIntf
{
    // Logger
    private static Logger apiLogger =
        Logger.getLogger("Xellerate.APIs");

    /**
     * Column list with a trailing space, naming the same columns, in the same order, as the two
     * mil queries in getTaskDetail.
     */
    public static final String TASK_DETAILS_SELECT_COLUMNS =
        "mil.mil_key, " +
        "mil.evt_key, " +
        "mil.mil_default_assignee, " +
        "mil.mil_dependency, " +
        "mil.mil_conditional, " +
        "mil.mil_name, " +
        "mil.mil_sequence, " +
        "mil.mil_seq_interval, " +
        "mil.mil_required_complete, " +
        "mil.mil_hour, " +
        "mil.mil_minute, " +
        "mil.mil_day, " +
        "mil.mil_constant, " +
        "mil.mil_create_multiple, " +
        "mil.mil_datalabel, " +
        "mil.mil_description, " +
        "mil.mil_sec, " +
        "mil.mil_cancel_while_pending, " +
        "mil.mil_disable_manual_insert, " +
        "mil.mil_delete_flag, " +
        "mil.mil_comp_on_rec, " +
        "mil.mil_map_status, " +
        "mil.mil_app_effect, " +
        "mil.mil_retry_period, " +
        "mil.mil_retry_count, " +
        "mil.mil_trigger_type, " +
        "mil.mil_child_table_name, " +
        "mil.mil_assign_to_manager, " +
        "mil.mil_data_level, " +
        "mil.mil_create, " +
        "mil.mil_createby, " +
        "mil.mil_update, " +
        "mil.mil_updateby, " +
        "mil.mil_note, " +
        "mil.mil_rowver ";

  /**
   * The string passed up is the descriptive name this utility registers with tcBaseUtility.
   */
  public TaskDefinitionOperationsBean(){
    super("Task Definition Management API Class");
  }

  /**
   * The container calls this on creation; there is no per-instance state to set up.
   */
  public void ejbCreate() throws CreateException {
  }

        
    /**
     * Gets details of the tasks for a specified process instance from the database.
     * Tasks that may not be created multiple times and already exist for the
     * process instance are left out.
     *
     * @param processInstanceKey The key of the process instance.
     * @param options The information on sorting
     * @return A serializable tcResultSet object containing task information. 
     * @exception tcAPIException Thrown from accessing the tcDataSet objects,
     * or from an invalid process instance key.
     */
    public tcResultSet getTaskDetail(long processInstanceKey, Map options)
        throws tcAPIException
    {
        apiLogger.debug(
            LoggerMessages.getMessage("EnteredMethodDebug", 
            "TaskDefinitionOperationsBean/getTaskDetailData"));

        // Stays empty unless the child lookup below finds rows, and its emptiness later chooses
        // between the IN-list query and the single-key query.
        String orcKeys = "";
        tcDataSet taskSet = new tcDataSet();
        // The caller's options are converted by getMapping and then getMap, and are passed only to
        // the final task query to control its sorting.
        Map mappedOptions = getMap(getMapping(options));
        try
        {
            // The left outer join keeps the orc row even when no tos row shares its pkg_key, so
            // zero rows means only that the orc key itself is absent; an instance with no tos
            // gives one row with a blank tos_key.
            String strQuery = new StringBuffer()
                .append("select orc.orc_key, tos.tos_key ")
                .append("from orc orc left outer join tos tos on tos.pkg_key=orc.pkg_key where orc.orc_key=")
                .append(processInstanceKey)
                .toString();

            taskSet.setQuery(getDataBase(), strQuery);
            taskSet.executeQuery();
            // This tcAPIException is not a tcDataSetException, so it passes the catch below
            // unchanged and reaches the caller with its own message.
            if(taskSet.getRowCount() == 0)
            {
                apiLogger.error(
                LoggerMessages.getMessage("ErrorMethodDebug", 
                "TaskDefinitionOperationsBean/getTaskDetailData", 
                new StringBuffer()
                    .append("Process instance with key '")
                    .append(processInstanceKey)
                    .append("' does not exist.")
                    .toString()));
                throw new tcAPIException(
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(processInstanceKey)
                        .append("' does not exist.")
                        .toString());
            }
            // No process task set: collect the child process instances of this package instance
            if(taskSet.getString("tos_key").trim().equals("")){
              // Reached only when tos_key on the current row is blank; the query gathers every orc
              // whose orc_package_instance_key equals the given key.
              String strQuery1 = new StringBuffer()
                .append("select orc_key from orc where orc_package_instance_key = ")
                .append(processInstanceKey)
                .toString();
              tcDataSet orcSet = new tcDataSet();
              orcSet.setQuery(getDataBase(), strQuery1);
              orcSet.executeQuery();
              // Builds the list without a trailing comma: for child keys 11, 12 and 13 the
              // separator is skipped when i is the last index, giving "11,12,13"; no rows leave
              // orcKeys empty.
              for(int i=0; i<orcSet.getRowCount(); i++){
                orcSet.goToRow(i);
                String orcKey = orcSet.getString("orc_key");
                orcKeys=new StringBuffer().append(orcKeys).append(orcKey).toString();
                if(i!=orcSet.getRowCount()-1){
                  orcKeys=new StringBuffer().append(orcKeys).append(",").toString();
                }
              }
            }
            
            // With a non-empty list the tasks of all listed instances are read through an IN
            // clause; otherwise the tasks of processInstanceKey itself are read.
            if(!orcKeys.equals("")){
              strQuery = new StringBuffer()
                  .append("select mil.mil_key, mil.evt_key, mil.mil_default_assignee, mil.mil_dependency, mil.mil_conditional, mil.mil_name, mil.mil_sequence, mil.mil_seq_interval, mil.mil_required_complete, mil.mil_hour, mil.mil_minute, mil.mil_day, mil.mil_constant, mil.mil_create_multiple, mil.mil_datalabel, mil.mil_description, mil.mil_sec, mil.mil_cancel_while_pending, mil.mil_disable_manual_insert, mil.mil_delete_flag, mil.mil_comp_on_rec, mil.mil_map_status, mil.mil_app_effect, mil.mil_retry_period, mil.mil_retry_count, mil.mil_trigger_type, mil.mil_child_table_name, mil.mil_assign_to_manager, mil.mil_data_level, mil.mil_create, mil.mil_createby, mil.mil_update, mil.mil_updateby, mil.mil_note, mil.mil_rowver from orc orc, pkg pkg, mil mil, tos tos where orc.pkg_key=pkg.pkg_key and pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and orc.orc_key in(")
                  .append(orcKeys)
                  .append(")")
                  .toString();
            }else{
            strQuery = new StringBuffer()
                  .append("select mil.mil_key, mil.evt_key, mil.mil_default_assignee, mil.mil_dependency, mil.mil_conditional, mil.mil_name, mil.mil_sequence, mil.mil_seq_interval, mil.mil_required_complete, mil.mil_hour, mil.mil_minute, mil.mil_day, mil.mil_constant, mil.mil_create_multiple, mil.mil_datalabel, mil.mil_description, mil.mil_sec, mil.mil_cancel_while_pending, mil.mil_disable_manual_insert, mil.mil_delete_flag, mil.mil_comp_on_rec, mil.mil_map_status, mil.mil_app_effect, mil.mil_retry_period, mil.mil_retry_count, mil.mil_trigger_type, mil.mil_child_table_name, mil.mil_assign_to_manager, mil.mil_data_level, mil.mil_create, mil.mil_createby, mil.mil_update, mil.mil_updateby, mil.mil_note, mil.mil_rowver from orc orc, pkg pkg, mil mil, tos tos where orc.pkg_key=pkg.pkg_key and pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and orc.orc_key=")
                  .append(processInstanceKey)
                  .toString();
            }
            // taskSet is reused for the task query, now with the mapped sort options, which
            // replaces the earlier check result.
            taskSet.setQuery(getDataBase(), strQuery, mappedOptions, true);
            taskSet.executeQuery();
            
            // Filters the result in place, and getRowCount is re-read on each pass. Rows with
            // mil_create_multiple "0" are counted in osi for processInstanceKey and that mil_key.
            // A count above zero deletes the row and decrements i, so the next pass looks at the
            // same index again.
            for(int i= 0; i<taskSet.getRowCount(); i++){
              taskSet.goToRow(i);
              if(taskSet.getString("mil_create_multiple").equals("0")){
                String strQuery2 = new StringBuffer()
                  .append("select count(*) as counter from osi osi where osi.orc_key=")
                  .append(processInstanceKey)
                  .append(" and osi.mil_key=")
                  .append(taskSet.getString("mil_key"))
                  .toString();
                tcDataSet counterSet = new tcDataSet();
                counterSet.setQuery(getDataBase(), strQuery2);
                counterSet.executeQuery();
                if(counterSet.getInt("counter")>0){
                  taskSet.deleteRow();
                  i--;
                }
              }
            }
            apiLogger.debug(
            LoggerMessages.getMessage("LeftMethodDebug", 
            "TaskDefinitionOperationsBean/getTaskDetailData"));
            // Whatever rows survive the filter are wrapped with the database handle into the
            // serializable result returned to the caller.
            return new tcMetaDataSet(taskSet.getDataSetData(), getDataBase());
        }
        catch(tcDataSetException ex)
        {
            // Two entries are logged, a summary with the key and the original exception with its
            // stack. The thrown exception carries only a message naming the key and does not wrap
            // the cause.
            apiLogger.error(
                LoggerMessages.getMessage("ErrorMethodDebug", 
                "TaskDefinitionOperationsBean/getTaskDetailData", 
                new StringBuffer()
                    .append("Error occurred while getting process definition information for process instance with key '")
                    .append(processInstanceKey)
                    .append("'.")
                    .toString()));
            apiLogger.error(
                LoggerMessages.getMessage("ErrorMethodDebug",
                "TaskDefinitionOperationsBean/getTaskDetailData",
                ex.getMessage()),
                ex);
            throw new tcAPIException(
                new StringBuffer()
                    .append("Error occurred while getting process definition detail information for process instance with key '")
                    .append(processInstanceKey)
                    .append("'.")
                    .toString());
        }
    }    
    
}

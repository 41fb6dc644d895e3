/*
 * Returns the task definitions (mil rows) that still apply to a process instance. It first
 * confirms the instance exists in orc and uses an outer join to tos to check whether its package
 * has a tos row. If it has none, it gathers the orc keys of instances whose package instance key
 * is the given key and queries tasks across them; otherwise it queries the tasks of the single
 * instance. Soft-deleted tasks are excluded, and a task whose mil_create_multiple is "0" is
 * dropped once osi already holds a row for the instance and that task. Data-set failures are
 * logged and rethrown as tcAPIException.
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
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class TaskDefinitionOperationsBean extends tcBaseUtility implements SessionBean, TaskDefinitionOperationsIntf {
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");
	/**
	 * Same mil column list, in the same order, as the select lists written out in getTaskDetail.
	 */
	public static final String TASK_DETAILS_SELECT_COLUMNS = "mil.mil_key, mil.evt_key, mil.mil_default_assignee, mil.mil_dependency, mil.mil_conditional, mil.mil_name, mil.mil_sequence, mil.mil_seq_interval, mil.mil_required_complete, "
			+ "mil.mil_hour, mil.mil_minute, mil.mil_day, mil.mil_constant, mil.mil_create_multiple, mil.mil_datalabel, "
			+ "mil.mil_description, mil.mil_sec, mil.mil_cancel_while_pending, mil.mil_disable_manual_insert, mil.mil_delete_flag,"
			+ " mil.mil_comp_on_rec, mil.mil_map_status, mil.mil_app_effect, mil.mil_retry_period, mil.mil_retry_count, "
			+ "mil.mil_trigger_type, mil.mil_child_table_name, mil.mil_assign_to_manager, mil.mil_data_level, mil.mil_create, "
			+ "mil.mil_createby, mil.mil_update, mil.mil_updateby, mil.mil_note, mil.mil_rowver ";

	public TaskDefinitionOperationsBean() {
		super("Task Definition Management API Class");
	}

	public void ejbCreate() throws CreateException {
	}

	@Override
	public tcResultSet getTaskDetail(long processInstanceKey, Map filterMap) throws tcAPIException {
		this.apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"TaskDefinitionOperationsBean/getTaskDetailData"));
		// Stays empty unless child instances are found below; whether it is empty decides which
		// task query runs.
		String orcKeys = "";
		tcDataSet dataSet = new tcDataSet();
		// The caller's filter map is turned into an attribute map, which is passed with the final
		// task query.
		tcMapping[] map = getMapping(filterMap);
		Map attrMap = getMap(map);

		try {
			String query = "select orc.orc_key, tos.tos_key from orc orc left outer join tos tos on tos.pkg_key=orc.pkg_key where orc.orc_key="
					+ processInstanceKey;
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();

			// No orc row means the key is unknown. This tcAPIException is thrown directly and
			// isn't caught by the clause at the end.
			if (dataSet.getRowCount() == 0) {
				this.apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"TaskDefinitionOperationsBean/getTaskDetailData",
						"Process instance with key '" + processInstanceKey + "' does not exist."));
				throw new tcAPIException("Process instance with key '" + processInstanceKey + "' does not exist.");
			}

			// A blank tos_key means the outer join matched no tos row for the instance's package.
			// The tasks are then looked for under the instances that name this key as their
			// package instance.
			if (dataSet.getString("tos_key").trim().equals("")) {
				String pkgQuery = "select orc_key from orc where orc_package_instance_key = " + processInstanceKey;
				tcDataSet pkgDS = new tcDataSet();
				pkgDS.setQuery(getDataBase(), pkgQuery);
				pkgDS.executeQuery();
				// Builds a comma list with no trailing comma: rows 101, 102 and 103 give
				// "101,102,103", and no rows leave it empty.
				for (int i = 0; i < pkgDS.getRowCount(); i++) {
					pkgDS.goToRow(i);
					String orcKey = pkgDS.getString("orc_key");
					orcKeys = orcKeys + orcKey;
					if (i != pkgDS.getRowCount() - 1) {
						orcKeys = orcKeys + ",";
					}
				}

			}

			// When child instances were found, the tasks of all of them are fetched with one IN
			// list.
			if (!orcKeys.equals("")) {
				query = "select mil.mil_key, mil.evt_key, mil.mil_default_assignee, mil.mil_dependency, mil.mil_conditional, mil.mil_name, mil.mil_sequence, mil.mil_seq_interval, mil.mil_required_complete, mil.mil_hour, mil.mil_minute, mil.mil_day, mil.mil_constant, mil.mil_create_multiple, mil.mil_datalabel, mil.mil_description, mil.mil_sec, mil.mil_cancel_while_pending, mil.mil_disable_manual_insert, mil.mil_delete_flag, mil.mil_comp_on_rec, mil.mil_map_status, mil.mil_app_effect, mil.mil_retry_period, mil.mil_retry_count, mil.mil_trigger_type, mil.mil_child_table_name, mil.mil_assign_to_manager, mil.mil_data_level, mil.mil_create, mil.mil_createby, mil.mil_update, mil.mil_updateby, mil.mil_note, mil.mil_rowver from orc orc, pkg pkg, mil mil, tos tos where orc.pkg_key=pkg.pkg_key and pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and mil_is_soft_delete is null and orc.orc_key in("
						+ orcKeys + ")";
			} else {
				query = "select mil.mil_key, mil.evt_key, mil.mil_default_assignee, mil.mil_dependency, mil.mil_conditional, mil.mil_name, mil.mil_sequence, mil.mil_seq_interval, mil.mil_required_complete, mil.mil_hour, mil.mil_minute, mil.mil_day, mil.mil_constant, mil.mil_create_multiple, mil.mil_datalabel, mil.mil_description, mil.mil_sec, mil.mil_cancel_while_pending, mil.mil_disable_manual_insert, mil.mil_delete_flag, mil.mil_comp_on_rec, mil.mil_map_status, mil.mil_app_effect, mil.mil_retry_period, mil.mil_retry_count, mil.mil_trigger_type, mil.mil_child_table_name, mil.mil_assign_to_manager, mil.mil_data_level, mil.mil_create, mil.mil_createby, mil.mil_update, mil.mil_updateby, mil.mil_note, mil.mil_rowver from orc orc, pkg pkg, mil mil, tos tos where orc.pkg_key=pkg.pkg_key and pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and mil_is_soft_delete is null and orc.orc_key="
						+ processInstanceKey;
			}

			dataSet.setQuery(getDataBase(), query, attrMap, true);
			dataSet.executeQuery();
			// getRowCount is read again on each pass, so the bound shrinks as rows are deleted.
			for (int k = 0; k < dataSet.getRowCount(); k++) {
				dataSet.goToRow(k);
				if (dataSet.getString("mil_create_multiple").equals("0")) {
					// Counts the osi rows already recorded for the given instance key and this
					// task.
					String msQuery = "select count(*) as counter from osi osi where osi.orc_key="
							+ processInstanceKey + " and osi.mil_key=" + dataSet.getString("mil_key");
					tcDataSet moTmpDataSet = new tcDataSet();
					moTmpDataSet.setQuery(getDataBase(), msQuery);
					moTmpDataSet.executeQuery();

					if (moTmpDataSet.getInt("counter") > 0) {
						dataSet.deleteRow();
						// After a delete, the next row moves into index k, and stepping k back
						// keeps it from being skipped. For example, deleting row 0 sets k to -1,
						// and the loop increment then checks the new row 0.
						k--;
					}
				}
			}

			this.apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"TaskDefinitionOperationsBean/getTaskDetailData"));

			// Wraps the data set as it stands after the deletions.
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
		} catch (tcDataSetException e) {
			this.apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"TaskDefinitionOperationsBean/getTaskDetailData",
					"Error occurred while getting process definition information for process instance with key '"
							+ processInstanceKey + "'."));
			this.apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"TaskDefinitionOperationsBean/getTaskDetailData", e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting process definition detail information for process instance with key '"
							+ processInstanceKey + "'.");
		}
	}
}

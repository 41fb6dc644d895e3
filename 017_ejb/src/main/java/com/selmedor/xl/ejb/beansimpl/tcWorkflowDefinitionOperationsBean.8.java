package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMAV;
import com.selmedor.xl.dataobj.tcRGM;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.AdapterMapping;
import com.selmedor.xl.vo.workflow.ResponseDefinition;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * This class is the implementation class of the session bean
 * tcWorkflowDefinitionOperationsBean.
 * 
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility  implements SessionBean,tcWorkflowDefinitionOperationsIntf {

	
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Renders a key value as a quoted SQL literal.
	 */
	private static String sqlLiteral(String value) {
		// A null key becomes the bare word null, so "= null" matches no rows; any other value has
		// each quote doubled, so O'Hara becomes 'O''Hara'.
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}
	
	

	/**
	 * Method to process the generated tasks for given response
	 * 
	 * @throws tcAPIException
	 */
	private void updateGeneratedTask(ResponseDefinition responseDefinition)
			throws tcAPIException {
		// Makes the rgm rows of this response match its generated task names. Missing rows are
		// inserted first, then rows for tasks no longer listed are deleted. The first failure
		// throws, and rows already saved or deleted in this call are not rolled back here.
		try {
			// Get the generated tasks from response definition object
			String sRSCKey = responseDefinition.getKey();
			String[] gTasks = responseDefinition.getGeneratedTasks();
			// Get the tos key for the response
			String sQuery = "select tos_key from rsc,mil where mil.mil_key = rsc.mil_key and rsc_key = "
					+ sqlLiteral(sRSCKey);
			tcDataSet tosKeyDS = new tcDataSet();
			tosKeyDS.setQuery(getDataBase(), sQuery);
			tosKeyDS.executeQuery();

			String tosKey = tosKeyDS.getString("tos_key");
			// Get the mil keys for the response to save
			String taskNamesStr = "";
			Vector<String> vecTaskKeys = new Vector<String>();
			Vector<String> vecTaskNames = new Vector<String>();
			// With a null or empty task list no keys are collected, so the delete loop below
			// removes every generated task the response has.
			if (gTasks != null && gTasks.length != 0) {
				for (int i = 0; i < gTasks.length; i++) {
					// Escape quotes so the task name stays a single SQL literal
					String quotedTask = gTasks[i] == null ? null : gTasks[i].replace("'", "''");
					// Builds a comma-separated literal list, so {"A","B"} gives 'A','B' with no
					// trailing comma.
					if (i != gTasks.length - 1) {
						taskNamesStr = taskNamesStr + "'" + quotedTask + "',";
					} else {
						taskNamesStr = taskNamesStr + "'" + quotedTask + "'";
					}
				}

				// Names are looked up only within the response's own tos_key. A name with no match
				// there yields no key and is dropped without an error.
				String miQuery = "select mil_key, mil_name from mil where tos_key = "
						+ sqlLiteral(tosKey) + " and mil_name in (" + taskNamesStr + ")";
				tcDataSet milDS = new tcDataSet();
				milDS.setQuery(getDataBase(), miQuery);
				milDS.executeQuery();
				// vecTaskKeys and vecTaskNames are filled together and stay index-aligned; the
				// insert loop reads both at the same index.
				for (int i = 0; i < milDS.getRowCount(); i++) {
					milDS.goToRow(i);
					vecTaskKeys.add(milDS.getString("mil_key"));
					vecTaskNames.add(milDS.getString("mil_name"));
				}
			}
			// Get the existing generated tasks of the response
			String rgmQuery = "select mil_key, rgm_rowver from rgm where rsc_key = "
					+ sqlLiteral(sRSCKey);
			tcDataSet rgmDS = new tcDataSet();
			rgmDS.setQuery(getDataBase(), rgmQuery);
			rgmDS.executeQuery();

			// Keys already linked to the response, used to skip inserting duplicates.
			Vector<String> vecGTaskKeys = new Vector<String>();
			for (int i = 0; i < rgmDS.getRowCount(); i++) {
				rgmDS.goToRow(i);
				vecGTaskKeys.add(rgmDS.getString("mil_key"));
			}

			for (int i = 0; i < vecTaskKeys.size(); i++) {
				String taskKey = (String) vecTaskKeys.elementAt(i);
				String taskName = (String) vecTaskNames.elementAt(i);
				if (!vecGTaskKeys.contains(taskKey)) {
					// Add the response task only if the GT is not already
					// existing
					byte[] tstamp = new byte[0];
					tcRGM rgm = new tcRGM(this, sRSCKey, taskKey, tstamp);
					boolean bValid = rgm.save();
					if (!bValid) {
						// If the response is not valid report it and bail out
						tcError rejections[] = rgm.getRejections();
						tcError errors[] = rgm.getErrors();
						// Only the first rejection, else the first error, is reported. If both
						// lists are empty a generic insert error is thrown. The return value
						// carries the task and response names.
						rgm.removeErrorReceiver(this);
						HashMap hmVars = new HashMap();
						hmVars.put("task", taskName);
						hmVars.put("response", responseDefinition.getResponse());

						if (rejections.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"maoErrors:"
													+ rejections[0].isDescription));

							tcAPIException ex = new tcAPIException(
									rejections[0].isCode + "",
									rejections[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}
						if (errors.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"maoErrors1:"
													+ errors[0].isDescription));

							tcAPIException ex = new tcAPIException(errors[0].isCode
									+ "", errors[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}

						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
												"Error occurred while inserting response generated task"));

						tcAPIException ex = new tcAPIException(
								"InsertResponseGenTaskError",
								"Error occurred while inserting response generated task "
										+ taskName + " for response "
										+ responseDefinition.getResponse());
						ex.setReturnValue(hmVars);

						throw ex;
					}
				}
			}

			// Now delete the generated tasks which are not in vector

			for (int i = 0; i < rgmDS.getRowCount(); i++) {
				rgmDS.goToRow(i);
				String taskKey = rgmDS.getString("mil_key");
				if (!vecTaskKeys.contains(taskKey)) {
					// Deletion uses the rgm_rowver read with the row.
					tcRGM rgm = new tcRGM(this, sRSCKey, taskKey,
							rgmDS.getByteArray("rgm_rowver"));

					boolean bValid = rgm.delete();

					if (!bValid) {
						// If the response is not valid report it and bail out
						tcError rejections[] = rgm.getRejections();
						tcError errors[] = rgm.getErrors();
						rgm.removeErrorReceiver(this);
						// Looks up the task name only for the error report; it stays empty if the
						// mil row no longer exists.
						String query = "select mil_key, mil_name from mil where mil_key = "
								+ sqlLiteral(taskKey);
						tcDataSet tmpds = new tcDataSet();
						tmpds.setQuery(getDataBase(), query);
						tmpds.executeQuery();
						String taskName = "";
						if (tmpds.getRowCount() > 0) {
							tmpds.goToRow(0);
							taskName = tmpds.getString("mil_name");
						}
						HashMap hmVars = new HashMap();
						hmVars.put("task", taskName);
						hmVars.put("response", responseDefinition.getResponse());

						if (rejections.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"maoErrors:"
													+ rejections[0].isDescription));

							tcAPIException ex = new tcAPIException(
									rejections[0].isCode + "",
									rejections[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}
						if (errors.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"maoErrors1:"
													+ errors[0].isDescription));

							tcAPIException ex = new tcAPIException(errors[0].isCode
									+ "", errors[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}

						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
												"Error occurred while deleting response generated task"));

						tcAPIException ex = new tcAPIException(
								"DeleteResponseGenTaskError",
								"Error occurred while deleting response generated task "
										+ taskName + " for response "
										+ responseDefinition.getResponse());
						ex.setReturnValue(hmVars);

						throw ex;

					}
				}
			}
		} catch (tcDataSetException dseEx) {
			// A dataset failure anywhere in the method is reported as ResponseGenTaskError, with
			// only the response name in the return value.
			apiLogger
					.error(
							LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"Error occurred while updating response generated task",
											dseEx.getMessage()), dseEx);

			HashMap hmVars = new HashMap();
			hmVars.put("response", responseDefinition.getResponse());

			tcAPIException ex = new tcAPIException("ResponseGenTaskError",
					"Error occurred while processing response generated task for response "
							+ responseDefinition.getResponse());
			ex.setReturnValue(hmVars);

			throw ex;
		}
	}

	/**
	 * Method to insert, delete or modify the Adapter Variables of a task
	 * according to the adapter mappings of the task definition
	 * 
	 * @throws tcAPIException
	 */
	private void updateTaskAdapterVariables(WorkflowDefinition woDef,
			TaskDefinition task) throws tcAPIException {
		// Existing rows are deleted or updated first, then mappings without a key are inserted.
		// New rows are therefore never matched against the rows read here.
		try {
			// get the existing adapter variable mappings of the task,
			// loop through each row, delete or update it depending on
			// the task's adapter mappings, then insert the new mappings.
			String milKey = task.getKey();
			// Only rows whose rml_key is null are read, so rows with an rml_key set are never
			// deleted or updated here.
			String mavRole = "select mav.mav_key, mav.mil_key, mav.adv_key, mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, mav.mav_display_value, mav.mav_field_length, mav.mav_udf, mav.spd_key, mav.svd_key,mav.svr_key, mav.mav_map_old_value, mav.mav_map_child_table_name, mav.mav_rowver from mav where mav.mil_key="
					+ sqlLiteral(milKey) + " and mav.rml_key is null";
			tcDataSet adapterDS = new tcDataSet();
			adapterDS.setQuery(getDataBase(), mavRole);
			adapterDS.executeQuery();

			HashSet<AdapterMapping> hashSet = task.getTaskAdapterMappings();
			// A null mapping set counts as empty: every matching mav row of the task is deleted
			// and nothing is inserted.
			if (hashSet == null) {
				hashSet = new HashSet<AdapterMapping>();
			}

			for (int i = 0; i < adapterDS.getRowCount(); i++) {
				adapterDS.goToRow(i);
				String name = adapterDS.getString("adv_key");// Adapter Variable
																// Key
				String key = adapterDS.getString("mav_key"); // Mapping Adaptr
																// Variable Key
				boolean nameExist = false;
				boolean keyExist = false;
				Iterator iter = hashSet.iterator();
				AdapterMapping mapping = null;
				// Stops at the first mapping with this row's adapter variable key. The row
				// survives only if that same mapping also carries this row's mav_key. A mapping
				// for the same variable with a different or null key causes the row to be deleted.
				while (iter.hasNext()) {
					mapping = (AdapterMapping) iter.next();
					String adapterName = mapping.getAdapterVariableKey();
					String mapKey = mapping.getKey();
					if (adapterName != null && adapterName.equals(name)) {
						nameExist = true;
						if (mapKey != null && mapKey.equals(key)) {
							keyExist = true;
						}
						break;
					}
				}
				// if records are matched it won't enter into the below scope
				if (!nameExist || !keyExist) {
					// delete the particular row from table
					tcMAV mav = new tcMAV(this, key, milKey, name, adapterDS
							.getByteArray("mav_rowver"));
					// Deletion uses the mav_rowver read with the row.
					boolean validData = mav.delete();
					if (!validData) {
						tcError rejections[] = mav.getRejections();
						tcError errors[] = mav.getErrors();
						mav.removeErrorReceiver(this);
						// Get adapter name
						String adpQuery = "select adv_key,adv_name from adv where adv_key = "
								+ sqlLiteral(name);
						tcDataSet adpDS = new tcDataSet();
						adpDS.setQuery(getDataBase(), adpQuery);
						adpDS.executeQuery();
						String adpName = "";
						if (adpDS.getRowCount() > 0) {
							adpDS.goToRow(0);
							adpName = adpDS.getString("adv_name");
						}
						HashMap hmVars = new HashMap();
						hmVars.put("task", task.getName());
						hmVars.put("adapterVariableName", adpName);

						// Only the first rejection, else the first error, is reported. The adapter
						// variable name comes from adv and is empty if that row is missing.
						if (rejections.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"maoErrors:"
													+ rejections[0].isDescription));

							tcAPIException ex = new tcAPIException(
									rejections[0].isCode + "",
									rejections[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}
						if (errors.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"maoErrors1:"
													+ errors[0].isDescription));

							tcAPIException ex = new tcAPIException(errors[0].isCode
									+ "", errors[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}

						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
												"Error occurred while deleting adapter variable for task "
														+ task.getName()));

						tcAPIException ex = new tcAPIException(
								"DeleteTaskAdapterVariableError",
								"Error occurred while deleting adapter variable '"
										+ adpName + "' for task "
										+ task.getName());
						ex.setReturnValue(hmVars);
						throw ex;
					}
				} else {
					// the record is matched by a mapping of the task,
					// so need to update that record in DB.
					if (keyExist && mapping != null) {
						// update existing row
						tcMAV mav = new tcMAV(this, key, milKey, name,
								adapterDS.getByteArray("mav_rowver"));

						mav.setString("mav_map_to", mapping.getMapTo());
						mav.setString("mav_map_qualifier", mapping
								.getMappingQualifier());
						mav.setString("mav_map_value", mapping.getValue());

						mav.setString("mav_display_value", mapping
								.getDisplayValue());
						mav.setString("mav_field_length", mapping
								.getFieldLength());
						// mav_udf is always cleared to an empty string, here and on insert.
						mav.setString("mav_udf", "");
						mav.setString("spd_key", mapping
								.getItResourceDefPropertyKey());
						mav.setString("svd_key", mapping
								.getItResourceDefKey());
						mav.setString("svr_key", mapping
								.getItResourceKey());
						mav.setString("mav_map_old_value", mapping.getOldValue());
						mav.setString("mav_map_child_table_name", mapping.getChildTableName());

						boolean bValid = mav.save();
						if (!bValid) {
							tcError rejections[] = mav.getRejections();
							tcError errors[] = mav.getErrors();
							mav.removeErrorReceiver(this);
							// Get adapter name
							String adpQuery = "select adv_key,adv_name from adv where adv_key = "
									+ sqlLiteral(name);
							tcDataSet adpDS = new tcDataSet();
							adpDS.setQuery(getDataBase(), adpQuery);
							adpDS.executeQuery();
							String adpName = "";
							if (adpDS.getRowCount() > 0) {
								adpDS.goToRow(0);
								adpName = adpDS.getString("adv_name");
							}
							HashMap hmVars = new HashMap();
							hmVars.put("task", task.getName());
							hmVars.put("adapterVariableName", adpName);

							if (rejections.length > 0) {
								apiLogger.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
												"maoErrors:"
														+ rejections[0].isDescription));

								tcAPIException ex = new tcAPIException(
										rejections[0].isCode + "",
										rejections[0].isDescription + "");
								ex.setReturnValue(hmVars);

								throw ex;
							}
							if (errors.length > 0) {
								apiLogger.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
												"maoErrors1:"
														+ errors[0].isDescription));

								tcAPIException ex = new tcAPIException(
										errors[0].isCode + "",
										errors[0].isDescription + "");
								ex.setReturnValue(hmVars);

								throw ex;
							}

							apiLogger
									.error(LoggerMessages
											.getMessage(
													"ErrorMethodDebug",
													"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
													"Error occurred while updating adapter variable for task "
															+ task.getName()));

							tcAPIException ex = new tcAPIException(
									"UpdateTaskAdapterVariableError",
									"Error occurred while updating adapter variable '"
											+ adpName + "' for task "
											+ task.getName());
							ex.setReturnValue(hmVars);

							throw ex;
						}
					}
				}
			}

			// Only mappings that are mapped and have a null or empty key are inserted. A mapping
			// whose key matched no row is neither updated nor inserted.
			Iterator iter = hashSet.iterator();
			while (iter.hasNext()) {
				AdapterMapping mapping = (AdapterMapping) iter.next();
				String adpName = mapping.getAdapterVariableKey();
				if (mapping.isMapped()
						&& (mapping.getKey() == null || mapping.getKey()
								.equals(""))) {
					// insert new row
					tcMAV mav = new tcMAV(this, null, milKey, adpName,
							new byte[0]);
					mav.setString("mav_map_to", mapping.getMapTo());
					mav
							.setString("mav_map_qualifier", mapping
									.getMappingQualifier());
					mav.setString("mav_map_value", mapping.getValue());

					mav.setString("mav_display_value", mapping
							.getDisplayValue());
					mav
							.setString("mav_field_length", mapping
									.getFieldLength());
					mav.setString("mav_udf", "");
					mav.setString("spd_key", mapping
							.getItResourceDefPropertyKey());
					mav.setString("svd_key", mapping
							.getItResourceDefKey());
					mav.setString("svr_key", mapping
							.getItResourceKey());
					mav.setString("mav_map_old_value", mapping.getOldValue());
					mav.setString("mav_map_child_table_name", mapping.getChildTableName());

					boolean bValid = mav.save();
					if (!bValid) {
						tcError rejections[] = mav.getRejections();
						tcError errors[] = mav.getErrors();
						mav.removeErrorReceiver(this);
						HashMap hmVars = new HashMap();
						hmVars.put("task", task.getName());
						// Here the name reported is the mapping's own adapter variable name, not
						// one looked up from adv.
						hmVars.put("adapterVariableName", mapping
								.getAdapterVariableName());

						if (rejections.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"maoErrors:"
													+ rejections[0].isDescription));

							tcAPIException ex = new tcAPIException(
									rejections[0].isCode + "",
									rejections[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}
						if (errors.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"maoErrors1:"
													+ errors[0].isDescription));

							tcAPIException ex = new tcAPIException(errors[0].isCode
									+ "", errors[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}

						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
												"Error occurred while inserting adapter variable for task "
														+ task.getName()));

						tcAPIException ex = new tcAPIException(
								"InsertTaskAdapterVariableError",
								"Error occurred while inserting adapter variable '"
										+ mapping.getAdapterVariableName()
										+ "' for task " + task.getName());
						ex.setReturnValue(hmVars);

						throw ex;
					}
				}
			}

		} catch (tcDataSetException e) {
			// Any dataset failure in this method becomes TaskAdapterVariableError, with only the
			// task name in the return value.
			apiLogger
					.error(
							LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"Error occurred while inserting adapter variable for task "
													+ task.getName(),
											e.getMessage()), e);

			HashMap hmVars = new HashMap();
			hmVars.put("task", task.getName());

			tcAPIException ex = new tcAPIException("TaskAdapterVariableError",
					"Error occurred while processing task adapter variable for task "
							+ task.getName());
			ex.setReturnValue(hmVars);

			throw ex;
		}
	}
}

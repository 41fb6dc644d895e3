package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOG;
import com.selmedor.xl.dataobj.tcPOP;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * Session bean that assigns groups to an access policy and removes groups or objects from it. Each
 * operation first checks that the policy exists, then handles every key on its own, and reports
 * all per-key failures together in one tcBulkException after every key has been tried.
 */
public class tcAccessPolicyOperationsBean extends tcBaseUtility implements SessionBean, tcAccessPolicyOperationsIntf {

	private static Logger logger = Logger.getLogger(
			"Xellerate.Policies");
		
	/**
	 * Adds one policy-group row per key. Keys that fail do not stop the rest; a tcBulkException
	 * lists each failed group key with its message, code and severity.
	 */
	public void assignGroups(long policyKey, long[] groupKeys) throws
			tcPolicyNotFoundException, tcBulkException, tcAPIException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcAccessPolicyOperationsBean/assignGroups"));
		Hashtable tableErorrs = new Hashtable();
                Hashtable tableErrorCodes = new Hashtable();
                Hashtable tableErrorSeverity = new Hashtable();
                String policyName = null;

		// A null or empty key array returns at once, before the policy is looked up, so an unknown
		// policy key raises nothing here.
		if ((groupKeys == null) || (groupKeys.length == 0)) {
		   return;
                }
		String query;
		try {
			//verify existence of policy
			query = "select pol_key, pol_name from pol where pol_key=?";
			tcDataSet polkeyDS = null;
		PreparedStatementUtil stmt = new PreparedStatementUtil();
		stmt.setStatement(getDataBase(), query);
		stmt.setLong(1, policyKey);
			// A failed execute is only logged here, not rethrown; the outcome then rests on the
			// data set and the row-count check below.
			try {
				stmt.execute();
			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/assignGroups", e.getMessage()), e);
			}
			polkeyDS = stmt.getDataSet();
			// Exactly one policy row must match; zero rows means the key is unknown.
			if (polkeyDS.getRowCount() != 1) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/assignGroups", "Access Policy not found with policy key: "+ policyKey));
			       throw new tcPolicyNotFoundException(
				"Access Policy not found with policy key: "+ policyKey);
		    	}			
			policyName = polkeyDS.getString("pol_name");

		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/assignGroups", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/assignGroups", e.getMessage()), e);
		       throw new tcAPIException("Error occurred while verifying policy key");
		}
                for (int i=0; i<groupKeys.length; i++) {
			// No row version is read before this save, unlike the unassign paths, which read it
			// from the pog or pop row.
			tcPOG pog = new tcPOG((tcOrbServerObject)getDataBase(),
					Long.toString(policyKey), Long.toString(groupKeys[i]),
					new byte[0]);
			clearErrors();
			pog.addErrorReceiver(this);

			if (!pog.save()) {
				tcError[] mao_errors = pog.getErrors();
				tcError[] mao_rejections = pog.getRejections();
				pog.removeErrorReceiver(this);

				// Only the first error is kept, and errors take precedence over rejections. For
				// example, a save with one error and two rejections records just the error's
				// description, code and severity.
				if (mao_errors.length > 0) {
					tableErorrs.put(Long.toString(groupKeys[i]), mao_errors[0].isDescription);
					tableErrorCodes.put(Long.toString(groupKeys[i]), mao_errors[0].isCode);
					tableErrorSeverity.put(Long.toString(groupKeys[i]), mao_errors[0].isSeverity);

				} else if (mao_rejections.length > 0) {
					tableErorrs.put(Long.toString(groupKeys[i]), mao_rejections[0].isDescription);
					tableErrorCodes.put(Long.toString(groupKeys[i]), mao_rejections[0].isCode);
					tableErrorSeverity.put(Long.toString(groupKeys[i]), mao_rejections[0].isSeverity);
				} else {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcAccessPolicyOperationsBean/assignGroups", "Error occurred while assigning group to policy."));
					tableErorrs.put(Long.toString(groupKeys[i]), "Error occurred while assigning group to policy.");
				}

			}
			pog.removeErrorReceiver(this);
		}
                try {
                    StringBuffer nameList = new StringBuffer();
                    // The in-list is built from long values, so it holds only numbers and commas.
                    query = "select ugp_key, ugp_name from ugp where ugp_key in ("
                    + getCommaDelimitedString(groupKeys) + ")";
                    tcDataSet remoteDS = new tcDataSet();
                    remoteDS.setQuery(getDataBase(), query);
                    remoteDS.executeQuery();
                    for (int i = 0; i < remoteDS.getRowCount(); i++) {
                        remoteDS.goToRow(i);
                        String key = remoteDS.getString("ugp_key");
                        // Only groups whose save succeeded are named in the info log; the keys
                        // come back as strings, matching the keys of the error table.
                        if (!tableErorrs.containsKey(key)) {
                            if (nameList.length() != 0) {
                                nameList.append(',');
                            }
                            nameList.append(remoteDS.getString("ugp_name"));
                        }
                    }
                    if (nameList.length() > 0) {
                        logger.info(LoggerMessages.getMessage(
                                "AccessPolGrpAddInfo", policyName, nameList.toString()));
                    }
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/assignGroups", e.getMessage()),
                            e);
                    
                }
		if (tableErorrs.size() > 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/assignGroups", "Error occurred assigning one or more groups to policy"));
			// keySet and values of the same unchanged Hashtable iterate in matching order, so the
			// key and message arrays line up. Codes and severities are looked up through keyArray
			// to keep the same order.
			String[] keyArray = (String[])tableErorrs.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred assigning one or more groups to policy",
			(String[])tableErorrs.keySet().toArray(new String[0]),
			(String[])tableErorrs.values().toArray(new String[0]),
			getVlauesFromKeySet(keyArray, tableErrorCodes),
			getVlauesFromKeySet(keyArray, tableErrorSeverity));
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcAccessPolicyOperationsBean/assignGroups"));

	}

	/**
	 * Removes the policy-object rows for the given object keys. Keys with no row for this policy
	 * are skipped without error. Failures are collected per object key and thrown together.
	 */
	public void unAssignObjects(long policyKey, long[] objectKeys) throws
			tcPolicyNotFoundException, tcAPIException, tcBulkException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcAccessPolicyOperationsBean/unAssignObjects"));
		
		Hashtable tableErorrs = new Hashtable();
                Hashtable tableErrorCodes = new Hashtable();
                Hashtable tableErrorSeverity = new Hashtable();
                String polName = null;

		// A null or empty array returns before the policy check, as in assignGroups.
		if ((objectKeys == null) || (objectKeys.length == 0)) {
		
		    return;
		}
              try {
			//verify existence of policy
			String query = "select pol_key, pol_name from pol where pol_key=?";
			tcDataSet polkeyDS = null;
			PreparedStatementUtil stmt = new PreparedStatementUtil();
			stmt.setStatement(getDataBase(), query);
			stmt.setLong(1, policyKey);
			try {
				stmt.execute();
			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/unAssignGroups", e.getMessage()), e);
			}
			polkeyDS = stmt.getDataSet();
			if (polkeyDS.getRowCount() != 1) {
				
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/unAssignObjects", "Access Policy not found with policy key: "+ policyKey));
			       throw new tcPolicyNotFoundException(
				"Access Policy not found with policy key: "+ policyKey);
		    	}
			polName = polkeyDS.getString("pol_name");

		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", e.getMessage()), e);
		       throw new tcAPIException("Error occurred while verifying policy key");
		}


		try {
			// Only rows that actually exist for this policy are read, together with the row
			// version that each delete is given.
			String query = "select pol_key, obj_key, pop_rowver from pop where pol_key="
					+ policyKey + " and obj_key in (" + getCommaDelimitedString(objectKeys)
					+ ")";
			tcDataSet pg = new tcDataSet();
			pg.setQuery(getDataBase(), query);
			pg.executeQuery();
			String objKey = null;
			// Each delete stands alone, so rows deleted before a later exception stay deleted when
			// that exception becomes a tcAPIException below.
			for (int i = 0 ; i < pg.getRowCount(); i++) {
				pg.goToRow(i);
				objKey = pg.getString("obj_key");
				tcPOP pop = new tcPOP((tcOrbServerObject)getDataBase(), objKey,
						pg.getString("pol_key"), pg.getByteArray("pop_rowver"));
				clearErrors();
				pop.addErrorReceiver(this);
				if (!pop.delete()) {
					tcError[] mao_errors = pop.getErrors();
					tcError[] mao_rejections = pop.getRejections();
					pop.removeErrorReceiver(this);

					// As in assignGroups, only the first error, or else the first rejection, is
					// recorded per key.
					if (mao_errors.length > 0) {
						tableErorrs.put(objKey, mao_errors[0].isDescription);
						tableErrorCodes.put(objKey, mao_errors[0].isCode);
						tableErrorSeverity.put(objKey, mao_errors[0].isSeverity);
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignObjects", "maoErrors: " + mao_errors[0].isDescription));
					} else if (mao_rejections.length > 0) {
						tableErorrs.put(objKey, mao_rejections[0].isDescription);
						tableErrorCodes.put(objKey, mao_rejections[0].isCode);
						tableErrorSeverity.put(objKey, mao_rejections[0].isSeverity);
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignObjects", "maoRejections: " + mao_rejections[0].isDescription));
					} else {
						tableErorrs.put(objKey, "Error occurred while assigning object to policy.");
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred while assigning object to policy."));
					}
				} 
				pop.removeErrorReceiver(this);
			}
                        // The object names are read in a separate query and are used only for
                        // logging; failures here are logged and swallowed.
                        try {
                            StringBuffer nameList = new StringBuffer();
                            query = "select obj_key, obj_name from obj where obj_key in ("
                                    + getCommaDelimitedString(objectKeys) + ")";
                            tcDataSet remoteDS = new tcDataSet();
                            remoteDS.setQuery(getDataBase(), query);
                            remoteDS.executeQuery();
                            for (int i = 0; i < remoteDS.getRowCount(); i++) {
                                remoteDS.goToRow(i);                                
                                if (nameList.length() != 0) {
                                    nameList.append(',');
                                }
                                nameList.append(remoteDS.getString("obj_name"));
                            }
                           
                            logger.debug(LoggerMessages.getMessage(
                                    "DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "AccessPolObjRemoveInfo", ""));
                            
                            logger.debug(LoggerMessages.getMessage(
                                    "DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "polName", polName));
                            
                            logger.debug(LoggerMessages.getMessage(
                                    "DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "objNameList", nameList.toString()));
                            logger.info(LoggerMessages.getMessage(
                                    "AccessPolObjRemoveInfo", polName, nameList.toString()));
                        } catch (Exception e) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/unAssignObjects", e.getMessage()),
                                    e);
                            
                        }            
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", e.getMessage()), e);
		        throw new tcAPIException("Error occurred while verifying policy key");
		}
	
		// The key and message arrays share one Hashtable's iteration order; codes and severities
		// follow keyArray.
		if (tableErorrs.size() > 0) {  
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred assigning one or more objects to policy"));
			String[] keyArray = (String[])tableErorrs.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred assigning one or more objects to policy", 
			(String[])tableErorrs.keySet().toArray(new String[0]), 
			(String[])tableErorrs.values().toArray(new String[0]),
			getVlauesFromKeySet(keyArray, tableErrorCodes), 
			getVlauesFromKeySet(keyArray, tableErrorSeverity));
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcAccessPolicyOperationsBean/unAssignObjects"));

	}


	/**
	 * Removes the policy-group rows for the given group keys. Group keys that are not assigned to
	 * this policy are skipped without error. Failed deletes are reported together in a
	 * tcBulkException.
	 */
	public void unAssignGroups(long policyKey, long[] groupKeys) throws
			tcPolicyNotFoundException, tcAPIException, tcBulkException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcAccessPolicyOperationsBean/unAssignGroups"));
		Hashtable tableErorrs = new Hashtable();
                Hashtable tableErrorCodes = new Hashtable();
                Hashtable tableErrorSeverity = new Hashtable();
                String polName = null;
                // Collects the names of groups whose delete succeeded, for the info log.
                StringBuffer groupList = new StringBuffer();
                // A null or empty array returns before the policy check.
                if ((groupKeys == null) || (groupKeys.length == 0)) {
                    return;
                }

		try {
			String query;
			try {
                        //verify existence of policy
			query = "select pol_key, pol_name from pol where pol_key=?";
			tcDataSet polkeyDS = null;
		PreparedStatementUtil stmt = new PreparedStatementUtil();
		stmt.setStatement(getDataBase(), query);
		stmt.setLong(1, policyKey);
			try {
				stmt.execute();
			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/unAssignGroups", e.getMessage()), e);
			}
			polkeyDS = stmt.getDataSet();
			if (polkeyDS.getRowCount() != 1) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/unAssignGroups", "Access Policy not found with policy key: "+ policyKey));
			       throw new tcPolicyNotFoundException(
				"Access Policy not found with policy key: "+ policyKey);
		    	}
			polName = polkeyDS.getString("pol_name");
                } catch (Exception e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/unAssignGroups", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/unAssignGroups", e.getMessage()), e);
                        throw new tcAPIException("Error occurred while verifying policy key");
                }


			// Joining with ugp gives each group's name in the same row, so no second lookup is
			// needed for the log. Only groups assigned to this policy are returned.
			query = "select pol_key, ugp.ugp_key, ugp.ugp_name, pog_rowver from pog,ugp where pog.ugp_key=ugp.ugp_key and pol_key="
					+ policyKey + " and ugp.ugp_key in (" + getCommaDelimitedString(groupKeys)
					+ ")";
			tcDataSet pg = new tcDataSet();
			pg.setQuery(getDataBase(), query);
			pg.executeQuery();
			String ugpKey = null;
			for (int i = 0; i < pg.getRowCount(); i++) {
				pg.goToRow(i);
				ugpKey = pg.getString("ugp_key");
				tcPOG pog = new tcPOG((tcOrbServerObject)getDataBase(),
						pg.getString("pol_key"), ugpKey, pg.getByteArray("pog_rowver"));
				clearErrors();
				pog.addErrorReceiver(this);
				// The first error, or else the first rejection, is recorded under the group key; a
				// success only adds the name to groupList.
				if (!pog.delete()) {
					tcError[] mao_errors = pog.getErrors();
					tcError[] mao_rejections = pog.getRejections();
					pog.removeErrorReceiver(this);

					if (mao_errors.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignGroups", "maoErrors: " + mao_errors[0].isDescription));
						tableErorrs.put(ugpKey, mao_errors[0].isDescription);
						tableErrorCodes.put(ugpKey, mao_errors[0].isCode);
						tableErrorSeverity.put(ugpKey, mao_errors[0].isSeverity);
					} else if (mao_rejections.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignGroups", "maoRejections: " + mao_rejections[0].isDescription));
						tableErorrs.put(ugpKey, mao_rejections[0].isDescription);
						tableErrorCodes.put(ugpKey, mao_rejections[0].isCode);
						tableErrorSeverity.put(ugpKey, mao_rejections[0].isSeverity);
					} else {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignGroups", "Error occurred while assigning object to policy."));
						tableErorrs.put(ugpKey, "Error occurred while assigning object to policy.");
					}
				} else {
					if (groupList.length() > 0) {
						groupList.append(',');
					}
					groupList.append(pg.getString("ugp_name"));
				}
				pog.removeErrorReceiver(this);
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignGroups", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignGroups", e.getMessage()), e);
		        throw new tcAPIException("Error occurred while verifying policy key");
		}
		// The removed groups are logged even when other keys failed, before the bulk exception is
		// thrown.
		if (groupList.length() > 0) {
		logger.info(LoggerMessages.getMessage("AccessPolGrpRemoveInfo",
			polName, groupList.toString()));
		}
		if (tableErorrs.size() > 0) {
			// keyArray fixes the order in which codes and severities are looked up, so they match
			// the key and message arrays.
			String[] keyArray = (String[])tableErorrs.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred assigning one or more objects to policy", 
			(String[])tableErorrs.keySet().toArray(new String[0]), 
			(String[])tableErorrs.values().toArray(new String[0]),
			getVlauesFromKeySet(keyArray, tableErrorCodes), 
			getVlauesFromKeySet(keyArray, tableErrorSeverity));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcAccessPolicyOperationsBean/unAssignGroups"));

	}


}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.Operations.tcPropertyOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean implementing the tcUserOperationsIntf interface.
 */
public class tcUserOperationsBean extends
		tcBaseUtility implements
		SessionBean, tcUserOperationsIntf {

	private static Logger AccountMgmtLogger = Logger
			.getLogger("Xellerate.AccountManagement");

	/**
	 * This method compares the challenge questions and answers for a user set
	 * in the database with what is provided by the programmer.
	 * 
	 * The "usr_key" is obtained from the tcdatabase object.
	 * 
	 * @param propNameToValue
	 *            Names of the challenge questions and answers being compared in
	 *            a tcMapping array. The name is the question and the value is
	 *            the answer
	 * @return true if at least the configured number of answers match, false
	 *         otherwise
	 * @exception tcAPIException
	 *                Error occurred while comparing the values.
	 */
	private boolean compareChallengeValuesForSelfData(tcMapping[] propNameToValue)
			throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcUserOperationsBean/compareChallengeValuesForSelfData"));
		boolean result = false;
		tcPropertyOperationsIntf propOp;
		tcDataSet tds = new tcDataSet();
		Map nameValueMAp = getMap(propNameToValue);
		
		// The default of 3 is kept when the property is missing; that case is logged as an error
		// and the check goes on.
		int M = 3; //Minimum number of correct answers that have to be there.
		                  //Default is 3
		int answersCorrect = 0;
		try {
			propOp= (tcPropertyOperationsIntf)tcUtilityFactory.getUtility(getDataBase(),
					"Thor.API.Operations.tcPropertyOperationsIntf");
			
			try {
			    M = Integer.parseInt(propOp.getPropertyValue("PCQ.NO_OF_CORRECT_ANSWERS"));
			    
			} catch (tcPropertyNotFoundException e ) {
                AccountMgmtLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
			}
			// The property utility is needed only for the threshold and is closed before the
			// questions are read.
			propOp.close();
			StringBuffer query = new StringBuffer(
					"select pcq_key, usr_key, pcq_question, pcq_answer, pcq_rowver ");
			query.append("from pcq ");
			query.append("where usr_key = ");
			// The questions are read for the user of the current session, not for a user passed
			// in.
			query.append(getDataBase().getUser());
			tds.setQuery(getDataBase(), query.toString());
			tds.executeQuery();
			for (int i = 0; i < tds.getRowCount(); i++) {
				tds.goToRow(i);
				// A stored question with no entry in the caller's map gives a null lookup, and the
				// resulting NullPointerException counts that row as not answered. A null stored
				// answer gives false without an exception. Answers are compared ignoring case, and
				// map entries with no stored question are ignored.
				try {
					if (((String)nameValueMAp.get(tds.getString("pcq_question")))
						.equalsIgnoreCase(tds.getString("pcq_answer"))){
					    answersCorrect++;
					}
				} catch (java.lang.NullPointerException e) {
					continue;
				}
				
			}
			// With the default of 3 and five stored questions, three matching answers give true
			// and two give false. If the property sets the count to 0, the result is true even
			// when no questions are stored.
			if (answersCorrect >= M){
			    result = true;
			}
		} catch (tcClientDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData","Error getting current user."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
            
			throw new tcAPIException("Error getting current user.");
		} catch (tcDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
            
			throw new tcAPIException(e.isDescription);
		} catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData","Error occurred while getting PCQ for user."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
                        
			throw new tcAPIException("Error occurred while getting PCQ for user.");
		} catch (tcDuplicatePropertyException e){
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData","Error getting current user."));
            
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
            
			throw new tcAPIException("Error getting current user.");
		}
		
        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcUserOperationsBean/compareChallengeValuesForSelfData"));
        
		return result;
	}

	/**
	 * This method finds if challenge questions for a user has been set.
	 * 
	 * The "usr_key" is obtained from the tcdatabase object.
	 * 
	 * @return true if challenge questions had been set, false if they have not
	 *         been set
	 * @exception tcAPIException
	 *                Error occurred while checking if chellenge questions are
	 *                set
	 */
	public boolean isChallengeQuestionsSetForSelf() throws tcAPIException {
		tcDataSet tds;
		String query = null;
		try {
			query = "select pcq.pcq_key "
					+ "from pcq pcq, usr usr "
					+ "where pcq.usr_key=usr.usr_key and usr.usr_key="
					+ getDataBase().getUser();
			tds = new tcDataSet();
			tds.setQuery(getDataBase(), query);
			tds.executeQuery();
			if (tds.isEmpty())
				return false;
			else
				return true;
		} catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", e.getMessage()),e);
            
			throw new tcAPIException(
					"Error occurred while checking if chellenge questions are set.");
		} catch (tcDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", e.getMessage()),e);
			throw new tcAPIException(
					"Error occurred while checking if chellenge questions are set.");
		} catch (tcClientDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", e.getMessage()),e);
			throw new tcAPIException(
					"Error occurred while checking if chellenge questions are set.");
		}
	}

	/**
	 * This method unlocks all the users whose ids are given as long values in
	 * an array
	 * 
	 * @param userIdLongValues
	 *            unique identifier of users to be unlocked
	 * @exception tcAPIException
	 *                Error occurred while unlocking users.
	 * @exception tcUserNotFoundException
	 *                Did not specify any user keys to unlock. One or many user
	 *                keys do not exist
	 * @exception tcBulkException
	 *                One or many error occured while unlocking users.
	 */
	public void unlockUsers(long[] userIdLongValues) throws tcAPIException,
			Thor.API.Exceptions.tcUserNotFoundException,
			Thor.API.Exceptions.tcBulkException {

        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcUserOperationsBean/unlockUsers"));
        
		String query = null;

		StringBuffer hold = new StringBuffer();
		tcDataSet tds;
		// An empty array is rejected before the IN list is built; otherwise the query would end in
		// "in()".
		if(userIdLongValues.length==0){
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/unlockUsers","Did not specify any user keys to unlock"));

			throw new tcUserNotFoundException(
					"Did not specify any user keys to unlock");
			
		}

		// The first key goes in without a separator, so {12, 40} gives "12, 40".
		hold.append(userIdLongValues[0]);
		for (int i = 1; i < userIdLongValues.length; i++) {
			hold.append(", ");
			hold.append(userIdLongValues[i]);
		}
		query = "select usr_key as usrKey, usr_locked, " + "usr_rowver as "
				+ "usrRowVer from usr where usr_key in(" + hold.toString()
				+ ")";

		try {

			tds = new tcDataSet();
			tds.setQuery(getDataBase(), query);
			tds.executeQuery();

			// The row count must equal the array length, so a key listed twice fails here even if
			// that user exists. For example, {5, 5} returns one row against a length of 2. A
			// tcUserNotFoundException thrown here is not caught by the tcDataSetException handler
			// below, so it reaches the caller.
			if (tds.getRowCount() != userIdLongValues.length) {
	            AccountMgmtLogger.error(LoggerMessages.getMessage(
	                    "ErrorMethodDebug",
	                    "tcUserOperationsBean/unlockUsers","One or many user keys do not exist."));

				throw new tcUserNotFoundException(
						"One or many user keys do not exist."
								);
			}
		} catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/unlockUsers","Error occurred while unlocking users."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/unlockUsers",e.getMessage()),e);
            
			throw new tcAPIException("Error occurred while unlocking users."
					);
		}
		tcUSR usr;
		Hashtable errorMessages = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverities = new Hashtable();

		AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
		for (int i = 0; i < userIdLongValues.length; i++) {
			String usrKey = null;
			try {
				// Rows are walked in the order the data set returns them, which need not match the
				// input order, so the key is read from the row itself.
				tds.goToRow(i);
				usrKey = tds.getString("usrKey");
				usr = new tcUSR((tcOrbServerObject) getDataBase(), usrKey, tds
						.getByteArray("usrRowVer"));

				// This runs for each user before the bean registers itself as error receiver, so
				// that getErrors and getRejections reflect only this user's save.
				clearErrors();
				usr.addErrorReceiver(this);

				// Only locked users are changed, but save is still called for users who were
				// already unlocked.
				if (tds.getString("usr_locked").equals("1")) {
					usr.setString("usr_locked", "0");
				}
				// The save is tagged with the reason "API" and the calling user's key, and the
				// reason is popped once the save has been handled.
				ae.pushReason("API", Long.parseLong(getDataBase()
						.getUser()));
				if (!usr.save()) {
					tcError[] maoErrors = usr
							.getErrors();
					tcError[] maoRejections = usr
							.getRejections();
					usr.removeErrorReceiver(this);
					// Only the first error or rejection of each user is recorded, and errors take
					// precedence over rejections.
					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
			                    "ErrorMethodDebug",
			                    "tcUserOperationsBean/unlockUsers","maoErrors:"
											+ maoErrors[0].isDescription));
		                
						errorCodes.put(usrKey, maoErrors[0].isCode);
						errorMessages.put(usrKey,
								maoErrors[0].isDescription);
						errorSeverities.put(usrKey,
								maoErrors[0].isSeverity);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
			                    "ErrorMethodDebug",
			                    "tcUserOperationsBean/unlockUsers" ,"maoRejections:"
											+ maoRejections[0].isDescription));
		                
						errorCodes.put(usrKey, maoRejections[0].isCode);
						errorMessages.put(usrKey,
								maoRejections[0].isDescription);
						errorSeverities.put(usrKey,
								maoRejections[0].isSeverity);
					} else {
			            AccountMgmtLogger.error(LoggerMessages.getMessage(
			                    "ErrorMethodDebug",
			                    "tcUserOperationsBean/unlockUsers","Error occurred while unlocking users."));

						// Error severities are only filled for a proper
						// error
						errorCodes.put(usrKey, "");
						errorMessages.put(usrKey,
								"Error occurred while unlocking users."
										);
					}
				}
				ae.popReason();
				usr.removeErrorReceiver(this);

			} catch (java.lang.Exception e) {
				if (usrKey != null) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUserOperationsBean/unlockUsers",e.getMessage()),e);
                    
					errorCodes.put(usrKey, "");
					errorMessages.put(usrKey, e.toString());
				} else {
                    AccountMgmtLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUserOperationsBean/unlockUsers","unknown[" + i + "]"));

                    AccountMgmtLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUserOperationsBean/unlockUsers",e.getMessage()),e);
				    
					errorCodes.put("unknown[" + i + "]", "");
					errorMessages.put("unknown[" + i + "]",
							e.toString());
				}
			}
		}
		// This is raised only after every user has been tried. Identifiers come from
		// errorMessages, which every failure path fills, while severities exist only for entries
		// taken from an error or rejection.
		if (errorMessages.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/unlockUsers","Error occurred while unlocking one or more users"));

			String[] identifiers = (String[]) (errorMessages.keySet()
					.toArray(new String[0]));
			throw new tcBulkException(
					"Error occurred while unlocking one or more users",
					identifiers, getVlauesFromKeySet(identifiers,
							errorMessages), getVlauesFromKeySet(identifiers,
							errorCodes), getVlauesFromKeySet(identifiers,
							errorSeverities));
		}
        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcUserOperationsBean/unlockUsers"));        
		
	}

	/**
	 * This method gets the comma separated list of the groups named by the
	 * String value at "Groups.Group Name" in the map, each followed by its
	 * member groups
	 * 
	 * @param userKey
	 *            Unique identifier of the user
	 * @param searchFilter
	 *            Key is attribute name and value is the value to search on
	 * @return String having sub group list comma separated
	 * @exception tcAPIException
	 *                Error occurred while finding users.
	 */

	private String getSubGroupList(String userKey, Map searchFilter)
			throws tcAPIException {

        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcUserOperationsBean/getSubGroupList"));
		try {
			/*
			 * These steps take the group name out of the search filter
			 */
			String intialGroup = (String) searchFilter
					.get("Groups.Group Name");
			// This removes the entry from the caller's own map, so the caller no longer sees
			// "Groups.Group Name" after this call.
			searchFilter.remove("Groups.Group Name");
			/* preparation of search filter ends here */
			HashMap parameterValuePairs = new HashMap();
			parameterValuePairs.put("ugp_name", intialGroup);
			String groupListQuery = "select ugp_key, ugp_name from ugp";

			tcDataSet groupsList = new tcDataSet();
			groupsList.setQuery(getDataBase(), groupListQuery.toString(),
					parameterValuePairs);

			groupsList.executeQuery();

			tcResultSet allMemberGroups = null;
			String textValue = null;
			tcGroupOperationsIntf groupOps = (tcGroupOperationsIntf)tcUtilityFactory.getUtility(getDataBase(),
					"Thor.API.Operations.tcGroupOperationsIntf");
			StringBuffer subGroupsString = new StringBuffer();
			StringBuffer tempStringBuffer = null;

			int rowCount = groupsList.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				groupsList.goToRow(i);
				long key = groupsList.getLong("ugp_key");
				tempStringBuffer = new StringBuffer();
				// Each group key is written before its member group keys, and every value ends
				// with a comma. For example, group 10 with members 11 and 12 gives "10,11,12,".
				tempStringBuffer.append(key + ",");
				allMemberGroups = groupOps.getAllMemberGroups(key);
				groupOps.close();
				int rowCount2 = allMemberGroups.getRowCount();
				for (int j = 0; j < rowCount2; j++) {
					allMemberGroups.goToRow(j);
					textValue = allMemberGroups
							.getStringValue("Groups.Key");
					tempStringBuffer.append(textValue + ",");
				}
				subGroupsString.append(tempStringBuffer.toString());
			}
			String subGroupList = subGroupsString.toString();

			// This drops the final trailing comma, so "10,11,12," becomes "10,11,12". When no
			// groups are found the string stays empty and is not cut.
			if (subGroupList.length() > 0) {
				subGroupList = subGroupList.substring(0, subGroupList.length() - 1);
			}
			AccountMgmtLogger.debug(LoggerMessages.getMessage(
                    "DataMethodDebug",
                    "tcUserOperationsBean/getSubGroupList","Comma separated sub group list:",subGroupList));
			
	        AccountMgmtLogger.debug(LoggerMessages.getMessage(
	                "LeftMethodDebug",
	                "tcUserOperationsBean/getSubGroupList"));
	        
			return subGroupList;
		} catch (java.lang.Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getSubGroupList","Error occurred while finding users."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getSubGroupList",e.getMessage()),e);
            
			throw new tcAPIException("Error occurred while finding users.");
		}
	}

    
	/**
	 * Returns the proxies of the given user whose end date has not passed or
	 * is not set.
	 */
	public tcResultSet getProxyDetails(long i_lngUserKey) throws tcAPIException, tcUserNotFoundException{

		AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcUserOperationsBean/getProxyDetails"));
		
		//Checking whether the user exists 
		String lobjSQL = "select usr_key from usr where usr_key = "+i_lngUserKey;
		tcDataSet lobjDS = new tcDataSet();
		try {
			lobjDS.setQuery(getDataBase(),lobjSQL);
			lobjDS.executeQuery();
			if (lobjDS.getRowCount() == 0){
			    AccountMgmtLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcUserOperationsBean/getProxyDetails" ,"User with key '"+i_lngUserKey+"' does not exist."));

				throw new tcUserNotFoundException("User with key '"+i_lngUserKey+"' does not exist.");
			}
		} catch (tcDataSetException e1) {
		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails","Error while validating if user exists in database."));

		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails",e1.getMessage()),e1);
			
			throw new tcAPIException("Error while validating if user exists in database.");
		}

		StringBuffer sb = new StringBuffer();
	    String lstrCondition = null;
		// The Oracle branch parses this text with the mask 'MM/DD/YY HH24:MI:SS', so the
		// SHORT/LONGDAY format must produce exactly that layout. Other databases compare the
		// string as it is.
		String lstrCurDate =  tcDateFormatter.format(new Date(),tcDateFormatter.SHORT,tcDateFormatter.LONGDAY,getDataBase());
		try {
		    // Only the exact name "Oracle" takes this branch; any other product name, including a
		    // different case, uses the plain string comparison.
		    if (getDataBase().getDatabaseProductName().equals("Oracle")) {
		        // The end date must be strictly later than now, and a null end date counts as
		        // open-ended. The start date is not checked, so proxies whose start lies in the
		        // future are also returned.
		        lstrCondition = " and (pxd_end_date > to_date('" + lstrCurDate + "', 'MM/DD/YY HH24:MI:SS')" 
		        + " or pxd_end_date is null)";
		    } else {
		        lstrCondition = " and (pxd_end_date > '" + lstrCurDate + "' "
		        + "or pxd_end_date is null)";
		    }

		    sb.append("select pxd_key, pxd_orig_usr_key, pxd_proxy_key");
		    sb.append(", pxd_start_date, pxd_end_date, pxd_update, pxd_updateby");
		    sb.append(", pxd_create, pxd_createby, pxd_rowver, usr_key, usr_login");
		    sb.append(", usr_last_name, usr_first_name, usr_middle_name from");
		    // The join is on the proxy key, so the usr columns describe the proxy user, not the
		    // original user.
		    sb.append(" pxd, usr where pxd_proxy_key=usr_key");
		    sb.append(" and pxd_orig_usr_key=")
		    .append(i_lngUserKey);
		    
		    sb.append(lstrCondition);

		    
		    tcDataSet resultDS = new tcDataSet();
		    resultDS.setQuery(getDataBase(), sb.toString());
		    resultDS.executeQuery();

            AccountMgmtLogger.debug(LoggerMessages.getMessage(
                    "LeftMethodDebug",
                    "tcUserOperationsBean/getProxyDetails"));
            
		    // When the user has no current proxies, an empty result set is returned.
		    return new tcMetaDataSet(resultDS.getDataSetData(), getDataBase());
		} catch (tcDataAccessException e) {
		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails", "Error while getting the database product name."));

		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails",e.getMessage()),e);
		            
			throw new tcAPIException("Error while getting the database product name.");
		} catch (tcClientDataAccessException e1) {
		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails", "Error while getting the database product name."));

		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails",e1.getMessage()),e1);
			
			throw new tcAPIException("Error while getting the database product name.");
		} catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails", "Error while getting proxy information about the user."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails",e.getMessage()),e);		    
		    
			throw new tcAPIException("Error while getting proxy information about the user.");
		}
	}
}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcRuleNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOG;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for group operations. Provision policy reads and removal are implemented; every
 * membership rule operation throws UnsupportedOperationException.
 */
public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean,
		tcGroupOperationsIntf {
	
	/**
	 * Policy removals are logged to the policy logger; entry, exit and error traces go to the API
	 * logger.
	 */
	private static Logger polLogger = Logger.getLogger("Xellerate.Policies");
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Removes the given policies from one group. Missing groups or policies, or an empty key
	 * array, fail before any delete; per-policy delete failures are gathered into one
	 * tcBulkException.
	 */
	public void removeProvisionPolicies(long groupKey, long[] policyKeys)
			throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException, tcBulkException {
		apiLogger.debug(LoggerMessages
				.getMessage("EnteredMethodDebug",
						"tcGroupOperationsBean/removeProvisionPolicies"));

		StringBuffer msQuery = new StringBuffer();
		StringBuffer keys = new StringBuffer();

		tcDataSet moDataSet = new tcDataSet();

		String groupName = null;

		// An empty array is rejected before any query runs; a null array fails here with
		// NullPointerException.
		if (policyKeys.length == 0) {
			apiLogger.error(LoggerMessages
					.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeProvisionPolicies",
							"nothing to remove"));
			throw new tcPolicyNotFoundException("nothing to remove");
		}

		// Builds the IN list with ", " between keys, e.g. {5, 9} gives "5, 9" and the query "...
		// pol_key in(5, 9)".
		keys.append(policyKeys[0]);

		for (int i = 1; i < policyKeys.length; i++) {
			keys.append(", ").append(policyKeys[i]);
		}

		msQuery.append("select pol_key, pol_name from pol where pol_key in(")
				.append(keys.toString()).append(")");
		try {
			// The group is checked before the policies, so a missing group is reported even when
			// the policy keys are also bad.
			moDataSet.setQuery(getDataBase(),
					"select ugp_key, ugp_name from ugp where ugp_key="
							+ groupKey);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages
						.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/removeProvisionPolicies",
								"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}
			// The group name is only used in the info message after the loop.
			groupName = moDataSet.getString("ugp_name");
			moDataSet.setQuery(getDataBase(), msQuery.toString());
			moDataSet.executeQuery();

			// The IN list returns each matching pol row once, so a key repeated in policyKeys also
			// makes the counts differ and is reported as missing.
			if (moDataSet.getRowCount() != policyKeys.length) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcGroupOperationsBean/removeProvisionPolicies",
										"One or many of the policy keys do not exist."));
				throw new tcPolicyNotFoundException(
						"One or many of the policy keys do not exist.");
			}

		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeProvisionPolicies",
									"Error occurred while getting the group and policy information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeProvisionPolicies", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting the group and policy information.");

		}

		Hashtable<String,String> errors = new Hashtable<String,String>();
		Hashtable<String,String> errorCodes = new Hashtable<String,String>();
		Hashtable<String,String> errorSeverity = new Hashtable<String,String>();

		tcDataSet moTmpDS = new tcDataSet();

		StringBuffer polList = new StringBuffer();

		for (int i = 0; i < policyKeys.length; i++) {
			String curPolicyKey = null;
			String curPolicyName = null;
			try {
				// Walks the policy query rows by index; the count check above guarantees exactly
				// policyKeys.length rows, so goToRow stays in range.
				moDataSet.goToRow(i);
				curPolicyKey = new String(moDataSet.getString("pol_key"));
				curPolicyName = new String(moDataSet.getString("pol_name"));

				// Reads the row version of this group-policy link; the link's existence is checked
				// here and the version is handed to tcPOG for the delete.
				moTmpDS
						.setQuery(
								getDataBase(),
								"select pog.pog_rowver as pogRowVer from pog pog where pog.ugp_key="
										+ groupKey
										+ " and pog.pol_key=" + curPolicyKey);
				moTmpDS.executeQuery();
				// This tcAPIException is not caught by the loop's handler, so it ends the whole
				// call: policies already deleted stay deleted, no bulk error is raised and the
				// info message is not logged.
				if (moTmpDS.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeProvisionPolicies","Policy key = "+curPolicyKey+ "is not assigned to the specified Group"));
					throw new tcAPIException("Policy key = "+curPolicyKey+ "is not assigned to the specified Group");
				}
				// getDataBase() must be a tcOrbServerObject here, or the cast throws
				// ClassCastException.
				tcPOG moPOG = new tcPOG(
						(tcOrbServerObject) getDataBase(),
						curPolicyKey, Long.toString(groupKey), moTmpDS.getByteArray("pogRowVer"));

				// Called once per policy, before this bean is registered as error receiver on the
				// new tcPOG.
				clearErrors();

				moPOG.addErrorReceiver(this);

				if (!moPOG.delete()) {
					tcError[] maoErrors = moPOG.getErrors();
					tcError[] maoRejections = moPOG.getRejections();

					moPOG.removeErrorReceiver(this);

					// Only the first error or rejection is kept per policy, and errors win over
					// rejections. In the fallback case no severity is stored for the key.
					if (maoErrors.length > 0) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeProvisionPolicies",
												"maoErrors:"
														+ maoErrors[0].isDescription));
						errors.put(curPolicyKey, maoErrors[0].isDescription);
						errorCodes.put(curPolicyKey, maoErrors[0].isCode);
						errorSeverity.put(curPolicyKey, maoErrors[0].isSeverity);
					} else if (maoRejections.length > 0) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeProvisionPolicies",
												"maoRejections:"
														+ maoRejections[0].isDescription));
						errors.put(curPolicyKey, maoRejections[0].isDescription);
						errorCodes.put(curPolicyKey, maoRejections[0].isCode);
						errorSeverity.put(curPolicyKey, maoRejections[0].isSeverity);
					} else {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeProvisionPolicies",
												"Error occurred while removing a policy item."));
						errors
								.put(curPolicyKey,
										"Error occurred while removing a policy item.");
						errorCodes.put(curPolicyKey, "");
					}
				}

				moPOG.removeErrorReceiver(this);

				// Names are comma-joined with no leading separator, e.g. A then B gives "A,B".
				if (polList.length() > 0)
					polList.append(',');

				polList.append(curPolicyName);

			} catch (tcDataSetException e) {
				// A failure before pol_key was read is keyed as "unknown[i]", so every failing row
				// still gets its own distinct key in all maps.
				if (curPolicyKey != null) {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeProvisionPolicies", e
									.getMessage()), e);
					errors.put(curPolicyKey, e.toString());
					errorCodes.put(curPolicyKey, "");
				} else {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeProvisionPolicies",
							"unknown[" + i + "]"));
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeProvisionPolicies", e
									.getMessage()), e);
					errors.put("unknown[" + i + "]", e.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
		}
		
		//Add an info message about policies which are removed.
		if(polList.length() >0){
			polLogger.info(LoggerMessages.getMessage("AccessPolRemoveFromGrpInfo", groupName, polList.toString()));			
		}

		// Failures are collected across all policies and raised once at the end. All value arrays
		// are built from the same keyArray, so description, code and severity line up by index
		// even though Hashtable key order is unspecified.
		if (errors.size() > 0) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeProvisionPolicies",
									"Error occurred while removing policy items."));
			String[] keyArray = errors.keySet().toArray(new String[0]);
			throw new tcBulkException(
					"Error occurred while removing policy items.", keyArray,
					getValuesFromKeySet(keyArray, errors),
					getValuesFromKeySet(keyArray, errorCodes), 
					getValuesFromKeySet(keyArray, errorSeverity));
		}

		apiLogger.debug(LoggerMessages
				.getMessage("LeftMethodDebug",
						"tcGroupOperationsBean/removeProvisionPolicies"));
	}

	/**
	 * Wraps the raw rows in a tcMetaDataSet bound to the current database.
	 */
	public tcResultSet getAssignedProvisionPolicies(long groupKey)
			throws tcAPIException, tcGroupNotFoundException {
		return new tcMetaDataSet(getAssignedProvisionPoliciesData(groupKey),
				getDataBase());
	}

	/**
	 * Checks that the group exists, then returns pol key, name and description joined with the pog
	 * key and row version for that group.
	 */
	private tcDataSetData getAssignedProvisionPoliciesData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedProvisionPoliciesData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDs.executeQuery();
			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",	"tcGroupOperationsBean/getAssignedProvisionPoliciesData","Group does not exist."));
				// Thrown with no message; only the log records the reason.
				throw new tcGroupNotFoundException();
			}
			
			msQueryString.append("select pol.pol_key, pol.pol_name, pol.pol_description, ");
			msQueryString.append("pog.ugp_key, pog.pog_rowver ");
			msQueryString.append("from pol pol, pog pog ");
			msQueryString.append("where pol.pol_key = pog.pol_key and pog.ugp_key=");
			msQueryString.append(plGroupKey);

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger.debug(LoggerMessages
					.getMessage("LeftMethodDebug",
							"tcGroupOperationsBean/getAssignedProvisionPoliciesData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getAssignedProvisionPoliciesData",
									"Error occurred while selecting assigned Provision Policies"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedProvisionPoliciesData", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Provision Policies");
		}
	}

	public tcResultSet getUnassignedProvisionPolicies(long groupKey)
			throws tcAPIException, tcGroupNotFoundException {
		return new tcMetaDataSet(getUnassignedProvisionPoliciesData(groupKey),
				getDataBase());
	}

	/**
	 * Returns every pol row with no pog link to the group, using a NOT IN subquery on the group's
	 * linked policy keys.
	 */
	private tcDataSetData getUnassignedProvisionPoliciesData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"tcGroupOperationsBean/getUnassignedProvisionPoliciesData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();
		try {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDs.executeQuery();
			if (moDs.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",	"tcGroupOperationsBean/getUnassignedProvisionPoliciesData","Group does not exist."));
					throw new tcGroupNotFoundException();
			}
			
			msQueryString
					.append("select pol.pol_key, pol.pol_name, pol.pol_description ");
			msQueryString.append("from pol pol where pol.pol_key not in( ");
			msQueryString
					.append("select distinct (pol.pol_key) from pol pol, pog pog ");
			msQueryString
					.append("where pol.pol_key = pog.pol_key and pog.ugp_key=");
			msQueryString.append(plGroupKey);
			msQueryString.append(")");

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"tcGroupOperationsBean/getUnassignedProvisionPoliciesData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getUnassignedProvisionPoliciesData",
									"Error occurred while selecting unassigned Provision Policies"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getUnassignedProvisionPoliciesData",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting unassigned Provision Policies");
		}
	}

	public tcResultSet getAllProvisionPolicies() throws tcAPIException {
		return new tcMetaDataSet(getAllProvisionPoliciesData(), getDataBase());
	}

	/**
	 * No filter: returns every pol row, whether assigned or not.
	 */
	private tcDataSetData getAllProvisionPoliciesData() throws tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAllProvisionPoliciesData"));
		String msQueryString = null;
		tcDataSet moDataSet = new tcDataSet();
		try {
			msQueryString = "select pol_key, pol_name, pol_description from pol";
			moDataSet.setQuery(getDataBase(), msQueryString);

			moDataSet.executeQuery();

			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"tcGroupOperationsBean/getAllProvisionPoliciesData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getAllProvisionPoliciesData",
									"Error occurred while selecting all Provision Policies"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAllProvisionPoliciesData", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting all Provision Policies");
		}
	}

	/**
	 * Logs entry, then always throws; the parameters are never read.
	 */
	public void addMembershipRule(long plGroupKey, long plRuleKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/addMembershipRule"));
		throw new UnsupportedOperationException("addMembershipRule() is not supported in OIM 11g R2");
	}

	public void addMembershipRules(long groupKey, long[] ruleKeys)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException, tcBulkException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/addMembershipRules"));
		throw new UnsupportedOperationException("addMembershipRules() is not supported in OIM 11g R2");
	}

	public void removeMembershipRule(long plGroupKey, long plRuleKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeMembershipRule"));
		throw new UnsupportedOperationException("removeMembershipRule() is not supported in OIM 11g R2");
	}

	public void removeMembershipRules(long groupKey, long[] ruleKeys)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException, tcBulkException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeMembershipRules"));
		throw new UnsupportedOperationException("removeMembershipRules() is not supported in OIM 11g R2");
	}

	public tcResultSet getAssignedMembershipRules(long groupKey)
			throws tcAPIException, tcGroupNotFoundException {
		throw new UnsupportedOperationException("getAssignedMembershipRules() is not supported in OIM 11g R2");
	}

	public tcResultSet findAssignedMembershipRules(Map searchCriteria)
			throws tcAPIException, tcGroupNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/findAssignedMembershipRules(Map)"));

		throw new UnsupportedOperationException("findAssignedMembershipRules() is not supported in OIM 11g R2");
	}

	private tcDataSetData getAssignedMembershipRulesData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedMembershipRulesData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDs.executeQuery();
			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",	"tcGroupOperationsBean/getAssignedMembershipRulesData","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			
			msQueryString
					.append("select ugp_key,rgp.rul_key,rul_name,rgp_rowver ");
			msQueryString.append("from rul rul,rgp rgp ");
			msQueryString.append("where rgp.rul_key = rul.rul_key and ugp_key=");
			msQueryString.append(plGroupKey);
			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"tcGroupOperationsBean/getAssignedMembershipRulesData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getAssignedMembershipRulesData",
									"Error occurred while selecting assigned Membership Rules"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedMembershipRulesData", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Membership Rules");
		}
	}

	public tcResultSet getUnassignedMembershipRules(long groupKey)
			throws tcAPIException, tcGroupNotFoundException {
		throw new UnsupportedOperationException("getUnassignedMembershipRules() is not supported in OIM 11g R2");
	}

	public tcResultSet findUnassignedMembershipRules(Map searchCriteria)
			throws tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/findUnassignedMembershipRules(Map)"));

		throw new UnsupportedOperationException("findUnassignedMembershipRules() is not supported in OIM 11g R2");
	}

}

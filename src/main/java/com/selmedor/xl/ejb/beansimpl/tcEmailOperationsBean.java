package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidEmailTypeException;
import Thor.API.Exceptions.tcNoEmailAddressException;
import Thor.API.Operations.tcEmailOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean for email definitions. Each lookup method first checks that the keyed rows exist,
 * then hands the work to tcEmailNotificationUtil. The only field is the static shared logger, so
 * instances keep no per-call state.
 */
public class tcEmailOperationsBean extends tcBaseUtility implements SessionBean, tcEmailOperationsIntf {
	
	static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	public tcEmailOperationsBean() {
		super("Email operations API Class");
	}

	/**
	 * No per-instance setup is needed, because the bean keeps nothing between calls.
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * Finds the email definitions matching the given criteria.
	 * 
	 * @param searchCriteria
	 *            search criteria
	 * @return the matching email definitions
	 * @exception tcAPIException
	 *                Thrown if the query fails.
	 */
	public tcResultSet findEmailDefinition(java.util.Map searchCriteria) throws tcAPIException {
		// Map overload: converts the criteria with getMapping, runs the array overload, and wraps
		// the raw rows in a tcMetaDataSet bound to the same database.
		return new tcMetaDataSet(findEmailDefinition(getMapping(searchCriteria)), getDataBase());

	}

	/**
	 * Runs the email definition search with the given criteria and returns the raw rows. A query
	 * failure is logged with its cause and rethrown as tcAPIException.
	 */
	public tcDataSetData findEmailDefinition(tcMapping[] aiTO) throws tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailOperationsBean/findEmailDefinition"));

		tcDataSet emailDefinition = new tcDataSet();

		// The outer joins keep definitions that have no user, object or package. For those rows
		// the usr, obj and pkg columns come back null.
		String query = "SELECT emd.emd_key, usr.usr_login, emd.usr_key, usr.usr_first_name, usr.usr_last_name, emd.obj_key, obj.obj_name, pkg.pkg_name, emd.pkg_key, emd.emd_name, emd.emd_from_type, emd.emd_type, emd.emd_body, emd.emd_subject, emd.emd_note, emd.emd_rowver, emd.EMD_LANGUAGE,"
				+ "emd.EMD_COUNTRY FROM emd emd LEFT OUTER JOIN usr usr on emd.usr_key=usr.usr_key LEFT OUTER JOIN obj obj on emd.obj_key=obj.obj_key "
				+ "LEFT OUTER JOIN pkg pkg on emd.pkg_key=pkg.pkg_key";
		// The criteria become the query parameters. An empty array yields every definition.
		java.util.Map parameters = getMap(aiTO);

		try {
			emailDefinition.setQuery(getDataBase(), query, parameters, true);
			emailDefinition.executeQuery();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage("ErrorMethodDebug", "tcEmailOperationsBean/findEmailDefinition",
									"Query execution was unsuccessful"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEmailOperationsBean/findEmailDefinition", e
					.getMessage()), e);
			// Only the generic message reaches the caller. The underlying cause is in the log
			// written just above.
			throw new tcAPIException("Query execution was unsuccessful");			
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailOperationsBean/findEmailDefinition"));

		return emailDefinition.getDataSetData();
	}

	/**
	 * Returns the email body for an email definition based on request.
	 * 
	 * @param emailDefKey
	 *            key that uniquely identifies the email definition
	 * @param requestKey
	 *            key that uniquely identifies the request
	 * @return the email body
	 * @exception tcAPIException
	 *                Thrown if the email definition or request is not present.
	 * @exception tcInvalidEmailTypeException
	 *                Thrown if the email definition is not request related.
	 */
	public String getRequestEmailBody(long emailDefKey, long requestKey) throws tcAPIException, tcInvalidEmailTypeException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailOperationsBean/getRequestEmailBody"));

		String query = null;

		//Check whether email definition is present
		{
			try {
				tcDataSet emailCheck = new tcDataSet();

				// Key to look up the type of the email definition.
				query = "select emd_key, emd_type from emd where emd_key=" + emailDefKey;
				emailCheck.setQuery(getDataBase(), query);
				emailCheck.executeQuery();
				// A definition that does not exist is rejected first. Otherwise its emd_type must
				// be "R", compared without regard to case, or tcInvalidEmailTypeException is
				// thrown.
				if (emailCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getRequestEmailBody", "Email Definition with key "
									+ emailDefKey + " not present"));
					throw new tcAPIException("Email Definition with key " + emailDefKey + " not present");
				} else if (!emailCheck.getString("emd_type").equalsIgnoreCase("R")) {
					apiLogger
							.error(LoggerMessages
									.getMessage("ErrorMethodDebug", "tcEmailOperationsBean/getRequestEmailBody",
											"Email Definition with key " + emailDefKey
													+ " not defined as Request Related"));
					throw new tcInvalidEmailTypeException("Email Definition with key " + emailDefKey
							+ " not defined as Request Related");
				}
			} catch (tcDataSetException e) {
				// A failed lookup is only logged. It is not rethrown, so the method goes on to the
				// request check.
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getRequestEmailBody", e.getMessage()), e);
			}
		}

		//Check whether Request is present
		{
			try {
				tcDataSet requestCheck = new tcDataSet();

				// The request must exist in req before a body is built for it.
				query = "select req_key from req where req_key=" + requestKey;
				requestCheck.setQuery(getDataBase(), query);
				requestCheck.executeQuery();
				if (requestCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getRequestEmailBody", "Request with key " + requestKey
									+ " not present"));
					throw new tcAPIException("Request with key " + requestKey + " not present");
				}
			} catch (tcDataSetException e) {
				// As with the definition check, a failed lookup is logged and the method
				// continues.
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getRequestEmailBody", e.getMessage()), e);
			}
		}

		// Reached only when neither check threw. Both keys are passed as decimal strings, for
		// example 42 becomes "42".
		tcEmailNotificationUtil emailObj = new tcEmailNotificationUtil(getDataBase());
		// The type set here matches the "R" type checked above.
		emailObj.setEmailType("R");
		emailObj.constructEmail(Long.toString(emailDefKey), Long.toString(requestKey));
		apiLogger.debug(LoggerMessages.getMessage("AfterMethodCallDebug",
				"tcEmailOperationsBean/getRequestEmailBody", "constructEmail"));
		apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcEmailOperationsBean/getRequestEmailBody",
				"body", emailObj.getBody()));

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailOperationsBean/getRequestEmailBody"));
		return emailObj.getBody();
	}

	/**
	 * Returns the email body for a provisioning related operation.
	 * 
	 * @param emailDefKey
	 *            key that uniquely identifies the email definition
	 * @param taskInstKey
	 *            key that uniquely identifies the provisioning task
	 *            instance
	 * @return the email body
	 * @exception tcAPIException
	 *                Thrown if the email definition or task instance is not present.
	 * @exception tcInvalidEmailTypeException
	 *                Thrown if the email definition is not provisioning related.
	 */
	public String getProvisioningEmailBody(long emailDefKey, long taskInstKey) throws tcAPIException,
			tcInvalidEmailTypeException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcEmailOperationsBean/getProvisioningEmailBody"));

		String query = null;

		//Check whether email definition is present
		{
			try {
				tcDataSet emailCheck = new tcDataSet();

				// Same existence check as for request emails, except the definition type must be
				// "P".
				query = "select emd_key, emd_type from emd where emd_key=" + emailDefKey;
				emailCheck.setQuery(getDataBase(), query);
				emailCheck.executeQuery();
				if (emailCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getProvisioningEmailBody", "Email Definition with key "
									+ emailDefKey + " not present"));
					throw new tcAPIException("Email Definition with key " + emailDefKey + " not present");
				} else if (!emailCheck.getString("emd_type").equalsIgnoreCase("P")) {
					apiLogger
							.error(LoggerMessages
									.getMessage("ErrorMethodDebug",
											"tcEmailOperationsBean/getProvisioningEmailBody", "Email Definition with key "
													+ emailDefKey + " not defined as Provisioning Related"));
					throw new tcInvalidEmailTypeException("Email Definition with key " + emailDefKey
							+ " not defined as Provisioning Related");
				}
			} catch (tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getProvisioningEmailBody", e.getMessage()), e);
			}
		}

		//Check whether Task Instance is present
		{
			try {
				tcDataSet requestCheck = new tcDataSet();

				// The task instance is checked against osi by sch_key.
				query = "select sch_key from osi where sch_key=" + taskInstKey;
				requestCheck.setQuery(getDataBase(), query);
				requestCheck.executeQuery();
				if (requestCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getProvisioningEmailBody", "Task Instance with key "
									+ taskInstKey + " not present"));
					throw new tcAPIException("Task Instance with key " + taskInstKey + " not present");
				}
			} catch (tcDataSetException e) {
				// A failed lookup is logged and not rethrown, so the body is still constructed.
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getProvisioningEmailBody", e.getMessage()), e);
			}
		}
		tcEmailNotificationUtil emailObj = new tcEmailNotificationUtil(getDataBase());
		// The type set here matches the "P" type checked above, and the body is built by
		// constructProvisionEmail rather than constructEmail.
		emailObj.setEmailType("P");
		emailObj.constructProvisionEmail(Long.toString(emailDefKey), Long.toString(taskInstKey));
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcEmailOperationsBean/getProvisioningEmailBody"));
		return emailObj.getBody();
	}

	/**
	 * Returns the subject for an email definition.
	 * 
	 * @param emailDefKey
	 *            key that uniquely identifies the email definition
	 * @return the email subject
	 * @exception tcAPIException
	 *                Thrown if the email definition is not present.
	 */
	public String getEmailSubject(long emailDefKey) throws tcAPIException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailOperationsBean/getEmailSubject"));

		String emailSubject = null;
		String query = null;

		//Check whether email definition is present
		{
			try {
				tcDataSet emailCheck = new tcDataSet();

				// Only the emd_subject column is read from this row.
				query = "select emd_key, emd_subject, emd_rowver from emd where emd_key=" + emailDefKey;
				emailCheck.setQuery(getDataBase(), query);
				emailCheck.executeQuery();
				if (emailCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getEmailSubject", "Email Definition with key " + emailDefKey
									+ " not present"));
					throw new tcAPIException("Email Definition with key " + emailDefKey + " not present");
				} else {
					// The subject is returned as stored. It may be null if the definition has
					// none.
					emailSubject = emailCheck.getString("emd_subject");
				}
			} catch (tcDataSetException e) {
				// After a failed query emailSubject is still null, and null is what the method
				// returns.
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getEmailSubject", e.getMessage()), e);
			}
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailOperationsBean/getEmailSubject"));
		return emailSubject;
	}

	/**
	 * Returns the from email address for an email definition based on Request
	 * 
	 * @param emailDefKey
	 *            key that uniquely identifies the email definition
	 * @param requestKey
	 *            key that uniquely identifies the request
	 * @return the from email address
	 * @exception tcAPIException
	 *                Thrown if the email definition or request is not present,
	 *                or the email definition is not request related.
	 */
	public String getRequestEmailFrom(long emailDefKey, long requestKey) throws tcAPIException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailOperationsBean/getRequestEmailFrom"));

		String query = null;
		//Check whether email definition is present
		{
			try {
				tcDataSet emailCheck = new tcDataSet();

				// Same definition check as getRequestEmailBody.
				query = "select emd_key, emd_rowver, emd_type from emd where emd_key=" + emailDefKey;
				emailCheck.setQuery(getDataBase(), query);
				emailCheck.executeQuery();
				if (emailCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getRequestEmailFrom", "Email Definition with key "
									+ emailDefKey + " not present"));
					throw new tcAPIException("Email Definition with key " + emailDefKey + " not present");
				} else if (!emailCheck.getString("emd_type").equalsIgnoreCase("R")) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getRequestEmailFrom", "Email Definition with key " + emailDefKey
									+ " not defined as Request Related"));
					// Unlike getRequestEmailBody, a definition that is not request related is
					// reported here as tcAPIException, as the signature declares no
					// tcInvalidEmailTypeException.
					throw new tcAPIException("Email Definition with key " + emailDefKey
							+ " not defined as Request Related");
				}
			} catch (tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getRequestEmailFrom", e.getMessage()), e);
			}
		}

		//Check whether Request is present
		{
			try {
				tcDataSet requestCheck = new tcDataSet();

				query = "select req_key from req where req_key=" + requestKey;
				requestCheck.setQuery(getDataBase(), query);
				requestCheck.executeQuery();
				if (requestCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getRequestEmailFrom", "Request with key " + requestKey
									+ " not present"));
					throw new tcAPIException("Request with key " + requestKey + " not present");
				}
			} catch (tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getRequestEmailFrom", e.getMessage()), e);
			}
		}

		// No body is built here. Only the sender is resolved, by getFromRequest from the two keys.
		tcEmailNotificationUtil emailObj = new tcEmailNotificationUtil(getDataBase());
		emailObj.setEmailType("R");

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailOperationsBean/getRequestEmailFrom"));
		return emailObj.getFromRequest(Long.toString(emailDefKey), Long.toString(requestKey));
	}

	/**
	 * Returns the from email address for a provisioning related operation.
	 * 
	 * @param emailDefKey
	 *            key that uniquely identifies the email definition
	 * @param taskInstKey
	 *            key that uniquely identifies the provisioning task
	 *            instance
	 * @return the from email address
	 * @exception tcAPIException
	 *                Thrown if the email definition or task instance is not
	 *                present, or the email definition is not provisioning
	 *                related.
	 */
	public String getProvisioningEmailFrom(long emailDefKey, long taskInstKey) throws tcAPIException {

		apiLogger.debug(LoggerMessages
				.getMessage("EnteredMethodDebug", "tcEmailOperationsBean/getProvisioningEmailFrom"));

		String query = null;

		//Check whether email definition is present
		{
			try {
				tcDataSet emailCheck = new tcDataSet();

				// Same definition check as getProvisioningEmailBody.
				query = "select emd_key, emd_type from emd where emd_key=" + emailDefKey;
				emailCheck.setQuery(getDataBase(), query);
				emailCheck.executeQuery();
				if (emailCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getProvisioningEmailFrom", "Email Definition with key "
									+ emailDefKey + " not present"));
					throw new tcAPIException("Email Definition with key " + emailDefKey + " not present");
				} else if (!emailCheck.getString("emd_type").equalsIgnoreCase("P")) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getProvisioningEmailFrom", "Email Definition with key "
									+ emailDefKey + " not defined as Provisioning Related"));
					// A wrong definition type is reported as tcAPIException here, not as
					// tcInvalidEmailTypeException.
					throw new tcAPIException("Email Definition with key " + emailDefKey
							+ " not defined as Provisioning Related");
				}
			} catch (tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getProvisioningEmailFrom", e.getMessage()), e);
			}
		}

		//Check whether Task Instance is present
		{
			try {
				tcDataSet requestCheck = new tcDataSet();

				// The task instance must exist in osi before the sender is resolved.
				query = "select sch_key from osi where sch_key=" + taskInstKey;
				requestCheck.setQuery(getDataBase(), query);
				requestCheck.executeQuery();
				if (requestCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getProvisioningEmailFrom", "Task Instance with key "
									+ taskInstKey + " not present"));
					throw new tcAPIException("Task Instance with key " + taskInstKey + " not present");
				}
			} catch (tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getProvisioningEmailFrom", e.getMessage()), e);
			}
		}

		tcEmailNotificationUtil emailObj = new tcEmailNotificationUtil(getDataBase());
		emailObj.setEmailType("P");

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEmailOperationsBean/getProvisioningEmailFrom"));
		// The sender comes from getFromProvision, with both keys passed as decimal strings.
		return emailObj.getFromProvision(Long.toString(emailDefKey), Long.toString(taskInstKey));
	}

	/**
	 * Returns the email address of a group specified by the group's key.
	 * 
	 * @param groupKey
	 *            Group Key
	 * @return the group's email address
	 * @exception tcAPIException
	 *                Thrown if the group is not present.
	 * @exception tcNoEmailAddressException
	 *                Thrown if the group has no email address.
	 */
	public String getEmailAddressForGroup(long groupKey) throws tcAPIException, tcNoEmailAddressException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailOperationsBean/getEmailAddressForGroup"));

		String emailTo = null;
		String query = null;

		//Check whether group is present
		{
			try {
				tcDataSet groupCheck = new tcDataSet();

				// One query both confirms the group exists and fetches its address.
				query = "select ugp_key, ugp_email from ugp where ugp_key=" + groupKey;
				groupCheck.setQuery(getDataBase(), query);
				groupCheck.executeQuery();
				if (groupCheck.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcEmailOperationsBean/getEmailAddressForGroup", "Group with key " + groupKey
									+ " not present"));
					// A missing group raises tcAPIException. A group that exists but has no
					// address raises tcNoEmailAddressException below.
					throw new tcAPIException("Group with key " + groupKey + " not present");
				} else {
					emailTo = groupCheck.getString("ugp_email");
					if (emailTo == null || emailTo.equals("")) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcEmailOperationsBean/getEmailAddressForGroup",
								"No email address is specified for group with key " + groupKey));
						throw new tcNoEmailAddressException("No email address is specified for group with key "
								+ groupKey);
					}
				}
			} catch (tcDataSetException e) {
				// A failed query is logged and printed, not rethrown, so emailTo stays null.
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcEmailOperationsBean/getEmailAddressForGroup", e.getMessage()), e);
				e.printStackTrace();
			}
		}
		apiLogger.debug(LoggerMessages
				.getMessage("LeftMethodDebug", "tcEmailOperationsBean/getEmailAddressForGroup"));
		// Returns null only when the query failed. Otherwise an address was found or an exception
		// was thrown.
		return emailTo;
	}

}

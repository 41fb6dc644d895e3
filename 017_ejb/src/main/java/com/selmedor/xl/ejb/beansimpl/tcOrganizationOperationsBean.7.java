package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOrgProvisionObject;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import javax.ejb.SessionBean;

public class tcOrganizationOperationsBean extends tcBaseUtility implements SessionBean,
		tcOrganizationOperationsIntf {
	private static Logger logger = Logger.getLogger("Xellerate.APIs");

	// lookups returning unassigned objects
	public tcResultSet getUnassignedAdministrators(long organizationKey)
			throws tcAPIException, tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getUnassignedAdministrators"));

		try {
			tcDataSet dsUnassignedAdmins = new tcDataSet();
			StringBuffer query = new StringBuffer();

			// These are the keys of the groups the logged-in user belongs to. They become an IN
			// clause below, limiting results to groups that this user's groups can administer
			// through gpp.
			ArrayList arGroups = APIUtils.dataSetToArrayList(
					tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");

			// The organization is looked up first so that an unknown key fails with a clear error
			// instead of returning an empty list.
			dsUnassignedAdmins.setQuery(getDataBase(),
					"select act_key from act where act_key="
							+ organizationKey);
			dsUnassignedAdmins.executeQuery();

			// No row means the organization key is unknown.
			if (dsUnassignedAdmins.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/getUnassignedAdministrators",
						"Specified Organization does not exist in the database"));
				throw new tcOrganizationNotFoundException(
						"Specified Organization does not exist in the database");
			}

			// Distinct is needed because one group can match several gpp rows, one for each caller
			// group that holds rights over it.
			query.append("select distinct ugp.ugp_key, ugp.ugp_name ");
			query.append("from ugp ugp, gpp gpp where ugp.ugp_key not in ");
			query.append("(select aad.ugp_key from aad aad, ugp ugp ");
			query
					.append("where aad.ugp_key=ugp.ugp_key and aad.act_key=");
			query.append(organizationKey);
			query.append(")");

			// The IN clause on gpp restricts the candidate admin groups to those that the caller's
			// groups hold rights over.
			query.append(
					" and ugp.ugp_key = gpp.ugp_key ").append(
					APIUtils.getInClause(arGroups, "gpp.gpp_ugp_key"));

			dsUnassignedAdmins.setQuery(getDataBase(), query.toString());
			dsUnassignedAdmins.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedAdministrators"));
			return new tcMetaDataSet(dsUnassignedAdmins, getDataBase());

		} catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedAdministrators",
									"Error occurred while getting unassigned administrators"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedAdministrators",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error occurred while getting unassigned administrators");
		} catch (Exception ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedAdministrators",
									"Error while getting group list for login user"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedAdministrators",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while getting group list for login user");
		}
	}

	/**
	 * Lists resource objects that are not yet provisioned to the organization through acp and that
	 * the caller's groups may see.
	 */
	public tcResultSet getUnassignedResources(long organizationKey)
			throws tcAPIException, tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getUnassignedResources"));

		try {
			ArrayList arGroups = APIUtils.dataSetToArrayList(
					tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");
			tcDataSet dsUnassignedResources = new tcDataSet();
			StringBuffer query = new StringBuffer();
			dsUnassignedResources.setQuery(getDataBase(),
					"select act_key from act where act_key=" + organizationKey);
			dsUnassignedResources.executeQuery();

			if (dsUnassignedResources.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/getUnassignedResources",
						"Specified Organization does not exist in the database"));
				throw new tcOrganizationNotFoundException(
						"Specified Organization does not exist in the database");
			}

			// Without distinct, an object linked to several of the caller's groups appears once
			// per link.
			query.append("select obj.obj_key, obj.obj_name ");
			query.append("from obj obj, oug oug where obj.obj_key not in ");
			query.append("(select acp.obj_key from acp acp, obj obj ");
			query
					.append("where acp.obj_key=obj.obj_key and acp.act_key=");
			query.append(organizationKey);
			query.append(")");

			// Only resource objects linked through oug to one of the caller's groups are listed.
			query.append(" and obj.obj_key = oug.obj_key ").append(
					APIUtils.getInClause(arGroups, "oug.ugp_key"));

			// Objects of type System are never offered for assignment.
			query.append(" and obj.obj_type <> 'System'");

			dsUnassignedResources.setQuery(getDataBase(), query.toString());
			dsUnassignedResources.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedResources"));
			return new tcMetaDataSet(dsUnassignedResources, getDataBase());

		} catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedResources",
									"Error occurred while getting unassigned resource objects"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedResources",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error occurred while getting unassigned resource objects");
		} catch (Exception ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedResources",
									"Error while getting group list for login user"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedResources",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while getting group list for login user");
		}
	}

	/**
	 * Lists organizations that could become sub-organizations of the given organization, limited
	 * to those that the caller's groups administer.
	 */
	public tcResultSet getUnassignedSubOrganizations(long organizationKey)
			throws tcAPIException, tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getUnassignedSubOrganizations"));

		try {
			ArrayList arGroups = APIUtils.dataSetToArrayList(
					tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");
			tcDataSet dsUnassignedSubOrganizations = new tcDataSet();
			StringBuffer query = new StringBuffer();
			dsUnassignedSubOrganizations.setQuery(getDataBase(),
					"select act_key from act where act_key=" + organizationKey);
			dsUnassignedSubOrganizations.executeQuery();

			if (dsUnassignedSubOrganizations.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
										"Specified Organization does not exist in the database"));
				throw new tcOrganizationNotFoundException(
						"Specified Organization does not exist in the database");
			}

			// Candidates are organizations that are not already direct children of this one, as
			// given by parent_key. The organization itself can therefore appear in the list.
			query.append("select act.act_key, act.act_name ");
			query.append("from act act, aad aad where act.act_key not in ");
			query.append("(select act.act_key from act act ");
			query.append("where act.parent_key=");
			query.append(organizationKey);
			query.append(")");

			// Only organizations that one of the caller's groups administers through aad are
			// listed.
			query.append(" and act.act_key = aad.act_key ").append(
					APIUtils.getInClause(arGroups, "aad.ugp_key"));

			dsUnassignedSubOrganizations
					.setQuery(getDataBase(), query.toString());
			dsUnassignedSubOrganizations.executeQuery();

			logger
					.debug(LoggerMessages
							.getMessage(
									"LeftMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedSubOrganizations"));
			return new tcMetaDataSet(dsUnassignedSubOrganizations,
					getDataBase());

		} catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
									"Error occurred while getting unassigned sub organizations"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error occurred while getting unassigned sub organizations");
		} catch (Exception ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
									"Error while getting group list for login user"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedSubOrganizations",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while getting group list for login user");
		}
	}

	/**
	 * Lists users outside the given organization whose current organization the caller's groups
	 * administer.
	 */
	public tcResultSet getUnassignedUsers(long organizationKey)
			throws tcAPIException, tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getUnassignedUsers"));

		try {
			ArrayList arGroups = APIUtils.dataSetToArrayList(
					tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");

			tcDataSet dsUnassignedUsers = new tcDataSet();
			StringBuffer query = new StringBuffer();

			dsUnassignedUsers.setQuery(getDataBase(),
					"select act_key from act where act_key=" + organizationKey);
			dsUnassignedUsers.executeQuery();

			if (dsUnassignedUsers.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/getUnassignedUsers",
						"Specified Organization does not exist in the database"));
				throw new tcOrganizationNotFoundException(
						"Specified Organization does not exist in the database");
			}

			// Candidates are users not already in this organization, limited to users whose
			// organization is administered by one of the caller's groups.
			query
					.append("select usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name ");
			query.append("from usr usr, aad aad where usr.usr_key not in ");
			query.append("(select usr.usr_key from usr usr ");
			query.append("where usr.act_key=");
			query.append(organizationKey);
			query.append(")");

			// Without distinct, a user repeats once for each matching aad row among the caller's
			// groups.
			query.append(" and usr.act_key = aad.act_key ").append(
					APIUtils.getInClause(arGroups, "aad.ugp_key"));

			dsUnassignedUsers.setQuery(getDataBase(), query.toString());
			dsUnassignedUsers.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers"));
			return new tcMetaDataSet(dsUnassignedUsers, getDataBase());

		}

		catch (tcDataSetException ex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers",
					"Error occurred while getting unassigned users"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error occurred while getting unassigned users");
		} catch (Exception ex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers",
					"Error while getting group list for login user"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getUnassignedUsers",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while getting group list for login user");
		}
	}

	// listing objects provisioned to an organization
	public tcResultSet getObjects(long organizationKey) throws tcAPIException,
			tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/getObjects"));

		StringBuffer query = new StringBuffer();
		StringBuffer obiQuery;
		StringBuffer ostQuery;
		StringBuffer orcQuery;
		StringBuffer tosQuery;
		StringBuffer objQuery;

		tcDataSet dsObjects = new tcDataSet();
		tcDataSet dsOrgProvisionedObject = new tcDataSet();

		//Check whether the organization exists in the database
		String orgQuery = (new StringBuffer(
				"select act_key from act where act_key = ")
				.append(organizationKey)).toString();

		try {
			dsOrgProvisionedObject.setQuery(getDataBase(), orgQuery);
			dsOrgProvisionedObject.executeQuery();
		}

		catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getObjects",
									"Error occurred while getting objects provisioned for organization with key '"
											+ organizationKey + "'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getObjects", ex.getMessage()),
					ex);
			throw new tcAPIException(
					"Error occurred while getting objects provisioned for organization with key '"
							+ organizationKey + "'.");

		}

		// This check runs outside the first try block, so tcOrganizationNotFoundException reaches
		// the caller directly rather than being wrapped in tcAPIException.
		if (dsOrgProvisionedObject.getRowCount() == 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getObjects",
					"Organization with key '" + organizationKey
							+ "' does not exist."));
			throw new tcOrganizationNotFoundException(
					"Organization with key '" + organizationKey
							+ "' does not exist.");
		}

		try {
			query
					.append("select distinct oio.oio_key, obi.obi_key, obi.obi_status, ");
			query
					.append("obj.obj_key, obj.obj_name, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, ");
			query
					.append("orc.orc_tos_instance_key, ost_status, obj.sdk_key as OBJECTFORMKEY, ");
			// OBJECTFORMCOUNT and PROCESSFORMCOUNT start as the literal '0' and are overwritten
			// per row in the loop below, once the form table names are known.
			query
					.append("'0' as OBJECTFORMCOUNT, objsdk.sdk_name as OBJECTFORMNAME, ");
			query
					.append("tos.sdk_key as PROCESSFORMKEY, '0' as PROCESSFORMCOUNT, ");
			query
					.append("procsdk.sdk_name as PROCESSFORMNAME ");

			objQuery = new StringBuffer("from obj obj ");
			objQuery
					.append("left outer join sdk objsdk on obj.sdk_key=objsdk.sdk_key, ");
			obiQuery = new StringBuffer("obi obi, ");
			ostQuery = new StringBuffer("ost ost, ");

			orcQuery = new StringBuffer("oio oio ");
			orcQuery
					.append("left outer join orc orc on oio.orc_key=orc.orc_key ");

			tosQuery = new StringBuffer("left outer join tos tos ");
			tosQuery
					.append("on orc.tos_key=tos.tos_key left outer join sdk procsdk ");
			tosQuery.append("on tos.sdk_key=procsdk.sdk_key ");

			// The fragments are appended in this order so that the outer joins to orc, tos and the
			// process form sdk hang off oio, which comes last in the from list. An oio row with no
			// order, process or form still appears, with empty values in those columns.
			query.append(objQuery).append(obiQuery).append(ostQuery).append(
					orcQuery).append(tosQuery).append(
					"where oio.obi_key=obi.obi_key and oio.ost_key=ost.ost_key ");
			query.append(" and obi.obj_key=obj.obj_key and ");
			query.append("oio.act_key=");
			query.append(organizationKey);

			dsObjects.setQuery(getDataBase(), query.toString());
			dsObjects.executeQuery();

			// fill in the row counts of the object and process forms
			int iRowCount = dsObjects.getRowCount();
			// One count data set is reused for every row; each setQuery replaces the previous
			// count query before it runs.
			tcDataSet dsCount = new tcDataSet();
			for (int i = 0; i < iRowCount; i++) {
				// The cursor must be moved first, because both getString and setString act on the
				// current row of dsObjects.
				dsObjects.goToRow(i);
				String sOBJECTFORMNAME = dsObjects.getString("OBJECTFORMNAME");
				String sPROCESSFORMNAME = dsObjects.getString("PROCESSFORMNAME");
				String orc_key = dsObjects.getString("orc_key");
				String obi_key = dsObjects.getString("obi_key");

				// Both count queries are built for every row, even when the form name is empty and
				// the query is never run.
				String sOBJECTFORMQUERY = "select count(*) as count from "
						+ sOBJECTFORMNAME + " where obi_key=" + obi_key;

				String sPROCESSFORMQUERY = "select count(*) as count from "
						+ sPROCESSFORMNAME + " where orc_key=" + orc_key;

				// An empty form name means no form is attached, so the count query is skipped and
				// the row keeps the '0' placeholder selected by the main query.
				if (sOBJECTFORMNAME.length() > 0) {
					dsCount.setQuery(getDataBase(), sOBJECTFORMQUERY);
					dsCount.executeQuery();
					dsObjects.setString("OBJECTFORMCOUNT", dsCount
							.getString("count"));
				}
				if (sPROCESSFORMNAME.length() > 0) {
					dsCount.setQuery(getDataBase(), sPROCESSFORMQUERY);
					dsCount.executeQuery();
					dsObjects.setString("PROCESSFORMCOUNT", dsCount
							.getString("count"));

				}

			}
		} catch (tcDataSetException ex) {
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcOrganizationOperationsBean/getObjects",
									"Error occurred while getting objects provisioned for organization with key '"
											+ organizationKey + "'."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/getObjects", ex.getMessage()),
					ex);
			throw new tcAPIException(
					"Error occurred while getting objects provisioned for organization with key '"
							+ organizationKey + "'.");

		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOrganizationOperationsBean/getObjects"));
		// The result is built from the data set contents, so the per-row counts written in the
		// loop are included.
		return new tcMetaDataSet(dsObjects.getDataSetData(), getDataBase());
	}

	// provisioning an object to an organization
	public long provisionObject(long organizationKey, long objectKey)
			throws tcAPIException, tcObjectNotFoundException,
			tcProvisioningNotAllowedException,
			tcOrganizationNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/provisionObject"));
		tcDataSet dsOrganization = new tcDataSet();

		tcOrgProvisionObject dsOrgProvisionedObject = null;
		tcDataSet dsProvisionObject = null;
		tcDataSet dsProcess = null;

		//Check whether the organization exists in the database
		String orgQuery = (new StringBuffer(
				"select act_key from act where act_key = ")
				.append(organizationKey)).toString();
		try {
			dsOrganization.setQuery(getDataBase(), orgQuery);
			dsOrganization.executeQuery();

			if (dsOrganization.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/provisionObject",
						"Organization with key '" + organizationKey
								+ "' does not exist."));
				throw new tcOrganizationNotFoundException(
						"Organization with key '" + organizationKey
								+ "' does not exist.");
			}

			//Check whether the object exists in the database
			String objectQuery = (new StringBuffer(
					"select obj_key, obj_order_for from obj where obj_key=")
					.append(objectKey)).toString();

			dsProvisionObject = new tcDataSet();
			dsProvisionObject.setQuery(getDataBase(), objectQuery);
			dsProvisionObject.executeQuery();

			if (dsProvisionObject.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcOrganizationOperationsBean/provisionObject",
										"Object with key '" + objectKey
												+ "' does not exist."));
				throw new tcObjectNotFoundException("Object with key '"
						+ objectKey + "' does not exist.");
			}

			//Check whether the object is ordered for organizations
			if (!dsProvisionObject.getString("obj_order_for")
					.equalsIgnoreCase("O")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/provisionObject",
						"Object with key '" + objectKey
								+ "' is not ordered for Organizations"));
				throw new tcProvisioningNotAllowedException(
						"Object with key '" + objectKey
								+ "' is not ordered for Organizations");
			}

			//Check whether the object has associated provisioning process
			String processQuery = (new StringBuffer(
					"SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type")
					.append(" FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=")
					.append(objectKey)).toString();

			dsProcess = new tcDataSet();
			dsProcess.setQuery(getDataBase(), processQuery);
			dsProcess.executeQuery();

			// If Object doesn't have a provisioning process
			if ((dsProcess.getRowCount() == 0)
					|| (!dsProcess.getString("pkg_type").equalsIgnoreCase(
							"Provisioning"))) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/provisionObject",
						"Object with key '" + objectKey
								+ "' does not have a provisioning process associated with it"));
				throw new tcProvisioningNotAllowedException("Object with key '"
						+ objectKey
						+ "' does not have a provisioning process associated "
						+ "with it");
			}

			// Only the object key and the organization key are supplied; the two empty byte arrays
			// are passed where no data is given.
			dsOrgProvisionedObject = new tcOrgProvisionObject(this, null, null,
					Long.toString(objectKey), Long.toString(organizationKey),
					new byte[0], new byte[0]);
			// Errors left over from an earlier call are cleared before this bean registers to
			// receive the new object's errors.
			clearErrors();
			dsOrgProvisionedObject.addErrorReceiver(this);
			if (!dsOrgProvisionedObject.save()) {
				tcError[] errors = dsOrgProvisionedObject.getErrors();
				tcError[] rejections = dsOrgProvisionedObject.getRejections();
				// The receiver is detached before any of the throws below, so a failed save never
				// leaves this bean registered on the object.
				dsOrgProvisionedObject.removeErrorReceiver(this);

				if (errors.length > 0) {
					for (int i = 0; i < errors.length; i++) {
						// Permission denial is looked for across all errors before anything else,
						// so it is reported as tcProvisioningNotAllowedException even when it is
						// not the first error.
						if (errors[i].isCode
								.equals("DOBJ.INSERT_PERMISSION_DENIED")) {
							logger
									.error(LoggerMessages
											.getMessage(
													"ErrorMethodDebug",
													"tcOrganizationOperationsBean/provisionObject",
													"Logged in user not permitted to provision this object instance"));
							throw new tcProvisioningNotAllowedException(
									"Logged in user not permitted to provision this object instance");
						}
					}
					// Otherwise only the first error is passed on, with its code, description and
					// severity copied into the tcAPIException.
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/provisionObject",
							"maoErrors:" + errors[0].isDescription));
					tcAPIException exApi = new tcAPIException();
					exApi.SetErrorCode(errors[0].isCode);
					exApi.SetMessage(errors[0].isDescription);
					exApi.setSeverity(errors[0].isSeverity);
					throw exApi;
				}
				// Rejections are reported only when there are no errors, and only the first one is
				// passed on.
				if (rejections.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/provisionObject",
							"maoRejections:" + rejections[0].isDescription));
					tcAPIException exApi = new tcAPIException();
					exApi.SetErrorCode(rejections[0].isCode);
					exApi.SetMessage(rejections[0].isDescription);
					exApi.setSeverity(rejections[0].isSeverity);
					throw exApi;
				}
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/provisionObject",
						"Error while provisioning object to an Organization"));
				throw new tcAPIException(
						"Error while provisioning object to an Organization");
			} else {
				// The receiver is also removed on success, so registration never outlives this
				// call.
				dsOrgProvisionedObject.removeErrorReceiver(this);
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcOrganizationOperationsBean/provisionObject"));
				// The key of the new oio row is read back from the saved object and returned to
				// the caller.
				return dsOrgProvisionedObject.getLong("oio_key");
			}
		} catch (tcDataSetException ex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/provisionObject",
					"Error while provisioning object to an Organization"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/provisionObject",
					ex.getMessage()), ex);
			throw new tcAPIException(
					"Error while provisioning object to an Organization");

		}

	}

}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRAO;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.GPPReplacementUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean for resource (obj) operations. Searches return results as tcMetaDataSet over
 * getDataBase(). Administrator and audit work logs to the ResourceManagement logger, and
 * provisionable-object searches log to ObjectManagement.
 */
public class tcObjectOperationsBean 
extends tcBaseUtility
implements SessionBean 
, tcObjectOperationsIntf {
	private static Logger resMgmtLogger = Logger.getLogger("Xellerate.ResourceManagement");
	private static Logger objMgmtLogger = Logger.getLogger("Xellerate.ObjectManagement");
	
	/**
	 * Given the key of the user it should return the list of
	 * provisionable resources.
	 *
	 * @param plUsrKey The key of the user.
	 * @param phAttributeList Search attributes; not used by this search.
	 * @return It is the list of provisionable resources for the user.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 */
	public tcResultSet findProvisionableObjectsForUser(long plUsrKey, Map phAttributeList) 
	throws tcAPIException{
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForUser"));
		try {
			// The first query finds the user's organization (act_key). The second query reuses the
			// same data set and concatenates that value.
			String queryString = "select act_key from usr where usr_key = " + plUsrKey;
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), queryString);
			dataSet.executeQuery();
			String actKey = dataSet.getString("act_key");
			// An object is listed when it is open to all or granted to the user's organization
			// through acp, has a default package, is not SYSTEM, and is ordered for users.
			queryString = 	"SELECT distinct obj.obj_key, obj_name " + 
										"from obj obj,pkg pkg " +
										"WHERE (obj.obj_allowall='1' or " +
												"obj.obj_key in " +
													"(select obj_key from acp " +
														"where acp.act_key=" + actKey + ")) " +
										"and pkg.obj_key=obj.obj_key and " +
										"(pkg.pkg_obj_default is not null " +
												"and pkg.pkg_obj_default='1') " +
										"and UPPER(obj.obj_type) != 'SYSTEM' " +
										"and obj_order_for='U' " +
										"order by obj_name ";
				dataSet.setQuery(getDataBase(), queryString);
				dataSet.executeQuery();
				objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForUser"));
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
		} catch(Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForUser", "Error while searching for provisionable resources for a user"));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForUser", e.getMessage()), e);
			throw new tcAPIException("Error while searching for provisionable resources for a user");
		}
	}
	
	
	/**
	 * Given the key of the organization, it should return the list of
	 * provisionable resources for that organization.
	 *
	 * @param orgKeys The keys of organizations
	 * @return It returns the list of provisionable objects.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long[] orgKeys)
	throws tcOrganizationNotFoundException, tcBulkException, tcAPIException{
		// An empty Hashtable supplies no extra search attributes.
		return findProvisionableObjectsForOrganizations(orgKeys, new Hashtable());
	}
	
/**
	 * Given the key of the organization, it should return the list of
	 * provisionable resources for that organization.
	 *
	 * @param orgKeys The keys of organizations
	 * @param attributes Attributes on which objects can be searched
	 * @return It returns the list of provisionable objects.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long[] orgKeys, Map attributes)
	throws tcOrganizationNotFoundException, tcBulkException, tcAPIException{
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations"));
		try {
			String query = null;
			tcDataSet dataSet = new tcDataSet();
			Vector orgKeysVector = new Vector();
			// Null or empty input is rejected before the IN list is built, because an empty list
			// would produce "in ()".
			if (orgKeys == null || orgKeys.length == 0) {
				objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "No Organizations specified"));
				throw new tcOrganizationNotFoundException("No Organizations specified");
			}
			int numOfOrgKeys = orgKeys.length;
			// Keys are stored as strings and added only once, so duplicates collapse. For example,
			// {5, 5, 7} gives ["5", "7"] and numOfUniqueOrgKeys 2, which the count check below
			// relies on.
			for (int i=0; i<numOfOrgKeys; i++) {
				if (!orgKeysVector.contains(Long.toString(orgKeys[i]))) 
					orgKeysVector.add(Long.toString(orgKeys[i]));
			}
			int numOfUniqueOrgKeys = orgKeysVector.size();
			// Vector.toString() renders "[5, 7]", and the substring drops the brackets so the keys
			// fit an SQL IN list as "5, 7".
			String orgKeyList = orgKeysVector.toString();
			orgKeyList = orgKeyList.substring(1, orgKeyList.length()-1);
			query = "select count(*) as count from act where act_key in (" + orgKeyList + ")";
			dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();
			// Every distinct key must match an act row. One unknown key fails the whole call,
			// because {5, 7, 99} counts 2 rows against 3 keys. The catch below takes Exception, so
			// this and the empty-input error both leave as tcAPIException.
			if (dataSet.getInt("count") != numOfUniqueOrgKeys) { //Invalid org keys
				objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "Invalid org keys"));
				throw new tcBulkException();
			}
			
			// Objects that do not allow multiple instances and already have a non-revoked instance
			// for any of the given organizations. The outer query excludes them, so such an object
			// is offered again only after revocation. The left outer join keeps oio rows that have
			// no orc row.
			StringBuffer notAllowMultiple = new StringBuffer();
			notAllowMultiple.append("SELECT distinct obj.obj_key ");
			notAllowMultiple.append("FROM obj obj, obi obi, ost ost, ");
			notAllowMultiple.append("oio oio left outer join orc orc on ");
			notAllowMultiple.append("oio.orc_key=orc.orc_key ");
			notAllowMultiple.append("WHERE oio.obi_key=obi.obi_key and ");
			notAllowMultiple.append("oio.ost_key=ost.ost_key and ");
			notAllowMultiple.append("upper(ost.ost_status)<>'REVOKED' and ");
			notAllowMultiple.append("obi.obj_key=obj.obj_key and oio.act_key in (");
			notAllowMultiple.append(orgKeyList);
			notAllowMultiple.append(") and obj.obj_allow_multiple='0'  ");
			
			// Objects ordered for organizations, not of type SYSTEM, that have a package of type
			// Provisioning. Only these can be offered.
			StringBuffer provProcessPresent = new StringBuffer();
			provProcessPresent.append("SELECT obj.obj_key ");
			provProcessPresent.append("FROM pkg pkg, obj obj ");
			provProcessPresent.append("WHERE obj.obj_key=pkg.obj_key and ");
			provProcessPresent.append("obj.obj_order_for='O' and ");
			provProcessPresent.append("upper(obj.obj_type)<>'SYSTEM' and ");
			provProcessPresent.append("pkg.pkg_type='Provisioning'  ");
			StringBuffer queryString = new StringBuffer();
			queryString.append("SELECT obj.obj_key, obj_name, obj.sdk_key, ");
			queryString.append("sdk_name, obj_order_for, obj_auto_prepop, ");
			queryString.append("obj_type, obj_allow_multiple, ");
			queryString.append("obj_self_request_allowed, obj_autosave, ");
			queryString.append("obj_allowall, obj_rowver, obj_note, ");
			queryString.append("obj_autolaunch ");
			queryString.append("FROM obj obj left outer join sdk sdk on ");
			queryString.append("obj.sdk_key=sdk.sdk_key  ");
			queryString.append("WHERE ");
			queryString.append("obj.obj_order_for='O' ");
			queryString.append("and upper(obj.obj_type)<>'SYSTEM' ");
			queryString.append("and obj.obj_key not in (");
			queryString.append(notAllowMultiple+") ");
			queryString.append("and obj.obj_key in (");
			queryString.append(provProcessPresent+") ");
			// The caller's attributes go to setQuery with the statement. The one-argument overload
			// passes an empty Hashtable.
			dataSet.setQuery(getDataBase(), queryString.toString(), attributes);
			dataSet.executeQuery();
			for (int i=0; i<dataSet.getRowCount(); i++) {
				dataSet.goToRow(i);
				// Any row that has an sdk_key gets both sdk_key and sdk_name blanked in the
				// returned set.
				if (!dataSet.getString("sdk_key").equalsIgnoreCase("")){
					dataSet.setString("sdk_key", "");
					dataSet.setString("sdk_name", "");
				}
				long objKey = dataSet.getLong("obj_key");
				// Rows for which objectAllowedForOrgs returns false are dropped. It gets the
				// caller's orgKeys as passed, duplicates included, not the de-duplicated list.
				if(!objectAllowedForOrgs(objKey, orgKeys)) {
					dataSet.deleteRow();
					// Decrementing i makes the next pass read the same index again after a row is
					// removed, and the loop bound is re-read from getRowCount() on each pass.
					i--;
				}
			}
			objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations"));
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
		} catch(Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "Error while searching for provisionable resources for a user"));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations", e.getMessage()), e);
			throw new tcAPIException("Error while searching for provisionable resources for a user");
		}
	}
	
	
	/**
	 * Removes the administrators of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plGroupKeys It is the list of group keys of the administrator groups to be removed.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcAdminNotFoundException It is raised if the
	 * no group for the administrators was found.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * administrator group is not found.
	 */
	public void removeAdministrators(long plObjectKey,long[] plGroupKeys)
	throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException,
	tcGroupNotFoundException {
		// Each key is handled by its own call. A failure stops the loop, and the calls already
		// made are not undone here.
		for(int i = 0; i < plGroupKeys.length; i++) {
			removeAdministrator(plObjectKey, plGroupKeys[i]);
		}
	}
	
	
	/**
	 * Updates the write and delete privilege of an administrator of a resource.
	 *
	 * @param plObjectKey The key of the resource.
	 * @param plGroupKeys The keys of the administrator groups to be updated.
	 * @param pbWrites The new write privileges to be set for that group.
	 * @param pbDeletes The new delete privileges to be set for that group.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcAdminNotFoundException It is raised if the
	 * no group for the administrators was found.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * administrator group is not found.
	 */
	public void updateAdministrators(long plObjectKey, long[] plGroupKeys,
	boolean[] pbWrites, boolean[] pbDeletes)
	throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
	tcGroupNotFoundException {
		// pbWrites and pbDeletes are indexed by the same i, so each must be at least as long as
		// plGroupKeys. A shorter one throws ArrayIndexOutOfBoundsException partway through.
		for(int i=0; i<plGroupKeys.length; i++) {
			updateAdministrator(plObjectKey, plGroupKeys[i], pbWrites[i],
			pbDeletes[i]);
		}
	}
	
	
	/**
	 * Adds an administrators to a resource with write and delete privileges.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plGroupKeys It is the list of group keys of the administrator groups
	 * to be added.
	 * @param pbWrite It is true if the group has write privilege.
	 * @param pbDelete It is true if the group has delete privileges.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcAdminNotFoundException It is raised if the
	 * no group for the administrators was found.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * administrator group is not found.
	 */
	public void addAdministrators(long plObjectKey, long[] plGroupKeys,
	boolean[] pbWrite, boolean[] pbDelete)
	throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
	tcGroupNotFoundException {
		// pbWrite and pbDelete pair with plGroupKeys by index and must be at least as long.
		// Earlier additions stay in place if a later one fails.
		for(int i = 0; i < plGroupKeys.length; i++) {
			addAdministrator(plObjectKey, plGroupKeys[i], pbWrite[i], pbDelete[i]);
		}
	}
	
	
	/**
	 * Adds the authorizers of a resource. All the authorizers must be existing in
	 * the Xellerate database.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plGroupKeys It is the list of authorizer group keys to be added.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * group is not found.
	 */
	public void addAuthorizers(long plObjectKey, long[] plGroupKeys)
	throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
		// Groups are added one by one. An exception stops the loop after the earlier groups are
		// already added.
		for(int i = 0; i < plGroupKeys.length; i++) {
			addAuthorizer(plObjectKey, plGroupKeys[i]);
		}
	}
	
	
	/**
	 * Adds the audit objectives of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plLKVKeys It is the list of audit objective keys to be added.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public void addAuditObjectives(long plObjectKey, long[] plLKVKeys)
	throws tcAPIException, tcObjectNotFoundException {
		// Objectives are added one by one. A failure leaves the earlier ones added.
		for(int i = 0; i < plLKVKeys.length; i++) {
			addAuditObjective(plObjectKey, plLKVKeys[i]);
		}
	}
	
	
	/**
	 * Adds the audit objectives of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plLKVKey It is the key of the audit objective to be added.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public void addAuditObjective(long plObjectKey, long plLKVKey)
	throws tcAPIException, tcObjectNotFoundException {
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/addAuditObjective"));
		try {
			// A tcDataSetException from checkPresence is only logged, and the save below still
			// runs.
			if (!checkPresence(plObjectKey)) {
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addAuditObjective", "Object with key " + plObjectKey +" not present"));
				throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
			}
		} catch(tcDataSetException e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addAuditObjective", e.getMessage()), e);
		}
		
		tcRAO moRAO;
		// This creates a new rao row, so no earlier row version exists and an empty array is
		// passed.
		moRAO = new tcRAO(this, Long.toString(plObjectKey), Long.toString(plLKVKey), new byte[0]);
		moRAO.addErrorReceiver(this);
		// A failed save with recorded errors raises the descriptive message. A failed save with no
		// errors raises a bare tcAPIException.
		if(!moRAO.save()) {
			tcError[] maoErrors = moRAO.getErrors();
			if (maoErrors.length> 0) { //Error while saving Audit Objectives
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addAuditObjective", "Error while saving Audit Objectives"));
				throw new tcAPIException("Error while saving Audit Objectives");
			}
			throw new tcAPIException();
		}
		moRAO.removeErrorReceiver(this);
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/addAuditObjective"));
	}
	
	
	/**
	 * Removes the audit objectives of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plLKVKeys It is the list of audit objective keys to be removed.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * group is not found.
	 */
	public void removeAuditObjectives(long plObjectKey, long[] plLKVKeys)
	throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
		// Objectives are removed one by one. A key that is not linked to the object stops the loop
		// after the earlier removals.
		for(int i = 0; i < plLKVKeys.length; i++) {
			removeAuditObjective(plObjectKey, plLKVKeys[i]);
		}
	}
	
	
	/**
	 * Removes the audit objective of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plLKVKey It is the key of the audit objective to be removed.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public void removeAuditObjective(long plObjectKey, long plLKVKey)
	throws tcAPIException, tcObjectNotFoundException {
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/removeAuditObjective"));
		tcDataSet moCheckObj;
		byte[] mcaRowVersion = null;
		try {
			moCheckObj = new tcDataSet();
			String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + plObjectKey;
			moCheckObj.setQuery(getDataBase(), msCheckQuery);
			moCheckObj.executeQuery();
			// An empty result means the object does not exist. The obj_rowver read here is not
			// used afterwards.
			if(moCheckObj.getRowCount()==0) {
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", "Object with key " + plObjectKey + " not present"));
				throw new tcObjectNotFoundException ("Object with key " + plObjectKey + " not present");
			}
		} catch(tcDataSetException e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", e.getMessage()), e);
		}
		
		//Check whether the AuditObjective with lkv_key = plLKVKey exists with obj_key=plObjectKey or not
		try {
			PreparedStatementUtil statement = new PreparedStatementUtil();
			// The rao row must already link this lkv_key to this object. Its row version is read
			// so the delete works against that version.
			String msCheckQueryRao = "select lkv_key, obj_key, rao_rowver as RowVersion from rao where lkv_key=? AND obj_key=?";
			statement.setStatement(getDataBase(), msCheckQueryRao);
			statement.setLong(1, plLKVKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			tcDataSet moCheckRao = statement.getDataSet();
			
			if (moCheckRao.getRowCount()==0) {
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", "LKV with key " + plLKVKey + " not an audit objective of object with key "+ plObjectKey));
				throw new tcObjectNotFoundException ("LKV with key " + plLKVKey + " not an audit objective of object with key "+ plObjectKey);
			} else {
				mcaRowVersion = moCheckRao.getByteArray("RowVersion");
			}
		} catch(tcDataSetException e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", e.getMessage()), e);
		} catch(tcDataAccessException e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", e.getMessage()), e);
		}
		tcRAO moRAO = null;
		moRAO = new tcRAO(this, Long.toString(plObjectKey), Long.toString(plLKVKey), mcaRowVersion);
		moRAO.addErrorReceiver(this);
		// A failed delete with recorded errors raises the descriptive message, otherwise a bare
		// tcAPIException.
		if(!moRAO.delete()) {
			tcError[] maoErrors = moRAO.getErrors();
			if (maoErrors.length> 0) {//Error while deleting Audit Objective
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", "Error while deleting Audit Objective"));
				throw new tcAPIException("Error while deleting Audit Objective");
			}
			throw new tcAPIException();
		}
		moRAO.removeErrorReceiver(this);
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/removeAuditObjective"));
	}
	
	
	/**
	 * Removes the authorizers of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plGroupKeys It is the list of authorizer group keys to be removed.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * group is not found.
	 */
	public void removeAuthorizers(long plObjectKey, long[] plGroupKeys)
	throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
		// Authorizers are removed one by one. A failure stops the loop without restoring the
		// earlier ones.
		for(int i = 0; i < plGroupKeys.length; i++) {
			removeAuthorizer(plObjectKey, plGroupKeys[i]);
		}
	}
	
	
	/**
	 * Gets the list of groups which can be set as administrators for a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @return It is the unassigned administrators list.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public tcResultSet getUnassignedAdministrators(long plObjectKey)
	throws tcAPIException, tcObjectNotFoundException{
		// An empty name adds no name filter.
		return getUnassignedAdministrators(plObjectKey, "");
	}
	
	
	/**
	 * Gets the list of groups which can be set as administrators for a resource.
	 *
	 * @param plObjectKey It is the key of the resource
	 * @param groupName It is the name of the Group
	 * @return It is the unassigned administrators list.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public tcResultSet getUnassignedAdministrators(long plObjectKey,String groupName)
	throws tcAPIException,tcObjectNotFoundException{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getUnassignedAdministrators"));
		tcDataSet unassignedDataSet = null;
		PreparedStatementUtil psUtil = new PreparedStatementUtil();
		List<String> pstmtArgs = new ArrayList<String>();
		try {
			// Only roles passing the visibility clause are offered. Groups already linked to the
			// object through oug are excluded.
			String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause();
			String queryString = "SELECT ugp_key , ugp_name, ugp_display_name  FROM ugp WHERE "+ whereClause + " and ugp_key not in (" +
					"SELECT distinct(ugp_key) FROM oug oug WHERE oug.obj_key= ?)";
			//if the group name is not empty, then add condition to get only the
			//groups with group name matching the given group name
			if ((groupName!=null) && (!"".equals(groupName))){
				//Allow user to enter the filters with *, if they want to filter
				groupName = groupName.replaceAll("[\\*]+","%");
				// A lone "%" (from "*" or "%") adds no name filter, so every visible unassigned
				// group is returned.
				if (!groupName.equals("%")){
					// A name with a wildcard is matched with LIKE, and a name without one by
					// equality. Both comparisons ignore case.
					if (groupName.indexOf("%")!=-1){ //If the given group name is like a search string i.e it has % then include like clause
						queryString += " and UPPER(ugp_name) like UPPER(?)";
						pstmtArgs.add(groupName);
					}else{
						queryString += " and UPPER(ugp_name)= UPPER(?)";
						pstmtArgs.add(groupName);
					}
				}
			}
			psUtil.setStatement( getDataBase(), queryString);
			// Parameter 1 is always the object key. Parameter 2 exists only when a name condition
			// was appended, so pstmtArgs holds at most one value.
			psUtil.setLong(1,plObjectKey);
			if (pstmtArgs.size() == 1)
				psUtil.setString(2, pstmtArgs.get(0));
			psUtil.execute();
			unassignedDataSet = psUtil.getDataSet();
		} catch(Exception e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getUnassignedAdministrators", "Error occurred while obtaining the unassigned administrators list"));
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getUnassignedAdministrators", e.getMessage()), e);
			throw new tcAPIException("Error occurred while obtaining the unassigned administrators list");
		}
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getUnassignedAdministrators"));
		return new tcMetaDataSet(unassignedDataSet.getDataSetData(), getDataBase());
	}
	
	
	/**
	 * Gets the list of groups which can be set as authorizers for a resource.
	 *
	 * @param plObjectKey It is the key of the resource
	 * @return It is the unassigned authorizers list.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public tcResultSet getUnassignedAuthorizers(long plObjectKey)
	throws tcAPIException, tcObjectNotFoundException{
		// An empty string is passed in the name position.
		return getUnassignedAuthorizers(plObjectKey, "");
	}
}

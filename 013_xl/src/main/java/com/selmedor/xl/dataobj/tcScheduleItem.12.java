package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class tcScheduleItem extends tcBusinessObj implements _tcScheduleItemIntfOperations
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");

	protected tcSCH ioSCH;
	protected tcOSI ioOSI;
	private tcOIIntf ioOIObj = null;
	private Hashtable htStatusBucket = new Hashtable();

	public void reassignTaskToGroup(long lnGrpKey) {
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/reassignTaskToGroup"));
		}

		// Clearing the user key below leaves the group as the only assignee.
		ioOSI.setString("osi_assign_type", "Group");
		ioOSI.setLong("osi_assigned_to_ugp_key", lnGrpKey);
		ioOSI.setString("osi_assigned_to_usr_key", "");

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/reassignTaskToGroup"));
		}
	}

	private void setRequiredOSIFields()
	{
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setRequiredOSIFields"));
		}
		try {
			tcDataSet lotcDataSet = new tcDataSet();
			lotcDataSet.setQuery(getDataBase(), 
				new StringBuffer().append("select osi_child_table_key, osi_child_old_value from osi  where sch_key = ").append(ioOSI.getString("osi_retry_for")).toString());
			lotcDataSet.executeQuery();
			ioOSI.setString("osi_child_table_key", lotcDataSet.getString("osi_child_table_key"));
			ioOSI.setString("osi_child_old_value", lotcDataSet.getString("osi_child_old_value")); if (logger.isDebugEnabled()) {
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setRequiredOSIFields")); return;
			}
		} catch (tcDataSetException objE) {
			if (logger.isErrorEnabled())
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setRequiredOSIFields", objE.getMessage()), objE);
		}
	}

	/**
	 * Returns usr_key and oiu_key of the target user. Outside the tcOIU case the map is filled
	 * only when exactly one oiu row matches orc_key. With no match, several matches or a query
	 * error, an empty map comes back.
	 */
	public HashMap getProvisioningTargetUserKey()
	{
		HashMap ltUserKeyMap = new HashMap();
		if (ioOIObj instanceof tcOIU) {
			tcOIU loTempObj = (tcOIU)ioOIObj;
			ltUserKeyMap.put("usr_key", loTempObj.getString("usr_key"));
			ltUserKeyMap.put("oiu_key", loTempObj.getString("oiu_key"));
		}
		else
		{
			tcDataSet lotcDataSet = new tcDataSet();
			lotcDataSet.setQuery(getDataBase(), new StringBuffer().append("select oiu_key, usr_key from oiu where orc_key = ").append(ioOSI.getString("orc_key")).toString());
			try {
				lotcDataSet.executeQuery();
				if (lotcDataSet.getRowCount() == 1) {
					ltUserKeyMap.put("usr_key", lotcDataSet.getString("usr_key"));
					ltUserKeyMap.put("oiu_key", lotcDataSet.getString("oiu_key"));
				} 
			}
			catch (tcDataSetException objE)
			{
			}
		}
		return ltUserKeyMap;
	}

	public String getSchKey() {
		String sch_key = "";
		// Returns "" when there is no schedule row.
		if (ioSCH != null) {
			sch_key = ioSCH.getString("sch_key");
		}
		return sch_key;
	}

	/**
	 * Builds a parent-to-children map from every gpg row, keeping children in row order. A group
	 * that has no sub groups has no entry at all.
	 */
	private Map getGroupSubGroups(tcDataProvider db) throws tcDataAccessException, tcDataSetException {
		Map ltTempGNG = new HashMap();

		PreparedStatementUtil objTemp = new PreparedStatementUtil();
		objTemp.setStatement(db, "select ugp_key, gpg_ugp_key from gpg");
		objTemp.execute();
		tcDataSet tmp = objTemp.getDataSet();
		for (int i = 0; i < tmp.getRowCount(); i++) {
			tmp.goToRow(i);
			String key = tmp.getString("ugp_key");
			String val = tmp.getString("gpg_ugp_key");
			if (ltTempGNG.containsKey(key)) {
				((ArrayList)ltTempGNG.get(key)).add(val);
			} else {
				List children = new ArrayList();
				children.add(val);
				ltTempGNG.put(key, children);
			}
		}
		return ltTempGNG;
	}

	// Walks the group map recursively, collecting every nested sub group of the given group.
	private List getAllSubGroups(String key, Map tempGNG)
	{
		List result = new ArrayList();
		if (tempGNG.containsKey(key)) {
			List children = (List)tempGNG.get(key);
			for (Iterator it = children.iterator(); it.hasNext(); ) {
				String child = (String)it.next();
				result.add(child);
				// This is depth first, so each child comes right before its own descendants. With
				// 1 -> [2,3] and 2 -> [4], group 1 yields [2,4,3]. A group reachable along two
				// paths appears twice, which the IN list tolerates.
				result.addAll(getAllSubGroups(child, tempGNG));
			}
		}
		return result;
	}

	/**
	 * Every element is followed by a comma, including the last one. An empty list gives "".
	 */
	private String convertSubGroupsListToString(List tempGNG)
	{
		StringBuffer sgTo = new StringBuffer();
		for (Iterator it = tempGNG.iterator(); it.hasNext(); ) {
			Object string = it.next();
			sgTo.append(string);
			sgTo.append(",");
		}

		return sgTo.toString();
	}

	private tcDataSet getAllUsersToGroup(String group)
		throws tcDataAccessException, tcDataSetException
	{
		tcDataProvider db = getDataBase();

		Map tempGNG = getGroupSubGroups(db);

		List sgList = getAllSubGroups(group, tempGNG);

		String sgTo = convertSubGroupsListToString(sgList);

		// sgTo already ends in a comma, so appending the group itself closes the IN list. For
		// example, sub groups 5 and 7 under group 3 give "5,7,3", and a group with no sub groups
		// gives just "3".
		group = new StringBuffer().append(sgTo).append(group).toString();

		StringBuffer sql = new StringBuffer();
		sql.append("select distinct usr.usr_key, usr.usr_email ");
		sql.append("from usr usr, usg usg, ugp ugp ");
		sql.append("where usr.usr_key=usg.usr_key and usg.ugp_key=ugp.ugp_key and ");
		sql.append("usg.ugp_key in (");
		sql.append(group);
		sql.append(")");

		tcDataSet result = new tcDataSet();
		result.setQuery(getDataBase(), sql.toString());
		result.executeQuery();

		return result;
	}

	private void setOTIFields(tcOTI objOTI) {
		objOTI.setLong("SCH_KEY", ioSCH.getLong("sch_key"));
		objOTI.setString("SCH_TYPE", ioSCH.getString("sch_type"));
		objOTI.setLong("ACT_KEY", ioOSI.getLong("ACT_KEY"));
		objOTI.setLong("ORC_KEY", ioOSI.getLong("ORC_KEY"));
		objOTI.setLong("MIL_KEY", ioOSI.getLong("MIL_KEY"));
		objOTI.setString("OSI_RETRY_FOR", ioOSI.getString("OSI_RETRY_FOR"));
		objOTI.setString("OSI_ASSIGNED_TO", ioOSI.getString("OSI_ASSIGNED_TO"));
		objOTI.setLong("PKG_KEY", ioOSI.getInt("PKG_KEY"));
		objOTI.setString("REQ_KEY", ioOSI.getString("REQ_KEY"));
		objOTI.setString("OSI_ASSIGNED_TO_USR_KEY", ioOSI.getString("OSI_ASSIGNED_TO_USR_KEY"));
		objOTI.setString("OSI_ASSIGNED_TO_UGP_KEY", ioOSI.getString("OSI_ASSIGNED_TO_UGP_KEY"));
		objOTI.setDate("OSI_ASSIGNED_DATE", ioOSI.getDate("OSI_ASSIGNED_DATE"));
		objOTI.setLong("OTI_DATA_LEVEL", ioSCH.getLong("SCH_DATA_LEVEL"));
		objOTI.setDate("SCH_PROJ_START", ioSCH.getDate("SCH_PROJ_START"));
		objOTI.setDate("SCH_PROJ_END", ioSCH.getDate("SCH_PROJ_END"));
		objOTI.setDate("SCH_ACTUAL_START", ioSCH.getDate("SCH_ACTUAL_START"));
		objOTI.setDate("SCH_ACTUAL_END", ioSCH.getDate("SCH_ACTUAL_END"));
		objOTI.setString("SCH_ACTION", ioSCH.getString("SCH_ACTION"));
		objOTI.setLong("SCH_OFFLINED", ioSCH.getLong("SCH_OFFLINED"));
		objOTI.setString("OSI_ASSIGN_TYPE", ioOSI.getString("OSI_ASSIGN_TYPE"));
		objOTI.setDate("OTI_CREATE", ioSCH.getDate("SCH_CREATE"));
		// OTI_UPDATE holds the time the fields were copied, in epoch milliseconds.
		objOTI.setLong("OTI_UPDATE", System.currentTimeMillis());
		objOTI.setString("SCH_DATA", ioSCH.getString("SCH_DATA"));

		String query = null;
		Object pt = null;
		Vector validAdpTypes = new Vector();

		validAdpTypes.add(ioOSI.getString("PKG_KEY"));
		query = "select pkg.PKG_TYPE from pkg pkg where pkg.pkg_key=?";
		// Both lookups go through the query cache with PKG_KEY as the only bound value. The vector
		// is cleared after each use so the next query again binds exactly one parameter.
		tcDataSet lotcDataSet = execCacheQuery(query, validAdpTypes, true);

		validAdpTypes.clear();

		String lsResPkgType = "";
		try {
			lsResPkgType = lotcDataSet.getString("PKG_TYPE");
		} catch (tcDataSetException e) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setOTIFields", e.getMessage()), e);
			}
			// After the error is reported the method carries on, so PKG_TYPE is set to an empty
			// string. OBJ_KEY below behaves the same way.
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to get the package type ." }, new String[0]);
		}
		objOTI.setString("PKG_TYPE", lsResPkgType);

		query = null;
		Object pt1 = null;
		validAdpTypes.add(ioOSI.getString("PKG_KEY"));
		query = "select obj.OBJ_KEY from obj obj , pkg pkg where pkg.obj_key = obj.obj_key and pkg.pkg_key=?";
		lotcDataSet = execCacheQuery(query, validAdpTypes, true);
		validAdpTypes.clear();

		String lsResObjKey = "";
		try {
			lsResObjKey = lotcDataSet.getString("OBJ_KEY");
		} catch (tcDataSetException e) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setOTIFields", e.getMessage()), e);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to get the obj key  ." }, new String[0]);
		}
		objOTI.setString("OBJ_KEY", lsResObjKey);
	}

	private String getOTIKey(String osk, byte[] oti)
	{
		String otiKey = null;
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getCtiKey"));
		}
		try
		{
			PreparedStatementUtil objQuery = new PreparedStatementUtil();
			objQuery.setStatement(getDataBase(), "select oti.oti_key, oti.oti_rowver from oti where oti.sch_key=?");
			// A blank osk is bound as 0 so parseLong does not throw. A non-numeric key still
			// throws and is handled below. The result is null when no oti row matches, and also
			// after a failed query.
			objQuery.setLong(1, Long.parseLong(osk.trim().equals("") ? "0" : osk));
			objQuery.execute();
			tcDataSet ds = objQuery.getDataSet();
			if (ds.isEmpty()) {
				return null;
			}
			otiKey = ds.getString("oti_key");
			ds.getByteArray("oti_rowver");
		} catch (Exception exp) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getOTIKey", exp.getMessage()), exp);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to query on the OTI table for the oti_key." }, new String[0]);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getOTIKey"));
		}
		return otiKey;
	}

	// Status to bucket mapping is loaded once from the cached sta query and kept for later lookups.
	private String getSTABucket(String keySta) {
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getSTABucket"));
		}

		// The map is filled on the first call for this instance and then reused. If the sta table
		// returns no rows, the map stays empty and the query runs again on every call.
		if (htStatusBucket.isEmpty()) {
			try {
				String reportLabel = new StringBuffer().append("SELECT sta_status, sta_bucket FROM sta").toString();
				tcDataSet dsSetStatusBucket = CacheUtil.getSetCachedQuery(getDataBase(), reportLabel, reportLabel, "ProcessDefinition");

				int rows = dsSetStatusBucket.getRowCount();
				for (int i = 0; i < rows; i++) {
					dsSetStatusBucket.goToRow(i);

					// Only the bucket is trimmed, so a lookup key has to match the stored
					// sta_status exactly.
					htStatusBucket.put(dsSetStatusBucket.getString("sta_status"), dsSetStatusBucket.getString("sta_bucket").trim());
				}
			} catch (Exception e) {
				if (logger.isErrorEnabled()) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getSTABucket", e.getMessage()), e);
				}
				handleError("DOBJ.SCHTM_STATUS_READ_FAILED", new String[] { keySta }, new String[0], e);
				return "";
			}
		}
		// An unknown status yields "" rather than null. This return skips the exit debug log.
		if ((String)htStatusBucket.get(keySta) == null)
			return "";
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getSTABucket"));
		}
		return (String)htStatusBucket.get(keySta);
	}

	private void updateStatusToRevoke(tcDataSet userData) throws tcDataSetException, tcDataAccessException
	{
		// Only users whose status is Deleted are processed, compared ignoring case.
		if (userData.getString("usr_status").equalsIgnoreCase("Deleted"))
		{
			tcDataSet UserOiuData = new tcDataSet();
			UserOiuData.setQuery(getDataBase(), new StringBuffer().append("SELECT oiu_key, ost_key, orc_key FROM OIU WHERE usr_key=").append(userData.getString("usr_key")).append("AND orc_key IS NULL").toString());

			UserOiuData.executeQuery();
			for (int j = 0; j < UserOiuData.getRowCount(); j++) {
				UserOiuData.goToRow(j);

				tcDataSet ostUserStatus = new tcDataSet();
				// The subquery returns an obj_key only while the current status is Provisioning,
				// Waiting or Provide Information. Otherwise no row comes back and the instance is
				// left alone. When it matches, the instance moves to the Revoked status of the
				// same object.
				ostUserStatus.setQuery(getDataBase(), new StringBuffer().append("select ost_key, ost_status from ost where obj_key =(SELECT obj_key FROM OST WHERE ost_key=").append(UserOiuData.getSqlText("ost_key")).append("and (ost_status='Provisioning'OR ost_status='Waiting' OR ost_status='Provide Information')) and ost_status='Revoked'").toString());

				ostUserStatus.executeQuery();
				if (ostUserStatus.getRowCount() > 0) {
					tcOIU loOIUUser = new tcOIU(this, UserOiuData.getString("oiu_key"), userData.getByteArray("oiu_rowver"));
					loOIUUser.setString("ost_key", ostUserStatus.getSqlText("ost_key"));
					loOIUUser.update();
				}

			}

			tcDataSet ostUserStatus = new tcDataSet();
			ostUserStatus.setQuery(getDataBase(), new StringBuffer().append("select ost_key, ost_status from ost where obj_key =(SELECT obj_key FROM OST WHERE ost_key=").append(userData.getSqlText("ost_key")).append("and (ost_status='Provisioning'OR ost_status='Waiting' or ost_status='Provide Information')) and ost_status='Revoked'").toString());

			ostUserStatus.executeQuery();
			if (ostUserStatus.getRowCount() > 0) {
				tcOIU loOIUUser = new tcOIU(this, userData.getSqlText("oiu_key"), userData.getByteArray("oiu_rowver"));
				loOIUUser.setString("ost_key", ostUserStatus.getSqlText("ost_key"));
				loOIUUser.update();
			}

		}
	}

	private void updateDependentObjectInstanceStatus()
	{
		// Dependents are revoked only when SCH_DATA is "Reject", compared ignoring case.
		if (ioSCH.getString("SCH_DATA").equalsIgnoreCase("Reject"))
		{
			String criteria = null;

			criteria = new StringBuffer().append("select obd.OBD_CHILD_KEY, orc.REQ_KEY, obj.obj_order_for   from orc orc, pkg pkg, obj obj, obd obd  where orc.ORC_KEY = ").append(ioOSI.getLong("ORC_KEY")).append(" and orc.PKG_KEY = pkg.PKG_KEY and pkg.OBJ_KEY = obj.OBJ_KEY ").append(" and obj.OBJ_KEY = obd.OBD_PARENT_KEY").toString();
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), criteria);
			try {
				dataSet.executeQuery();
				for (int i = 0; i < dataSet.getRowCount(); i++) {
					dataSet.goToRow(i);

					// Children with obj_order_for "U" are revoked through their oiu rows. Any
					// other value goes through oio rows.
					if (!dataSet.getString("obj_order_for").equalsIgnoreCase("U"))
					{
						// Only instances that are still Waiting, belong to the same request and
						// have no orc_key are revoked.
						criteria = new StringBuffer().append("select distinct oio.oio_key, oio.oio_ROWVER  from oio oio, obj obj, ost ost  where ost.OST_STATUS ='Waiting' and ost.OBJ_KEY = ").append(dataSet.getString("OBD_CHILD_KEY")).append(" and oio.OST_KEY = ost.ost_KEY and oio.REQ_KEY = ").append(dataSet.getString("REQ_KEY")).append(" and orc_key is null").toString();
						tcDataSet tds = new tcDataSet();
						tds.setQuery(getDataBase(), criteria);
						tds.executeQuery();
						for (int j = 0; j < tds.getRowCount(); j++) {
							tds.goToRow(j);
							tcOIO loObjInst = new tcOIO((tcOrbServerObject)getDataBase(), tds.getString("oio_key"), tds.getByteArray("oio_rowver"));

							if (!loObjInst.revokeObjectInstance()) {
								tcError[] loErrArr = loObjInst.getErrors();
								// Only the first error of a failed revocation is passed on. The
								// loop then continues with the next instance.
								if (loErrArr.length > 0) {
									logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcScheduleItem/updateDependentObjectInstanceStatus"));
									handleError(loErrArr[0].isCode, 
										new String[] { "Error occurred while revoking an organization instance." }, 
										new String[0]);
								}
							}
						}
					}
					else {
						criteria = new StringBuffer().append("select distinct oiu.oiu_key, oiu.OIU_ROWVER  from oiu oiu, obj obj, ost ost  where ost.OST_STATUS ='Waiting' and ost.OBJ_KEY = ").append(dataSet.getString("OBD_CHILD_KEY")).append(" and oiu.OST_KEY = ost.ost_KEY and oiu.REQ_KEY = ").append(dataSet.getString("REQ_KEY")).append(" and orc_key is null").toString();
						tcDataSet tds = new tcDataSet();
						tds.setQuery(getDataBase(), criteria);
						tds.executeQuery();
						for (int j = 0; j < tds.getRowCount(); j++) {
							tds.goToRow(j);
							tcOIU loObjInst = new tcOIU((tcOrbServerObject)getDataBase(), tds.getString("oiu_key"), tds.getByteArray("oiu_rowver"));
							if (!loObjInst.revokeObjectInstance()) {
								tcError[] loErrArr = loObjInst.getErrors();
								if (loErrArr.length > 0) {
									logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcScheduleItem/updateDependentObjectInstanceStatus"));
									handleError(loErrArr[0].isCode, 
										new String[] { "Error occurred while revoking an user instance." }, 
										new String[0]);
								}
							}
						}
					}
				}
			} catch (tcDataSetException objE) {
				// Data set errors are only logged. Revocations that already happened are not
				// undone.
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/updateDependentObjectInstanceStatus", objE.getMessage()), objE);
			}
		}
	}
}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Parses and re-formats with yyyy-MM-dd so the value has a fixed width; a value that cannot be
     * parsed throws ParseException.
     */
    private static String toQueryDate(String value) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(format.parse(value));
    }


 /*
   * Method to get unassigned member users
   */

	public tcResultSet getUnassignedMemberUsers(long groupKey, Map criteria)
		throws tcGroupNotFoundException , tcAPIException
		{
			apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers"));
			tcDataSet dataSet = new tcDataSet();
			tcDataSet tSet = new tcDataSet();
			StringBuffer query = new StringBuffer();
			try{

				// Each public lookup first confirms the group row exists and throws
				// tcGroupNotFoundException on an unknown key.
				dataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
				dataSet.executeQuery();

				if(dataSet.getRowCount()==0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", "Group Not Found"));
					throw new tcGroupNotFoundException();
				}

				// The keys of the groups the calling user belongs to limit the result to users
				// whose act_key is listed in aad for one of those groups.
				ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()),"ugp_key");

				String userColumns = tSet.getColumnNames( getDataBase(),"usr");

				query.append("select usr.usr_key, usr.usr_login, ");
				query.append("usr.usr_first_name, usr.usr_last_name, usr.usr_status ,");
					query.append(" usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, ");
					query.append("mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME, ");
					query.append("mgr.USR_LAST_NAME as USERMANAGERLASTNAME, ");
					query.append("usr.USR_TYPE, usr.USR_CREATE, usr.USR_FSS, ");
					query.append("usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, ");
					query.append("usr.USR_STATUS, usr.USR_DISABLED, usr.USR_LOCKED, ");
					query.append("usr.ACT_KEY, usr.usr_emp_type, act.act_name, usr.USR_EMAIL, ");
					query.append("usr.USR_UPDATE_AD, usr.usr_start_date, usr.usr_end_date, ");
					query.append("usr.usr_provisioning_date, usr.usr_deprovisioning_date, ");
					query.append("usr.usr_provisioned_date, usr.usr_deprovisioned_date, ");
					query.append("usr.usr_middle_name, usr.USR_CHANGE_PWD_AT_NEXT_LOGON");
				query.append(userColumns);
					query.append(" from act act  , usr usr ");
					query.append(" left outer join usr mgr on usr.usr_manager_key=mgr.usr_key ");
					// Users already linked to the group in usg are left out of the result.
					query.append("where act.act_key=usr.act_key and  usr.usr_key not in ");
				query.append("(select usr.usr_key from usr usr, usg usg ");
				query.append("where usr.usr_key=usg.usr_key and usg.ugp_key=");
				query.append(groupKey);
				query.append(")");

				query.append(" and usr.act_key in (select distinct act_key ");
				query.append("from aad where ");
				query.append(APIUtils.getInClause(groupKeys,"ugp_key",false));
				query.append(")");


				tcDataSet dateDS = new tcDataSet();
				Iterator it = criteria.keySet().iterator();
				String criteriaKey ="";
				String criteriaValue ="";
                Vector vColumns = new Vector();

				while (it.hasNext())
				{
					Object criteriaEntry = it.next();

					criteriaKey = getColumnName((String) criteriaEntry);
					// A key is treated as a date filter only if its column name appears in the
					// user column list and the column's data type is Date; other keys are left for
					// setQuery to apply.
					if ( userColumns.indexOf( criteriaKey.toLowerCase()) != -1
							&& dateDS.getColumnDataType(getDataBase(),criteriaKey).equalsIgnoreCase("Date") ) {
						criteriaValue = (String)criteria.get(criteriaEntry);
						try{
							tcDateFormatter.formatDate(criteriaValue);
							// The value is re-formatted as yyyy-MM-dd, so for example 2020-1-5
							// becomes 2020-01-05 before it is put into the range.
							criteriaValue = toQueryDate(criteriaValue);
						}
						catch(ParseException e){
						    tcAPIException e1 = new tcAPIException(e.getMessage(),
								"Please check date format. Valild format should be: yyyy-MM-dd");
						    e1.setSeverity("L");
							throw e1;
						}
						// A date criterion matches the whole day: for 2020-01-05 the column must
						// lie between 2020-01-05 00:00:00 and 2020-01-05 23:59:59.
						if (getDataBase().getDatabaseProductName().equals("Oracle")) {
							query.append(" and usr."
								+criteriaKey
								+" >= "
								+" to_date('"
								+criteriaValue
								+" 00:00:00','yyyy-mm-dd hh24:mi:ss') and "
								+" usr."
								+criteriaKey
								+" <= to_date('"
								+criteriaValue
								+" 23:59:59','yyyy-mm-dd hh24:mi:ss') ");
						} else {
							query.append(" and usr."
								+criteriaKey
								+" >= "
								+" '"
								+criteriaValue
								+" 00:00:00' and "
								+" usr."
								+criteriaKey
								+" <= '"
								+criteriaValue
								+" 23:59:59' ");
						}
                        vColumns.add(criteriaKey);
					}
				}

				// Date criteria were already written into the query as literal ranges, so their
				// codes are removed from the map before it is bound; otherwise setQuery would also
				// apply them as plain filters. This changes the caller's map.
				for(int k = 0; k < vColumns.size(); k++) {
					String codeKey = getColumnCode((String)vColumns.get(k));
					if(criteria.containsKey(codeKey))
						criteria.remove(codeKey);
				}

				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(),query.toString(),criteria,true);
				dataSet.executeQuery();
			}
			catch(tcDataAccessException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", e.getMessage()), e);

				throw new tcAPIException("Error occurred while getting unassigned member users");
			}
			catch(tcClientDataAccessException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", e.getMessage()), e);
				throw new tcAPIException("Error occurred while getting unassigned member users");
			}
			catch(tcDataSetException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers", e.getMessage()), e);
				throw new tcAPIException(e.getMessage(), "Query execution was unsuccessful");
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers"));
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
	               } /* method to get all unssigned member users ends */


   /*
   * Get unassigned member groups
   */

	public tcResultSet getUnassignedMemberGroups(long groupKey, Map criteria)
		throws tcGroupNotFoundException , tcAPIException
		{
			apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups"));
			tcDataSet dataSet = new tcDataSet();
			Object tddataset=null;
		    tcDataSet tSet = new tcDataSet();
			StringBuffer query = new StringBuffer();
			try{

				dataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
				dataSet.executeQuery();

				if(dataSet.getRowCount()==0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", "Group Not Found"));
					throw new tcGroupNotFoundException();
				}

				String groupColumns = tSet.getColumnNames( getDataBase(),"ugp");
				query.append("select ugp.ugp_key, ugp.ugp_name ");
				query.append(groupColumns);
				query.append(" from ugp ugp ");
				// Groups already nested under this group in gpg, and the group itself, are left
				// out of the result.
				query.append("where ugp_key not in ");
				query.append("(select ugp.ugp_key from ugp ugp, gpg gpg ");
				query.append("where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=");
				query.append(groupKey);
				query.append(") and ugp_key not in (");
				query.append(groupKey);
				query.append(")");

				tcDataSet dateDS = new tcDataSet();
				Iterator it = criteria.keySet().iterator();
				String criteriaKey ="";
				String criteriaValue ="";
                Vector vColumns = new Vector();

				while (it.hasNext()) 
				{
					Object criteriaEntry = it.next();
					criteriaKey = getColumnName((String) criteriaEntry);

					// A key is treated as a date filter only if its column name appears in the
					// group column list and the column's data type is Date.
					if ( groupColumns.indexOf( criteriaKey.toLowerCase()) != -1
							&& dateDS.getColumnDataType(getDataBase(),criteriaKey).equalsIgnoreCase("Date") ) {
						criteriaValue = (String)criteria.get(criteriaEntry);
						try{
							tcDateFormatter.formatDate(criteriaValue);
							criteriaValue = toQueryDate(criteriaValue);
						}
						catch(ParseException e){
							tcAPIException e1 = new tcAPIException(e.getMessage(),
								"Please check date format. Valild format should be: yyyy-MM-dd");
						    e1.setSeverity("L");
							throw e1;
						}

						if (getDataBase().getDatabaseProductName().equals("Oracle")) {
							query.append(" and ugp."
								+criteriaKey
								+" >= "
								+" to_date('"
								+criteriaValue
								+" 00:00:00','yyyy-mm-dd hh24:mi:ss') and "
								+" ugp."
								+criteriaKey
								+" <= to_date('"
								+criteriaValue
								+" 23:59:59','yyyy-mm-dd hh24:mi:ss') ");
						} else {
							query.append(" and ugp."
								+criteriaKey
								+" >= "
								+" '"
								+criteriaValue
								+" 00:00:00' and "
								+" ugp."
								+criteriaKey
								+" <= '"
								+criteriaValue
								+" 23:59:59' ");
						}
                        vColumns.add(criteriaKey);
					}
				}

				for(int k = 0; k < vColumns.size(); k++) 
				{
					String codeKey = getColumnCode((String)vColumns.get(k));
					if(criteria.containsKey(codeKey))
						criteria.remove(codeKey);
				}

				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(),query.toString(),criteria,true);
				dataSet.executeQuery();

				// Drop groups whose assignment would create a membership cycle
				for(int k = 0; k < dataSet.getRowCount(); k++){
					dataSet.goToRow(k);
					String childGroupKey = dataSet.getString("ugp_key");
				
					// verifyCycleExist is checked for every candidate row, so the database is hit
					// once per group returned by the main query.
					boolean flag= verifyCycleExist(groupKey+"",childGroupKey);
					if(flag){
						dataSet.deleteRow();
						// After deleteRow the following rows shift up by one, so the index is
						// stepped back to revisit the same position instead of skipping a row.
						k--;
					}
				}
			}
			catch(tcDataAccessException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", e.getMessage()), e);
				throw new tcAPIException("Error occurred while getting unassigned member users");
			}
			catch(tcClientDataAccessException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", e.getMessage()), e);
				throw new tcAPIException("Error occurred while getting unassigned member users");
			}
			catch(tcDataSetException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", "Error occurred while getting unassigned member users"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups", e.getMessage()), e);
				throw new tcAPIException(e.getMessage(), "Query execution was unsuccessful");
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups"));
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
		}  /* method to get all unssigned member groups ends */


	public tcResultSet getUnassignedAdministrators(long groupKey)
			throws tcGroupNotFoundException , tcAPIException
	{
		return new tcMetaDataSet(getUnassignedAdministratorsData(groupKey), getDataBase());
	}


	private tcDataSetData getUnassignedAdministratorsData(long groupKey)
			throws tcAPIException, tcGroupNotFoundException
		{
			apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData"));
			try{

				tcDataSet dataSet = new tcDataSet();
				StringBuffer query = new StringBuffer();

				dataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
				dataSet.executeQuery();

				if(dataSet.getRowCount()==0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData", "Group Not Found"));
					throw new tcGroupNotFoundException();
				}

				query.append("select ugp.ugp_key, ugp.ugp_name ");
				// Groups already listed in gpp as administrators of this group are left out of the
				// result.
				query.append("from ugp ugp where ugp.ugp_key not in ");
				query.append("(select distinct(gpp_ugp_key) FROM gpp where ugp_key=");
				query.append(groupKey);
				query.append(")");

				dataSet.setQuery(getDataBase(),query.toString());
				dataSet.executeQuery();

				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData"));
				return dataSet.getDataSetData();

			}
			catch(tcDataSetException e){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData", "Error occurred while getting unassigned administrators"));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedAdministratorsData", e.getMessage()), e);
				throw new tcAPIException("Error occurred while getting unassigned administrators");
			}
		}

	public tcResultSet getAllMemberUsers(long groupKey)
			throws tcAPIException, tcGroupNotFoundException
	{
		return new tcMetaDataSet(getAllMemberUsersData(groupKey), getDataBase());
	}


	private tcDataSetData getAllMemberUsersData(long groupKey)
				throws tcAPIException, tcGroupNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData"));
		Vector vUsers = new Vector();
		Vector vGroupKeys = new Vector();

		try{
			tcDataSet dataSet = new tcDataSet();

			dataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
			dataSet.executeQuery();

			if(dataSet.getRowCount()==0){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData", "Group Not Found"));
				throw new tcGroupNotFoundException();
			}

			getGroupKeys(Long.toString(groupKey), vGroupKeys);

			// Get All the Members in this Group
			if(vGroupKeys.size() == 1) {
				dataSet.setQuery(getDataBase(),
			 				"select usr.usr_key, usr.usr_login, " +
    						"usr.usr_first_name, usr.usr_last_name, usg.usg_priority " +
    						"from usr usr, usg usg where usr.usr_key=usg.usr_key and " +
    						"usg.ugp_key=" + (String) vGroupKeys.elementAt(0) + " order by usg.usg_priority");
				dataSet.executeQuery();
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData"));
				return dataSet.getDataSetData();
			} else {
				dataSet.setQuery(getDataBase(),
								"select usr.usr_key, usr.usr_login, " +
    							"usr.usr_first_name, usr.usr_last_name, usg.usg_priority " +
    							"from usr usr, usg usg where 1=2");
				dataSet.executeQuery();
			}

			// Groups are walked in the order getGroupKeys added them, so members of earlier groups
			// come first in the result.
			for(int i = 0; i < vGroupKeys.size(); i++){
				tcDataSet dsTemp = new tcDataSet();
				dsTemp.setQuery(getDataBase(),
                                 "select usr.usr_key, usr.usr_login, " +
                                 "usr.usr_first_name, usr.usr_last_name, usg.usg_priority " +
                                 "from usr usr, usg usg where usr.usr_key=usg.usr_key and " +
                                 "usg.ugp_key=" + (String) vGroupKeys.elementAt(i) + " order by usg.usg_priority");
				dsTemp.executeQuery();

				if(dsTemp.getRowCount() > 0){
					for(int j=0; j< dsTemp.getRowCount(); j++){
						dsTemp.goToRow(j);
						// A user reached through several nested groups is added only once, keeping
						// the first group's priority order; vUsers holds the keys already copied.
						if (vUsers.contains(dsTemp.getString("usr_key")) == false){
							vUsers.add(dsTemp.getString("usr_key"));
							if(!dataSet.isEmpty())
								dataSet.insertRow();
							else{
								dataSet.insertRow();
								// On an empty result set the row is inserted and then deleted
								// before the columns are written, so the values land on whatever
								// current row that leaves; the copy relies on both queries
								// selecting the same five columns in the same order.
								dataSet.deleteRow();
							}
							for(int k =0; k < dataSet.getColumnCount(); k++){
								dataSet.setString(k, dsTemp.getString(k));
							}
						}
					}
				}
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData"));
			return dataSet.getDataSetData();
		}
		catch(tcDataSetException e){
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData", "Error occurred while getting all member users"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsersData", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting all member users");
		}
	}

	public tcResultSet getAllMemberUsers(
		long groupKey, int startingRowNumber, int numRow, String sColumnName, boolean sort)
		throws tcAPIException, tcGroupNotFoundException
	{
		int totalRowCount;

		CallableStatementUtil stmt = new CallableStatementUtil();
		String col = "";
		try
		{
			// An empty or null column name leaves the sort column empty.
			if ((sColumnName != null) && (sColumnName.length() > 0)) {
				col = getColumnName(sColumnName);
			}
			// The cache key combines the group key and the current database user, so each user
			// gets a separate cached count.
			String cacheKey = "API:getAllMemberUsers:GroupKey=" +
		 				groupKey;
			cacheKey = cacheKey + ":UserKey=" + getDataBase().getUser();
			// Parameters 2, 3 and 6 are outputs: total count, the page cursor and the status flag.
			stmt.setStatement(getDataBase(),"{ call XL_SP_GetAllMemberUsers( ?,?,?,?,?,?,?,?,? ) }");
			stmt.setOutputInt(2);
			stmt.setOutputCursor(3);
			stmt.setOutputInt(6);
			stmt.setLong(1, groupKey);
			stmt.setLong(4, startingRowNumber);
			stmt.setLong(5, numRow);
			stmt.setString(7, col);
			// Parameter 8 carries the sort flag as 1 or 0.
			if(sort)
				stmt.setInt(8, 1);
			else
				stmt.setInt(8, 0);
			Integer countRow = null;
			boolean dbCall = false;
			// The total row count is cached per group and user; only query it when not cached
			countRow = (Integer)CacheUtil.getCachedObject(cacheKey, "StoredProcAPI");
			if(countRow == null)
				dbCall = true;
			if(dbCall){
				stmt.setInt(9, 1);
			}else{
				stmt.setInt(9, 0);
			}
			stmt.execute();
			// Output parameter 6 set to -1 is how the procedure reports that the group key does
			// not exist.
			if(stmt.getInt(6) == -1)
				throw new tcGroupNotFoundException("Group not found...");
			if(dbCall){
				totalRowCount = stmt.getInt(2);
				CacheUtil.putObjectIntoCache(cacheKey, new Integer(totalRowCount), "StoredProcAPI");
			}else{
				// When the count comes from the cache, later membership changes are not reflected
				// until the cache entry is replaced.
				totalRowCount = (Integer)countRow;
			}
		}
		catch (tcDataAccessException tda) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", "Error occurred while getting all member users"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", tda.getMessage()), tda);
			 throw new tcAPIException("Error executing procedure XEL_GROUP_GetAllMemberUsers");
		}
		catch (tcDataSetException tds) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", "Error occurred while getting all member users"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", tds.getMessage()), tds);
			throw new tcAPIException("Error executing procedure XEL_GROUP_GetAllMemberUsers");
		}
		catch (tcClientDataAccessException tdca) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", "Error occurred while getting all member users"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberUsers", tdca.getMessage()), tdca);
			throw new tcAPIException(
				"Error executing procedure XEL_GROUP_GetAllMemberUsers.  " +
				"Could not get user key from getDataBase()"
			);
		}
		// The total count covers all rows, not only the page of numRow rows starting at
		// startingRowNumber.
		stmt.getDataSetData().inTotalRows = totalRowCount;
		return new tcMetaDataSet(stmt.getDataSetData(), getDataBase());
	}

}

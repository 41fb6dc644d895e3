package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.RoleSearchException;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * Session bean for group lookups. The object-permission queries read the sel, ugp, dob and win
 * tables directly, while group searches go through the role manager.
 */
public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	public tcResultSet getAssignedObjectPermissions(Map searchCriteria)
			throws tcAPIException, tcGroupNotFoundException {
		
		final String METHOD_NAME = "tcGroupOperationsBean/getAssignedObjectPermissions(Map)";
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedObjectPermissionsData"));
			
		long plGroupKey = 0;
		tcDataSet moDataSet = null;
		tcMetaDataSet moMetaDataSet = null;

		PreparedStatementUtil pstmt = null;

		try {
			// A null or empty map is rejected before any database access, even though the group
			// key alone would be enough to run the query.
			if (searchCriteria == null || searchCriteria.isEmpty()) {
				throw new tcAPIException(
						"Search criteria list is empty.  Please enter some filtering criteria.");
			}

			String strGroupKey = null;
			if (searchCriteria.containsKey("Groups.Key")) {
				try {
					strGroupKey = (String) searchCriteria.get("Groups.Key");
					// The key is removed from the caller's map before mapping, so only the
					// remaining criteria become the extra where-clause filter. The caller's map is
					// changed by this call.
					searchCriteria.remove("Groups.Key");
					// Without "Groups.Key" the key stays 0, and the existence check below runs for
					// key 0. The not-found message then shows "null" as the key.
					plGroupKey = Long.parseLong(strGroupKey);
				}

				catch (NumberFormatException e) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcObjectOperationsBean/getAssignedObjectPermissions(Map)", "Object key "
									+ strGroupKey
									+ " can not be parsed."));
					throw new tcAPIException(
							"Error occurred while parsing Object Key for Administrator of Resource.");

				}
			}
			// Check whether Group exists
			String msCheckQuery = "select ugp_key from ugp where ugp_key="
					+ plGroupKey;
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), msCheckQuery);
			pstmt.execute(1);
			moDataSet = pstmt.getDataSet();

			// No row for the key means the group is unknown. This is reported as
			// tcGroupNotFoundException rather than as an empty result.
			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
						"Group does not exist."));
				throw new tcGroupNotFoundException("Group with key "
						+ strGroupKey + " not present");
			}

			Map<String, Object> moAttributeMap = getMap(getMapping(searchCriteria));
			Vector<String> prepStmtParams = new Vector<String>();
			// getQueryFilter adds the bind values to prepStmtParams, and the size of that vector
			// is passed as the parameter count below. The clause and the params must stay in step.
			String strWhereClause = getQueryFilter(moAttributeMap,
					prepStmtParams);

			moDataSet = new tcDataSet();

			StringBuffer sbQueryBuffer = new StringBuffer();
			sbQueryBuffer
					.append("select sel.sel_key, ugp.ugp_key, dob.dob_key, ");
			sbQueryBuffer.append("ugp.ugp_name, dob.dob_name, win_window_desc, ");
			sbQueryBuffer
					.append("sel.sel_insert_allow, sel.sel_update_allow, ");
			sbQueryBuffer.append("sel.sel_delete_allow, sel.sel_rowver ");
			sbQueryBuffer.append("from sel sel, ugp ugp, dob dob, ");
			sbQueryBuffer
					.append("win win where sel.ugp_key=ugp.ugp_key ");
			sbQueryBuffer.append("and sel.dob_key=dob.dob_key ");
            // Objects whose window is one of these two descriptions are left out of the assigned
            // list. The unassigned query has no such exclusion.
            sbQueryBuffer.append("and win.win_window_desc not in ('Adapter Manager', 'Structure Utility')");
			sbQueryBuffer.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
			sbQueryBuffer.append(plGroupKey);
			sbQueryBuffer.append(strWhereClause);

			moDataSet = execPreparedStatement(sbQueryBuffer.toString(),
					prepStmtParams, prepStmtParams.size());
			moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Object Permissions");
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Object Permissions");
		}
		
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
		return moMetaDataSet;
	}

	public tcResultSet getUnassignedObjectPermissions(Map searchCriteria)
			throws tcAPIException, tcGroupNotFoundException {
		
		final String METHOD_NAME = "tcGroupOperationsBean/getUnassignedObjectPermissions(Map)";
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", METHOD_NAME));

		long plGroupKey = 0;
		tcDataSet moDataSet = null;
		tcMetaDataSet moMetaDataSet = null;

		PreparedStatementUtil pstmt = null;

		try {
			if (searchCriteria == null || searchCriteria.isEmpty()) {
				throw new tcAPIException(
						"Search criteria list is empty.  Please enter some filtering criteria.");
			}

			String strGroupKey = null;
			if (searchCriteria.containsKey("Groups.Key")) {
				try {
					strGroupKey = (String) searchCriteria.get("Groups.Key");
					searchCriteria.remove("Groups.Key");
					plGroupKey = Long.parseLong(strGroupKey);
				}

				catch (NumberFormatException e) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcObjectOperationsBean/getUnassignedObjectPermissions(Map)", "Object key "
									+ strGroupKey
									+ " can not be parsed."));
					throw new tcAPIException(
							"Error occurred while parsing Object Key for Administrator of Resource.");

				}
			}
			// Check whether Group exists
			String msCheckQuery = "select ugp_key from ugp where ugp_key="
					+ plGroupKey;
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), msCheckQuery);
			pstmt.execute(1);
			moDataSet = pstmt.getDataSet();

			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								METHOD_NAME, "Group does not exist."));
				throw new tcGroupNotFoundException("Group with key "
						+ strGroupKey + " not present");
			}

			Map<String, Object> moAttributeMap = getMap(getMapping(searchCriteria));
			Vector<String> prepStmtParams = new Vector<String>();
			String strWhereClause = getQueryFilter(moAttributeMap,
					prepStmtParams);

			moDataSet = new tcDataSet();

			StringBuffer sbQueryBuffer = new StringBuffer();
			sbQueryBuffer
					.append("select dob.dob_key, dob.dob_name, win.win_window_desc ");
			sbQueryBuffer.append("from dob dob, win win ");
			sbQueryBuffer
					.append("where dob.dob_key = win.dob_key and dob.dob_key not in(");
			sbQueryBuffer.append("select distinct(dob.dob_key) from sel sel, ugp ugp, dob dob, win win ");
			sbQueryBuffer
					.append("where sel.ugp_key=ugp.ugp_key and sel.dob_key=dob.dob_key ");
			sbQueryBuffer.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
			sbQueryBuffer.append(plGroupKey);
			// The filter clause goes after the closing parenthesis, so it limits the outer dob/win
			// rows and not the subquery of assigned objects.
			sbQueryBuffer.append(")");
			sbQueryBuffer.append(strWhereClause);

			moDataSet = execPreparedStatement(sbQueryBuffer.toString(),
					prepStmtParams, prepStmtParams.size());
			moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting unassigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting unassigned Object Permissions");
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting unassigned Object Permissions");
		}
		
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
		return moMetaDataSet;
	}

	public tcResultSet findGroupsFiltered(Map attributeMap,
			String[] fieldsToReturn, int startRow, int pageSize, String[] order, boolean ascendingOrder)
			throws tcAPIException {
		
		try {
			HashMap<String, Object> searchParam = new HashMap<String,Object>();
			searchParam.put("STARTROW", startRow);
			// ENDROW is inclusive: startRow 1 with pageSize 10 asks for rows 1 through 10.
			searchParam.put("ENDROW", startRow + pageSize - 1);
			if (ascendingOrder) {
				searchParam.put("SORTORDER", Searchable.SortOrder.ASCENDING);
			} else {
				searchParam.put("SORTORDER", Searchable.SortOrder.DESCENDING);
			}
			if (order != null && order.length > 0) {
				// Only the first sort field is used, and any further entries in order are ignored.
				searchParam.put("SEARCH_SORTEDBY", order[0]);
			}
			
			tcDataSet moDataSet = null;
			HashMap<String, Object> entityMap = get11gMapping(attributeMap, Entities.GROUP);
			Set<String> searchAttr = null;
			
			SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);
			
			// A null criteria object skips the search, so searchAttr stays null and an empty data
			// set is built below.
			if (searchCriteria != null) {
				searchAttr = getSearchEntityAttributes(fieldsToReturn, Entities.GROUP);
			
				List<Role> searchResult = null;
				try {
					searchResult =  getRoleManager().search(searchCriteria, searchAttr, searchParam);
				} catch (AccessDeniedException e) {
					throw new tcAPIException("Wrong permission value while finding groups");
				} catch (RoleSearchException e) {
					throw new tcAPIException("Incorrect permission value while searching groups/roles");
				}
				
				// A null or empty result leaves moDataSet null, which sends the call to the empty
				// data set path. The caller still gets a result set with columns.
				if (searchResult != null && searchResult.size() > 0) {
					moDataSet = getDataSet(searchResult, fieldsToReturn, Entities.GROUP);
				}
			}
			
			if (moDataSet != null) {				
				// The total is taken from a second, unpaged search with the same filter, so it
				// counts all matches and not only the current page.
				int totalRows = findGroupsFilteredCount(attributeMap, fieldsToReturn);
				moDataSet.getDataSetData().inTotalRows = totalRows;
				return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
			}
			
			moDataSet = getEmptyDataSet(searchAttr, fieldsToReturn, Entities.GROUP);
			return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
			
		} catch (tcAPIException e) {
			// Every tcAPIException raised above is wrapped again here, so callers always see this
			// prefix followed by the inner message and cause.
			throw new tcAPIException("Error occurred while finding groups: " + processFail(e));
		}		
	}

	public int findGroupsFilteredCount(Map phAttributeList, String[] fieldsToReturn)
			throws tcAPIException {
	
		int filteredCount = 0;
		
		try {
			HashMap<String, Object> entityMap = get11gMapping(phAttributeList, Entities.GROUP);
			
			SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);
			if (searchCriteria != null) {
			
				Set<String> returnAttributes = getSearchEntityAttributes(fieldsToReturn, Entities.GROUP);
			
				List<Role> searchResult = null;
				try {
					// Null search parameters mean no paging, so the size of the returned list is
					// the full match count.
					searchResult =  getRoleManager().search(searchCriteria, returnAttributes, null);
				} catch (AccessDeniedException e) {
					throw new tcAPIException("Error occurred while searching roles: " + processFail(e));
				} catch (RoleSearchException e) {
					throw new tcAPIException("Error occurred while searching roles: " + processFail(e));
				}
				
				// With null criteria no search runs and the count stays 0.
				filteredCount = searchResult.size();
			}
			return filteredCount;
		} catch (tcAPIException e) {
			// The inner message and cause are dropped here, and only this fixed text reaches the
			// caller.
			throw new tcAPIException("Error occurred while find users");
		}
	}
	
    private String processFail(Exception e) {
        String msg = e.getMessage();
        Throwable cause = e.getCause();
        if (cause != null) {
            // The cause's toString is added so that the wrapped exception's type and message
            // survive in the text.
            msg = msg + " - Caused by: " + cause;
        }
        return msg;
    }
}

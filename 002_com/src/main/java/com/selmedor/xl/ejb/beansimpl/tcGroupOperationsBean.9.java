package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for the data object permissions of groups. Each permission is a sel row joining a
 * ugp key to a dob key with insert, update and delete flags.
 */
public class tcGroupOperationsBean extends tcBaseUtility
    implements SessionBean, tcGroupOperationsIntf
{
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");
	
    /**
     * Deletes the sel rows of one group for each given dob key. The group and all keys must exist
     * first. Failures per key are collected and thrown together as a tcBulkException.
     */
    public void removeObjectPermissions(long plGroupKey,
	    long[] plaObjKeys) throws tcAPIException, tcGroupNotFoundException,
	    tcDataObjectNotFoundException,
	    tcBulkException
    {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeObjectPermissions"));
		
		StringBuffer		msQuery    = new StringBuffer();
		StringBuffer		moTmpSB	   = new StringBuffer();
		tcDataSet			moDataSet  = new tcDataSet();
		
		// An empty array is rejected before plaObjKeys[0] is read below and before an empty in()
		// list is built. A null array fails on .length with a NullPointerException.
		if (plaObjKeys.length == 0) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeObjectPermissions",
					"nothing to remove"));
			throw new tcDataObjectNotFoundException("nothing to remove");
		}
		
		// Joins the keys as a comma list, e.g. {3, 7, 9} becomes "3, 7, 9" for the in(...) clause.
		moTmpSB.append(plaObjKeys[0]);
		for (int i = 1; i < plaObjKeys.length; i++) {
			moTmpSB.append(", ");
			moTmpSB.append(plaObjKeys[i]);
		}
	
		msQuery.append("select dob_key from dob where dob_key in(");
		msQuery.append(moTmpSB.toString());
		msQuery.append(")");
	
		try {		
			moDataSet.setQuery(getDataBase(),
					"select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/removeObjectPermissions",
						"Group does not exist."));
				throw new tcGroupNotFoundException("Group Does not exists");
			}
			
			moDataSet.setQuery(getDataBase(), msQuery.toString());
			moDataSet.executeQuery();
			// The in(...) list returns each existing dob row once, so a duplicate key in
			// plaObjKeys makes the counts differ. For example, {5, 5} with dob 5 present gives 1
			// row against a length of 2, and the call fails here.
			if (moDataSet.getRowCount() != plaObjKeys.length) {
				apiLogger
					.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							"One or many of the object keys do not exist."));
				throw new tcDataObjectNotFoundException(
						"One or many of the object keys do not exist.");
			}
	
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeObjectPermissions",
					"Error occurred while getting group and object information."));
			apiLogger.error(
				LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcGroupOperationsBean/removeObjectPermissions",
					e.getMessage()), e);
			
			throw new tcAPIException(
					"Error occurred while getting group and object information.");
		}
		
		Hashtable<String, String> moErrorTable = new Hashtable<String, String>();
		Hashtable<String, String> moErrorCodeTable = new Hashtable<String, String>();
		Hashtable<String, String> moErrorSeverityTable = new Hashtable<String, String>();
		tcDataSet moTmpDS = new tcDataSet();
		// A failed delete or data-set error is recorded and the loop goes on with the next key, so
		// one bad key does not stop the others. All failures are reported together afterwards.
		for (int i = 0; i < plaObjKeys.length; i++) {
			String lsCurObjKey = null;
	
			try {
				lsCurObjKey = Long.toString(plaObjKeys[i]);
				moTmpDS.setQuery(
					getDataBase(),
					"select sel.sel_key, sel.sel_rowver as selRowVer, "
						+ "sel.dob_key as dobKey "
						+ "from sel sel where sel.ugp_key=" + plGroupKey
						+ " and sel.dob_key=" + lsCurObjKey);
				moTmpDS.executeQuery();
				if (moTmpDS.getRowCount() == 0) {
					apiLogger
						.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							"Group does not have permissions over this data objects"));
					// This is not a tcDataSetException, so it leaves the loop and the method at
					// once. Keys before this one have already been deleted, and the errors
					// collected so far are not reported.
					throw new tcAPIException(
							"Group does not have permissions over this data objects");
				}
	
				tcSEL moSEL = new tcSEL((tcOrbServerObject) getDataBase(),
						moTmpDS.getString("sel_key"),
						Long.toString(plGroupKey), lsCurObjKey, moTmpDS
								.getByteArray("selRowVer"));
				// Errors are cleared and the receiver attached anew for each key, before the
				// delete reports into it.
				clearErrors();
				moSEL.addErrorReceiver(this);
				if (!moSEL.delete()) {
					tcError[] maoErrors = moSEL.getErrors();
					tcError[] maoRejections = moSEL.getRejections();
					moSEL.removeErrorReceiver(this);
	
					// Errors take precedence over rejections; only the first one's description,
					// code and severity are stored for the key.
					if (maoErrors.length > 0) {
						apiLogger.error(
								LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeObjectPermissions",
									"maoErrors:" + maoErrors[0].isDescription));
						
						// Entries are keyed by the object key string, so a repeated key overwrites
						// the earlier entry. Only the first error of the delete is kept.
						moErrorTable.put(lsCurObjKey,
								maoErrors[0].isDescription);
						moErrorCodeTable.put(lsCurObjKey, maoErrors[0].isCode);
						moErrorSeverityTable.put(lsCurObjKey, maoErrors[0].isSeverity);
	
					} else if (maoRejections.length > 0) {					
						apiLogger.error(
							LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/removeObjectPermissions",
								"maoRejections:"
									+ maoRejections[0].isDescription));
	
						moErrorTable.put(lsCurObjKey,
								maoRejections[0].isDescription);
						moErrorCodeTable.put(lsCurObjKey,
								maoRejections[0].isCode);
						moErrorSeverityTable.put(lsCurObjKey, maoRejections[0].isSeverity);
	
					} else {
						apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							"Error occurred while removing a data object permissions"));
						
						moErrorTable.put(lsCurObjKey,
							"Error occurred while removing a data object permissions");
						// No severity is put for this key or in the catch below, so
						// moErrorSeverityTable can hold fewer keys than moErrorTable.
						moErrorCodeTable.put(lsCurObjKey, "");
					}
				}
	
				moSEL.removeErrorReceiver(this);
	
			} catch (tcDataSetException e) {
				if (lsCurObjKey != null) {
					apiLogger.error(
						LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							e.getMessage()), e);
					moErrorTable.put(lsCurObjKey, e.toString());
					moErrorCodeTable.put(lsCurObjKey, "");
				} else {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							"unknown[" + i + "]"));
					apiLogger.error(
							LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/removeObjectPermissions",
								e.getMessage()), e);
					// The array index stands in for the key here, e.g. unknown[2] for the third
					// entry.
					moErrorTable.put("unknown[" + i + "]", e.toString());
					moErrorCodeTable.put("unknown[" + i + "]", "");
				}
            }
		}
	
		if (moErrorTable.size() > 0) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeObjectPermissions",
					"Error occurred while removing data object permissions"));
			
			// One key array fixes the order for all three value arrays, so position n of each
			// describes the same key. Hashtable iteration order is not insertion order.
			String[] laMessage = moErrorTable.keySet().toArray(new String[0]);		
			throw new tcBulkException(
				"Error occurred while removing data object permissions",
				laMessage, getValuesFromKeySet(laMessage, moErrorTable),
				getValuesFromKeySet(laMessage, moErrorCodeTable),
				getValuesFromKeySet(laMessage, moErrorSeverityTable));
		}
	
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/removeObjectPermissions"));
	}
	

	/**
	 * Returns the group's assigned permissions with column metadata. Throws
	 * tcGroupNotFoundException when the group key has no ugp row.
	 */
	public tcResultSet getAssignedObjectPermissions(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {

        return new tcMetaDataSet(getAssignedObjectPermissionsData(plGroupKey),
                getDataBase());
    }

    private tcDataSetData getAssignedObjectPermissionsData(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/getAssignedObjectPermissionsData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();

        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getAssignedObjectPermissionsData",
                        "Group does not exist."));
                // Thrown without a message; it is not a tcDataSetException, so the catch below
                // does not wrap it.
                throw new tcGroupNotFoundException();

            }

	   // The 'Adapter Manager' and 'Structure Utility' windows are excluded from the list
	   // while fetching assigned data objects
           msQueryString.append("select sel.sel_key, ugp.ugp_key, dob.dob_key, ");
            msQueryString.append("ugp.ugp_name, dob.dob_name, win_window_desc, ");
	   msQueryString.append("sel.sel_insert_allow, sel.sel_update_allow, ");
            msQueryString.append("sel.sel_delete_allow, sel.sel_rowver ");
            msQueryString.append("from sel sel, ugp ugp, dob dob, ");
            msQueryString.append("win win where sel.ugp_key=ugp.ugp_key ");
            msQueryString.append("and sel.dob_key=dob.dob_key ");
	    msQueryString.append("and win.win_window_desc not in ('Adapter Manager', 'Structure Utility')");
            // The group key is appended last, so only permissions of this group are returned.
            msQueryString.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
            msQueryString.append(plGroupKey);
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/getAssignedObjectPermissionsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAssignedObjectPermissionsData",
                    "Error occurred while selecting assigned Object Permissions"));
            apiLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/getAssignedObjectPermissionsData",
                            e.getMessage()),
                    e);
            throw new tcAPIException(
                    "Error occurred while selecting assigned Object Permissions");
        }
    }


    /**
     * Returns the data objects the group holds no permission for. Throws tcGroupNotFoundException
     * when the group key has no ugp row.
     */
    public tcResultSet getUnassignedObjectPermissions(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {
        return new tcMetaDataSet(
                getUnassignedObjectPermissionsData(plGroupKey), getDataBase());
    }

    private tcDataSetData getUnassignedObjectPermissionsData(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug",
                        "tcGroupOperationsBean/getUnassignedObjectPermissionsData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getUnassignedObjectPermissionsData",
                        "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            msQueryString.append("select dob.dob_key, dob.dob_name, win.win_window_desc ");
            msQueryString.append("from dob dob, win win ");
            // Lists windowed data objects with no sel row for this group. Unlike the assigned
            // list, no window descriptions are excluded here.
            msQueryString.append("where dob.dob_key = win.dob_key and dob.dob_key not in(");
            msQueryString.append("select distinct(dob.dob_key) from sel sel, ugp ugp, dob dob, win win ");
            msQueryString.append("where sel.ugp_key=ugp.ugp_key and sel.dob_key=dob.dob_key ");
            msQueryString.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
            msQueryString.append(plGroupKey);
            msQueryString.append(")");
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(
                    LoggerMessages.getMessage("LeftMethodDebug",
                            "tcGroupOperationsBean/getUnassignedObjectPermissionsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getUnassignedObjectPermissionsData",
                    "Error occurred while selecting unassigned Object Permissions"));
            apiLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/getUnassignedObjectPermissionsData",
                            e.getMessage()),
                    e);
            
            throw new tcAPIException(
                    "Error occurred while selecting unassigned Object Permissions");
        }
    }

    /**
     * Returns every data object joined to its window, regardless of group.
     */
    public tcResultSet getAllObjectPermissions() throws tcAPIException {
        return new tcMetaDataSet(getAllObjectPermissionsData(), getDataBase());

    }

    private tcDataSetData getAllObjectPermissionsData() throws tcAPIException {
       
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/getAllObjectPermissionsData"));
        
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        try {
            msQueryString
                    .append("select dob.dob_key, dob.dob_name, win_window_desc ");
            msQueryString.append("from dob dob, win win ");
            // A data object appears once per matching win row, and one with no win row is left
            // out.
            msQueryString.append("where dob.dob_key = win.dob_key");
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger
                    .debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcGroupOperationsBean/getAllObjectPermissionsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/getAllObjectPermissionsData",
                                    "Error occurred while selecting all Object Permissions"));
            apiLogger
                    .error(
                            LoggerMessages
                                    .getMessage(
                                            "ErrorMethodDebug",
                                            "tcGroupOperationsBean/getAllObjectPermissionsData",
                                            e.getMessage()), e);
            
            throw new tcAPIException(
                    "Error occurred while selecting all Object Permissions");
        }
    }


    /**
     * Updates the sel row for this group and data object. The attribute names must match sel
     * column names, compared case-insensitively; otherwise a tcAPIException is thrown.
     */
    public void updateObjectPermission(long plGroupKey,
	    long plObjectPermissionKey, Map paoAttributeMap)
	    throws tcAPIException, tcGroupNotFoundException,
	    tcDataObjectNotFoundException {
        updateObjectPermissionData(plGroupKey, plObjectPermissionKey,
                getMapping(paoAttributeMap));
    }

    /**
     * Checks that the group and data object exist, then validates every mapped name against the
     * sel columns before saving once.
     */
    private void updateObjectPermissionData(long plGroupKey,
        long plObjectPermissionKey, tcMapping[] paoMap) throws tcAPIException,
        tcGroupNotFoundException, tcDataObjectNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/updateObjectPermissionData"));
        StringBuffer msQuery = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        tcDataSet moAllColumns = new tcDataSet();

        try {

            msQuery.append("select ugp_key from ugp where ugp_key=");
            msQuery.append(plGroupKey);

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcGroupOperationsBean/updateObjectPermissionData",
			"User group with key '" + plGroupKey
				+ "' does not exist."));
                throw new tcGroupNotFoundException("User group with key '"
			+ plGroupKey + "' does not exist.");
            }

            moDataSet.setQuery(
			getDataBase(),
			"select dob.dob_key from dob dob where dob.dob_key="
				+ plObjectPermissionKey);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addObjectPermission",
                        "Data Object Not Found."));
                throw new tcDataObjectNotFoundException();
            }

            // The buffer is emptied and reused for the lookup of this group's sel row for the
            // object.
            msQuery.delete(0, msQuery.length());
            msQuery.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
            msQuery.append("from sel sel where sel.ugp_key=");
            msQuery.append(plGroupKey);
            msQuery.append(" and sel.dob_key=");
            msQuery.append(plObjectPermissionKey);

            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), msQuery.toString());
            dataSet.executeQuery();

            tcSEL moSEL = new tcSEL(this, dataSet.getString("selKey"), Long
                    .toString(plGroupKey), Long
                    .toString(plObjectPermissionKey), dataSet
                    .getByteArray("selRowVer"));

            clearErrors();
            moSEL.addErrorReceiver(this);

            msQuery.delete(0, msQuery.length());
            msQuery.append("select sel_key, dob_key, ugp_key, sel_rowver, ");
            msQuery.append("sel_insert_allow, sel_update_allow, sel_delete_allow, ");
            // The condition 1=2 returns no rows; the query only supplies the sel column names that
            // the attribute names below are checked against.
            msQuery.append("sel_note from sel where 1=2");


            moAllColumns.setQuery(getDataBase(), msQuery.toString());
            moAllColumns.executeQuery();

            tcMapping[] paoColumnNames = getColumnNameMap(paoMap);
            for (int i = 0; i < paoColumnNames.length; i++) {
                String msMapName = paoColumnNames[i].name;
                // The loop stops at the first column whose name matches case-insensitively, so a
                // name is rejected only when j reaches the last column without a match. A name
                // equal to the last column, sel_note, ends the loop before the body runs and is
                // accepted.
                for (int j = 0; ((j < moAllColumns.getColumnCount()) &&
                    (!msMapName.equalsIgnoreCase(moAllColumns.getColumnName(j))));
                    j++) {
                    // Column name doesn't exist in the sel table
                    if (j == moAllColumns.getColumnCount() -1){
                        apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcGroupOperationsBean/updateObjectPermissionData",
                            "'" + msMapName
                            + "' is not a valid attribute name."));
                        throw new tcAPIException(
                            "'" + msMapName
                            + "' is not a valid attribute name.");
                    }
                }
                // The value is set under the name as the caller spelled it, not as the column name
                // is cased.
                moSEL.setString(msMapName, paoColumnNames[i].value);
            }

            if (!moSEL.save()) {
                tcError[] maoErrors = moSEL.getErrors();
                tcError[] maoRejections = moSEL.getRejections();
                moSEL.removeErrorReceiver(this);

                // Errors take precedence over rejections, and only the first entry of either is
                // turned into the exception's code, message and severity.
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/updateObjectPermissionData",
                            "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/updateObjectPermissionData",
                        "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;

                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/updateObjectPermissionData",
                            "Error occurred while updating Object Permission."));
                    throw new tcAPIException("Error occurred while updating Object Permission.");
                }
            }

            moSEL.removeErrorReceiver(this);
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/updateObjectPermissionData",
                    "Error occurred while updating group."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/updateObjectPermissionData",
                    e.getMessage()),
                    e);
            throw new tcAPIException("Error occurred while updating group.");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/updateObjectPermissionData"));
    }
}

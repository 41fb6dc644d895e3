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
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean 
                    extends tcBaseUtility
                    implements SessionBean,
                               tcGroupOperationsIntf {

	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Grants insert, update and delete rights on each data object to the group. Both the group and
	 * every distinct data object key are checked before anything is written. After that, each key
	 * is saved on its own: a failure is recorded per key and the loop goes on. All failures are
	 * reported together at the end as one tcBulkException keyed by data object key.
	 */
	public void addObjectPermissions(long ugpKey, long[] dobKeys, boolean[] insAllow,
	                                 boolean[] updAllow, boolean[] delAllow)
	                          throws tcAPIException,
	                                 tcGroupNotFoundException,
	                                 tcDataObjectNotFoundException,
	                                 tcBulkException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addObjectPermissions"));

		StringBuffer query = new StringBuffer();
		StringBuffer queryKey = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();

		// An empty key array would produce "in()", so it is rejected here before any query is
		// built.
		if (dobKeys.length == 0) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "nothing to add"));
	        throw new tcDataObjectNotFoundException("nothing to add");
		}

		HashSet lhProcessed = new HashSet();

		// Keys are stored as strings so that the duplicate check here and the one in the save loop
		// use the same representation.
		lhProcessed.add(dobKeys[0] + "");
		queryKey.append(dobKeys[0]);

		for (int i = 1; i < dobKeys.length; i++) {
			if (!lhProcessed.contains(dobKeys[i] + "")) {
				queryKey.append(", ");
				queryKey.append(dobKeys[i]);
				lhProcessed.add(dobKeys[i] + "");
			}
        }

		query.append("select dob.dob_key from dob dob where dob.dob_key in(");
		query.append(queryKey.toString());
		query.append(")");

		try {
		    dataSet.setQuery( getDataBase(), "select ugp_key " +
		                                     "from ugp where ugp_key=" + ugpKey);
		    dataSet.executeQuery();

		    if (dataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "Group does not exist."));
		        throw new tcGroupNotFoundException("Group Does not exists");
		    }

		    dataSet.setQuery( getDataBase(), query.toString() );
		    dataSet.executeQuery();

		    // Duplicates were dropped from the IN list, so the count is compared with the number
		    // of distinct keys. For example, keys {5, 7, 5} give "5, 7" and expect 2 rows.
		    if (dataSet.getRowCount() != lhProcessed.size()) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "One or many of the data objects keys do not exist."));
		    	throw new tcDataObjectNotFoundException("One or many of the data objects keys do not exist.");
		    }

	    } catch (tcDataSetException e) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "Error occurred while getting the group information."));
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", e.getMessage()), e);
	    	throw new tcAPIException("Error occurred while getting the group information.");
		}

	    Hashtable descrs = new Hashtable();
	    Hashtable codes = new Hashtable();
	    Hashtable severities = new Hashtable();
	    Set lhProcessed1 = new HashSet();

		for (int i = 0; i < dobKeys.length; i++) {
	        tcError[] maoErrors = null;
	        tcError[] maoRejections = null;
			tcSEL groupObject = null;
		    String sKey = Long.toString(dobKeys[i]);
		    // Only the first occurrence of a key is saved, so for a repeated key the permission
		    // flags at its first index are the ones used.
		    if (!lhProcessed1.contains(sKey)) {
		        lhProcessed1.add(sKey);

			    // The empty key and empty row version make this object a new SEL row for the
			    // group/data object pair, which save() then inserts.
			    groupObject = new tcSEL((tcOrbServerObject)getDataBase(), "", 
											Long.toString(ugpKey), sKey, new byte[]{});
			    // The three flag arrays are read at the same index as dobKeys, so each must be at
			    // least as long as dobKeys.
			    groupObject.setBoolean("SEL_INSERT_ALLOW", insAllow[i]);
			    groupObject.setBoolean("SEL_UPDATE_ALLOW", updAllow[i]);
			    groupObject.setBoolean("SEL_DELETE_ALLOW", delAllow[i]);

			    // Errors are cleared before each save so that errors from a previous key are not
			    // reported against this one.
			    clearErrors();
				groupObject.addErrorReceiver(this);
			    if (groupObject.save() == false) {
				    maoErrors = groupObject.getErrors();
				    maoRejections = groupObject.getRejections();
				    groupObject.removeErrorReceiver(this);

	                // Only the first error or rejection is kept for each key. Errors take
	                // precedence over rejections.
	                if (maoErrors.length > 0) {
	                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "maoErrors:" + maoErrors[0].isDescription));
	                    descrs.put(sKey, maoErrors[0].isDescription);
	                    codes.put(sKey, maoErrors[0].isCode);
	                    severities.put(sKey, maoErrors[0].isSeverity);
	                } else if (maoRejections.length > 0) {
	                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "maoRejections:" + maoRejections[0].isDescription));
	                    descrs.put(sKey, maoRejections[0].isDescription);
	                    codes.put(sKey, maoRejections[0].isCode);
	                    severities.put(sKey, maoRejections[0].isSeverity);
	                } else {
	                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "Error occurred while adding data object permissions"));
	                	descrs.put(sKey, "Error occurred while adding data object permissions");
	                    // No severity is put for this case, so the severity array passed to
	                    // tcBulkException has no entry taken from this key.
	                    codes.put(sKey, "");
	                }
			     }
			     groupObject.removeErrorReceiver(this);
	        }
	     }

	     // The exception is thrown only after every key has been tried, so the keys that saved are
	     // already written when it is raised.
	     if (descrs.size() > 0) {
	         apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermissions", "Error occurred while adding data object permissions"));
	         // descrs holds an entry for every failed key, so its keys drive the lookup into codes
	         // and severities.
	         String [] descrKeys = (String[]) ((descrs.keySet()).toArray(new String[0]));
	         throw new tcBulkException("Error occurred while adding data object permissions",
	                                   descrKeys, getVlauesFromKeySet(descrKeys, descrs), 
	                                   getVlauesFromKeySet(descrKeys, codes),
					                   getVlauesFromKeySet(descrKeys, severities));
	     } 
  	    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addObjectPermissions"));
    }

    /**
     * Deletes the single permission row for the group/data object pair. Unlike the bulk methods,
     * the first failure is thrown at once as a tcAPIException carrying the error's code, message
     * and severity.
     */
    public void removeObjectPermission(long ugpKey, long dobKey)
                                throws tcAPIException,
                                       tcGroupNotFoundException,
                                       tcDataObjectNotFoundException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeObjectPermission"));

        try {
            tcDataSet ugpDataSet = new tcDataSet();
            tcDataSet dobDataSet = new tcDataSet();
            StringBuffer query = new StringBuffer();
            tcError[] maoErrors = null;
            tcError[] maoRejections = null;

            ugpDataSet.setQuery( getDataBase(), "select ugp_key from ugp where ugp_key=" + ugpKey );
            ugpDataSet.executeQuery();
            if (ugpDataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            query.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
            query.append("from sel sel where sel.ugp_key=");
            query.append(ugpKey);
            query.append(" and sel.dob_key=");
            query.append(dobKey);

            dobDataSet.setQuery( getDataBase(), query.toString() );
            dobDataSet.executeQuery();

            // No row here means the group holds no permission over this data object, even if the
            // data object itself exists.
            if (dobDataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "Data Object with key " + dobKey + " does not exist"));
                throw new tcDataObjectNotFoundException("Data Object with key " + dobKey + " does not exist");
            }

            // The stored key and row version are passed so that the delete acts on exactly the row
            // just read.
            tcSEL groupObject = new tcSEL( (tcOrbServerObject) getDataBase(),
                                           dobDataSet.getString("selKey"),
                                           Long.toString(ugpKey),
                                           Long.toString(dobKey),
                                           dobDataSet.getByteArray("selRowVer") );
            clearErrors();
            groupObject.addErrorReceiver(this);
            if (groupObject.delete() == false) {
                maoErrors = groupObject.getErrors();
                maoRejections = groupObject.getRejections();
                groupObject.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = new tcAPIException();
                     e.SetErrorCode(maoRejections[0].isCode);
                     e.SetMessage(maoRejections[0].isDescription);
                     e.setSeverity(maoRejections[0].isSeverity);
                     throw e;
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "Error occurred while deleting Object Permission."));
                    throw new tcAPIException("Error occurred while deleting Object Permission.");
                }
            }
            groupObject.removeErrorReceiver(this);
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", "Error occurred while removing Object Permission from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermission", e.getMessage()), e);
            throw new tcAPIException("Error occurred while removing Object Permission from group");
        }
  	    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeObjectPermission"));
    }

    /**
     * Removes the group's permissions over each data object. The group and all keys are validated
     * up front. Each delete is then tried separately, and failures are gathered into one
     * tcBulkException.
     */
    public void removeObjectPermissions(long ugpKey, long[] dobKeys) 
                                 throws tcAPIException,
                                        tcGroupNotFoundException,
	                                    tcDataObjectNotFoundException,
	                                    tcBulkException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeObjectPermissions"));

		StringBuffer query = new StringBuffer();
		StringBuffer queryKey = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();

		if (dobKeys.length == 0) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "nothing to remove"));
	        throw new tcDataObjectNotFoundException("nothing to remove");
		}

		queryKey.append(dobKeys[0]);

		for (int i = 1; i < dobKeys.length; i++) {
			queryKey.append(", ");
			queryKey.append(dobKeys[i]);
        }

		query.append("select dob_key from dob where dob_key in(");
		query.append(queryKey.toString());
		query.append(")");

		try {
		    dataSet.setQuery( getDataBase(), "select ugp_key " +
		                                     "from ugp where ugp_key=" + ugpKey);
		    dataSet.executeQuery();

		    if (dataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Group does not exist."));
		        throw new tcGroupNotFoundException("Group Does not exists");
		    }

		    dataSet.setQuery( getDataBase(), query.toString() );
		    dataSet.executeQuery();

		    // Here the count is compared with the raw array length, not with distinct keys.
		    // Repeating a key, such as {5, 5}, expects 2 rows while the query returns 1, so the
		    // call fails with tcDataObjectNotFoundException.
		    if (dataSet.getRowCount() != dobKeys.length) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "One or many of the object keys do not exist."));
		    	throw new tcDataObjectNotFoundException("One or many of the object keys do not exist.");
		    }

	    } catch (tcDataSetException e) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Error occurred while getting group and object information."));
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", e.getMessage()), e);
	    	throw new tcAPIException("Error occurred while getting group and object information.");
		}

	     Hashtable descrs = new Hashtable();
	     Hashtable codes = new Hashtable();
	     Hashtable severities = new Hashtable();
		 String dobKey = null;
		 // One data set is reused for every key, and each iteration replaces its query.
		 tcDataSet result = new tcDataSet();

	     for (int i = 0; i < dobKeys.length; i++) {
	         tcError[] maoErrors = null;
	         tcError[] maoRejections = null;
	         tcSEL selObject = null;
	         // dobKey is reset so that the catch can tell whether the failure happened before the
	         // key was converted.
	         dobKey = null;
			 try {
				dobKey = Long.toString(dobKeys[i]);
				result.setQuery(getDataBase(), "select sel.sel_key, sel.sel_rowver as selRowVer, sel.dob_key as dobKey " +
											   "from sel sel where sel.ugp_key=" + ugpKey + 
											   " and sel.dob_key=" + dobKey);
				result.executeQuery();

				if (result.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Group does not have permissions over this data objects"));
					// tcAPIException is not caught inside the loop, so a key with no permission
					// row aborts the whole call. Keys already deleted earlier in the loop stay
					// deleted.
					throw new tcAPIException("Group does not have permissions over this data objects");
				}

			    selObject = new tcSEL((tcOrbServerObject)getDataBase(), result.getString("sel_key"), 
										Long.toString(ugpKey), 
	                                    dobKey, 
	                                    result.getByteArray("selRowVer"));
			    clearErrors();
				selObject.addErrorReceiver(this);

                if (selObject.delete() == false) {
                    maoErrors = selObject.getErrors();
                    maoRejections = selObject.getRejections();
					selObject.removeErrorReceiver(this);
     
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "maoErrors:" + maoErrors[0].isDescription));
                        descrs.put(dobKey, maoErrors[0].isDescription);
                        codes.put(dobKey, maoErrors[0].isCode);
                        severities.put(dobKey, maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "maoRejections:" + maoRejections[0].isDescription));
                        descrs.put(dobKey, maoRejections[0].isDescription);
                        codes.put(dobKey, maoRejections[0].isCode);
                        severities.put(dobKey, maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Error occurred while removing a data object permissions"));
	                	descrs.put(dobKey, "Error occurred while removing a data object permissions");
	                    codes.put(dobKey, "");
                    }
                 }
				 selObject.removeErrorReceiver(this);
			 } catch (tcDataSetException e) {
            
                 // Data set failures are recorded against the key and the loop continues with the
                 // next one. The fallback label "unknown[i]" uses the array index, for example
                 // "unknown[2]".
                 if (dobKey != null) {                
			           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", e.getMessage()), e);
	    		       descrs.put(dobKey, e.toString());
	        		   codes.put(dobKey, "");
	             } else {
			           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "unknown[" + (i) + "]"));
			           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", e.getMessage()), e);
	    		       descrs.put("unknown[" + (i) + "]", e.toString());
	        		   codes.put("unknown[" + (i) + "]", "");
	             }
	         }
        }

        if (descrs.size() > 0) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeObjectPermissions", "Error occurred while removing data object permissions"));
            String [] descrKeys = (String[]) ((descrs.keySet()).toArray(new String[0]));
            throw new tcBulkException("Error occurred while removing data object permissions",
                                  descrKeys, getVlauesFromKeySet(descrKeys, descrs), 
                                  getVlauesFromKeySet(descrKeys, codes),
                                  getVlauesFromKeySet(descrKeys, severities));
        } 
  	    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeObjectPermissions"));
    }

	/**
	 * Wraps the assigned permissions in a result set. The group must exist, or
	 * tcGroupNotFoundException is thrown.
	 */
	public tcResultSet getAssignedObjectPermissions(long key)
		                                        throws tcAPIException,
		                                               tcGroupNotFoundException {
		return (new tcMetaDataSet	(getAssignedObjectPermissionsData(key), getDataBase()));
	}

	/**
	 * Returns one row per permission the group holds. Each row is joined to its window, and two
	 * window descriptions are left out. A data object with no window row does not appear.
	 */
	private tcDataSetData getAssignedObjectPermissionsData(long key)
		                                        throws tcAPIException,
		                                               tcGroupNotFoundException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData"));

		StringBuffer query = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();

		try {
		    tcDataSet ugpDataSet = new tcDataSet();

		    ugpDataSet.setQuery( getDataBase(), "select ugp_key from ugp where ugp_key=" + key );
	        ugpDataSet.executeQuery();
		    // The existence check comes first, so an unknown group gives tcGroupNotFoundException
		    // instead of an empty result.
		    if (ugpDataSet.getRowCount() == 0) {
		        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData", "Group does not exist."));
		    	throw new tcGroupNotFoundException();
	    	}

		    query.append("select sel.sel_key, ugp.ugp_key, dob.dob_key, ");
		    query.append("ugp.ugp_name, dob.dob_name, win_window_desc, ");
		    query.append("sel.sel_insert_allow, sel.sel_update_allow, ");
		    query.append("sel.sel_delete_allow, sel.sel_rowver ");
		    query.append("from sel sel, ugp ugp, dob dob, ");
		    query.append("win win where sel.ugp_key=ugp.ugp_key ");
		    query.append("and sel.dob_key=dob.dob_key ");
		    query.append("and win.win_window_desc not in ('Adapter Manager', 'Structure Utility')");
		    query.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
		    query.append(key);

	        dataSet.setQuery( getDataBase(), query.toString() );
	        dataSet.executeQuery();

	  	    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData"));
		    return (dataSet.getDataSetData());

		} catch (tcDataSetException e) {
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData", "Error occurred while selecting assigned Object Permissions"));
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedObjectPermissionsData", e.getMessage()), e);
	    	throw new tcAPIException("Error occurred while selecting assigned Object Permissions");
		}
	}

	/**
	 * Wraps in a result set the data objects that the group holds no permission over.
	 */
	public tcResultSet getUnassignedObjectPermissions(long key)
		                                          throws tcAPIException,
		                                                 tcGroupNotFoundException {
		return (new tcMetaDataSet	(getUnassignedObjectPermissionsData(key), getDataBase()));
	}

	/**
	 * Lists the windowed data objects that are not among those the group already has a SEL row
	 * for. Unlike the assigned list, no window descriptions are excluded here.
	 */
	private tcDataSetData getUnassignedObjectPermissionsData(long key)
                                              		  throws tcAPIException,
                                              				 tcGroupNotFoundException {
  	    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData"));

		StringBuffer query = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();

		try {
		    tcDataSet ugpDataSet = new tcDataSet();

        	ugpDataSet.setQuery( getDataBase(), "select ugp_key from ugp where ugp_key=" + key );
        	ugpDataSet.executeQuery();
        	// An unknown group is reported as an error rather than listing every data object as
        	// unassigned.
        	if (ugpDataSet.getRowCount() == 0) {
            	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData", "Group does not exist."));
            	throw new tcGroupNotFoundException();
        	}

        	query.append("select dob.dob_key, dob.dob_name, win.win_window_desc ");
        	query.append("from dob dob, win win ");
        	query.append("where dob.dob_key = win.dob_key and dob.dob_key not in(");
        	query.append("select distinct(dob.dob_key) from sel sel, ugp ugp, dob dob, win win ");
        	query.append("where sel.ugp_key=ugp.ugp_key and sel.dob_key=dob.dob_key ");
		    query.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
        	query.append(key);
        	query.append(")");

		    dataSet.setQuery( getDataBase(), query.toString() );
		    dataSet.executeQuery();

		    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData"));
		    return (dataSet.getDataSetData());

		} catch (tcDataSetException e) {
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData", "Error occurred while selecting unassigned Object Permissions"));
	        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedObjectPermissionsData", e.getMessage()), e);
    		throw new tcAPIException("Error occurred while selecting unassigned Object Permissions");
		}
	}
}

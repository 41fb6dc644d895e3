package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.dataobj.tcUGP;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import javax.ejb.SessionBean;

/**
* Bean implementation class for Enterprise Bean: tcGroupOperations
 */
public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {
	
	//Loggers APIs
 	private static Logger apiLogger = 
 					Logger.getLogger("Xellerate.APIs");


	/**
	 * getAllObjectPermissions
	 * @see Thor.API.Operations.tcGroupOperationsIntf#getAllObjectPermissions()
	 * @return tcResultSet
	 * @exception tcAPIException
	 */	
	public tcResultSet getAllObjectPermissions()
		throws tcAPIException {
			// The data set is wrapped with the database handle, so callers receive it as a
			// tcResultSet.
			return new tcMetaDataSet(getAllObjectPermissionsData(), getDataBase());
	}

	/**
	 * Lists each data object that has window rows. The inner join on dob_key drops data objects
	 * with no win row, and a data object with several windows appears once per window.
	 */
	private tcDataSetData getAllObjectPermissionsData() throws tcAPIException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllObjectPermissionsData"));		
		StringBuffer p_query_string = new StringBuffer();
		tcDataSet p_data_set = new tcDataSet();

		try {
			p_query_string.append("select dob.dob_key, dob.dob_name, win_window_desc ");
			p_query_string.append("from dob dob, win win ");
			p_query_string.append("where dob.dob_key = win.dob_key");
			p_data_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_data_set.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllObjectPermissionsData"));
			return p_data_set.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllObjectPermissionsData", "Error occurred while selecting all Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllObjectPermissionsData", e.getMessage()), e);
			throw new tcAPIException("Error occurred while selecting all Object Permissions");
		}
	}


	/**
	 * updateObjectPermission
	 * @see Thor.API.Operations.tcGroupOperationsIntf#updateObjectPermission(long, long, java.util.Map)
	 * @param groupKey long
	 * @param objectKey long
	 * @param mappings java.util.Map
	 * @exception tcAPIException
	 * @exception tcGroupNotFoundException
	 * @exception tcDataObjectNotFoundException
	 */	
	public void updateObjectPermission(long groupKey, long objectKey, Map mappings)
		throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {
			// The caller's map is converted to a tcMapping array first. Attribute names are
			// checked against the sel columns in updateObjectPermissionData.
			updateObjectPermissionData(groupKey, objectKey, this.getMapping(mappings)); 			
	}

	/**
	 * The group and the data object must both exist. Only the sel row for this exact group and
	 * data object pair is loaded and saved. Every mapping must name a sel column, or the whole
	 * update is rejected before anything is written.
	 */
	private void updateObjectPermissionData(long groupKey, long objectKey, tcMapping mappings[])
		throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData"));
		StringBuffer p_query_string = new StringBuffer();
		tcDataSet p_data_set = new tcDataSet();
		tcDataSet p_column_set = new tcDataSet();
		try {
			p_query_string.append("select ugp_key from ugp where ugp_key=");
			p_query_string.append(groupKey);
			p_data_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_data_set.executeQuery();
			// No ugp row means the group key is unknown, so the caller gets
			// tcGroupNotFoundException instead of a generic API error.
			if (p_data_set.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "User group with key '" + groupKey + "' does not exist."));
				throw new tcGroupNotFoundException("User group with key '" + groupKey + "' does not exist.");
			}
			p_query_string = new StringBuffer();
			p_query_string.append("select dob.dob_key from dob dob where dob.dob_key=");
			p_query_string.append(objectKey);
			p_data_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_data_set.executeQuery();
			if (p_data_set.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addObjectPermission", "Data Object Not Found."));
				throw new tcDataObjectNotFoundException();
			}
			p_query_string.delete(0,p_query_string.length());
			p_query_string.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
			p_query_string.append("from sel sel where sel.ugp_key=");
			p_query_string.append(groupKey);
			p_query_string.append(" and sel.dob_key=");
			p_query_string.append(objectKey);
			tcDataSet p_sel_data_set = new tcDataSet();
			p_sel_data_set.setQuery(this.getDataBase(),p_query_string.toString());
			p_sel_data_set.executeQuery();
			// The sel key and row version come from the row matching both keys. The row version
			// goes to tcSEL exactly as it was read.
			tcSEL p_WinSec = new tcSEL(this,p_sel_data_set.getString("selKey"),Long.toString(groupKey),Long.toString(objectKey),
										p_sel_data_set.getByteArray("selRowVer"));
			// Errors left over from an earlier call are cleared, so the check after save() only
			// sees this record's errors.
			this.clearErrors();
			p_WinSec.addErrorReceiver(this);
			p_query_string.delete(0,p_query_string.length());
			p_query_string.append("select sel_key, dob_key, ugp_key, sel_rowver, sel_insert_allow, ");
			// The condition 1=2 never matches, so this query returns no rows. It only supplies the
			// sel column names used to validate the mapping names below.
			p_query_string.append("sel_update_allow, sel_delete_allow, sel_note from sel where 1=2");
			p_column_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_column_set.executeQuery();
			mappings = getColumnNameMap(mappings);
			// Names are compared case-insensitively against the eight probed columns. The
			// exception is thrown only after the last column fails to match, so a name is rejected
			// only when it matches no column. For example, "SEL_NOTE" passes, while "sel_notes"
			// fails on the eighth comparison.
			for (int i=0; i < mappings.length; i++) {
				String attrName = mappings[i].name;
				for (int j=0; j < p_column_set.getColumnCount(); j++) {
					if (attrName.equalsIgnoreCase(p_column_set.getColumnName(j)))
						break;
					else {
						if (j == p_column_set.getColumnCount()-1 ) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "'" + attrName + "' is " + "not a valid attribute name."));
							throw new tcAPIException("'" + attrName + "' is " + "not a valid attribute name.");
						}
					}
				}
				// The value is set under the caller's spelling of the name, which has already
				// matched a column ignoring case.
				p_WinSec.setString(attrName,mappings[i].value);
			}
			boolean p_blnRetnVal = p_WinSec.save();
			tcError maoErrors[] = null;
			tcError maoRejections[] = null;
			// Errors take precedence over rejections, and only the first entry of either list is
			// reported. The error receiver is removed before any throw, so this bean does not stay
			// attached to the record.
			if (p_blnRetnVal == false) {
				maoErrors = p_WinSec.getErrors();
				maoRejections = p_WinSec.getRejections();
				p_WinSec.removeErrorReceiver(this);
				if (maoErrors.length>0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "maoErrors:"+maoErrors[0].isDescription));
					tcAPIException te = new tcAPIException();
					te.SetErrorCode(maoErrors[0].isCode);
					te.SetMessage(maoErrors[0].isDescription);
					te.setSeverity(maoErrors[0].isSeverity);
					throw te;
				}
				else if (maoRejections.length>0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "maoRejections:"+maoRejections[0].isDescription));
					tcAPIException te = new tcAPIException();
					te.SetErrorCode(maoRejections[0].isCode);
					te.SetMessage(maoRejections[0].isDescription);
					te.setSeverity(maoRejections[0].isSeverity);
					throw te;
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "Error occurred while updating Object Permission."));
					throw new tcAPIException("Error occurred while updating Object Permission.");
				}
			}
			p_WinSec.removeErrorReceiver(this);
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", "Error occurred while updating group."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData", e.getMessage()), e);
			throw new tcAPIException("Error occurred while updating group.");
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/updateObjectPermissionData"));
	}

	/**
	 * deleteGroup
	 * @see Thor.API.Operations.tcGroupOperationsIntf#deleteGroup(long)
	 * @param groupKey long
	 * @exception tcAPIException
	 * @exception tcGroupNotFoundException 
	 */	
	public void deleteGroup(long groupKey)
		throws tcAPIException, tcGroupNotFoundException {
		// Deletes one group through tcUGP, using the row version read just before the delete. An
		// unknown key raises tcGroupNotFoundException.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/deleteGroup"));
		tcDataSet p_data_set = new tcDataSet();
		String p_query_string = "select ugp_key as ugpKey, ugp_rowver as ugpRowVer from ugp where ugp_key = " + groupKey;

		try {
			p_data_set.setQuery(this.getDataBase(), p_query_string);
			p_data_set.executeQuery();
			if (p_data_set.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "Group with key '" + groupKey + "' does not exist."));
				throw new tcGroupNotFoundException("Group with key '" + groupKey + "' does not exist.");
			}

			tcUGP oUGP = new tcUGP((tcOrbServerObject)this.getDataBase(), p_data_set.getString("ugpKey"), p_data_set.getByteArray("ugpRowVer"));
			this.clearErrors();
			oUGP.addErrorReceiver(this);

			// Audit change
			    long lUserKey = 0;
			    // The audit reason needs a numeric user key. A database user name that is not a
			    // number ends the call with tcAPIException before anything is deleted.
			    try{
			  lUserKey = Long.parseLong(this.getDataBase().getUser());
			    }
			    catch(Exception e){
			  throw new tcAPIException(e.getMessage());
			    }
			    AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());

			    // The "API" reason is pushed just before delete() and popped on both the failure
			    // path and the success path, so the pushes and pops stay paired.
			    ae.pushReason("API", lUserKey);
			    // Audit change done
			    boolean blnRetnVal = oUGP.delete();
			    
			    if (!blnRetnVal) {
				// Audit change
				ae.popReason();
				
				tcError maoErrors[] = oUGP.getErrors();
				tcError maoRejections[] = oUGP.getRejections();
				oUGP.removeErrorReceiver(this);
				// As in the update, errors are reported before rejections, and only the first
				// entry of either is used.
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "maoErrors:"+maoErrors[0].isDescription));
					tcAPIException te = new tcAPIException();
					te.SetErrorCode(maoErrors[0].isCode);
					te.SetMessage(maoErrors[0].isDescription);
					te.setSeverity(maoErrors[0].isSeverity);
					throw te;
				} else if (maoRejections.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "maoRejections:"+maoRejections[0].isDescription));
					tcAPIException te = new tcAPIException();
					te.SetErrorCode(maoRejections[0].isCode);
					te.SetMessage(maoRejections[0].isDescription);
					te.setSeverity(maoRejections[0].isSeverity);
					throw te;
				} else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "Error occurred while deleting an organization."));
					throw new tcAPIException("Error occurred while deleting an organization.");
				}
			}
			    
			    // Audit change
			    ae.popReason();
			    
		    oUGP.removeErrorReceiver(this);
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", "Error occurred while deleting an organization."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroup", e.getMessage()), e);
			throw new tcAPIException("Error occurred while deleting an organization.");
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/deleteGroup"));

	}

	/**
	 * deleteGroups
	 * @see Thor.API.Operations.tcGroupOperationsIntf#deleteGroups(long[])
	 * @param groupKeys long[]
	 * @exception tcAPIException
	 * @exception tcGroupNotFoundException
	 */	
	public void deleteGroups(long[] groupKeys)
		throws tcAPIException, tcGroupNotFoundException {
		// Deletes several groups as one unit. The whole call is refused if the array is empty, if
		// it contains a protected group, or if any key does not exist.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/deleteGroups"));

		StringBuffer p_query_string = new StringBuffer();
		StringBuffer p_where_string = new StringBuffer();
		tcDataSet p_data_set = new tcDataSet();
		long lRowCount = 0;

		int iSystemKey = -1;
		// An empty array is reported as tcGroupNotFoundException, not as a silent no-op.
		if (groupKeys.length == 0 ) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "nothing to delete"));
			throw new tcGroupNotFoundException("nothing to delete");
		}

		// check for System objects in array
		String sSysObject = null;
		int iTemp = groupKeys.length;
		int i = 0;
		int j = 0;
		try {
			tcDataSet p_tempdata_set = new tcDataSet();
			// These four named groups may not be deleted. Any of their keys in the input causes
			// DOBJ.INVALID_DELETE before any row is read or deleted.
			p_tempdata_set.setQuery(this.getDataBase(),"select UGP_KEY from ugp where ugp_name IN ('SYSTEM ADMINISTRATORS','OPERATORS','ALL USERS','SELF OPERATORS')");
			p_tempdata_set.executeQuery();
			long[] keyArr = new long[(int)p_tempdata_set.getRowCount()];
			for (i=0;i<iTemp;i++)
	    {

				for (j=0;j<p_tempdata_set.getRowCount();j++)
				{
				    p_tempdata_set.goToRow(j);
				    keyArr[j] = p_tempdata_set.getLong("UGP_KEY");
				    if (groupKeys[i]==keyArr[j])
				    {
				        tcAPIException te = new tcAPIException();
				      	te.SetErrorCode("DOBJ.INVALID_DELETE");
					throw te;
				    }	    
				}

		}
		}
		catch(tcDataSetException tde)
		{
		    // A failure in this lookup is only logged, and the method goes on without the
		    // protected-group check.
		    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", tde.getMessage()), tde);
		}
		
		// Builds the IN list from the keys. For example, {5, 9} gives "in(5, 9)". The list is not
		// empty here, because an empty array was rejected above.
		p_where_string.append(groupKeys[0]);
		for (i = 1 ;i < groupKeys.length;i++)
		{
			p_where_string.append(", ");
			p_where_string.append(groupKeys[i]);
		}

		p_query_string.append("select ugp_key as ugpKey, ugp_rowver as ugpRowVer ");
		p_query_string.append("from ugp where ugp_key in(");
		p_query_string.append(p_where_string.toString());
		p_query_string.append(")");

		try {
			p_data_set.setQuery(this.getDataBase(), p_query_string.toString());
			p_data_set.executeQuery();
			// Each key must match exactly one row. Duplicate keys also fail this check: {5, 5}
			// returns one row against a length of 2, which is reported as not found.
			if (p_data_set.getRowCount() != groupKeys.length) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "One or many of the group keys do not exist."));
				throw new tcGroupNotFoundException("One or many of the group keys do not exist.");
			}
			lRowCount = p_data_set.getRowCount();
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "Error occurred while getting group information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting group information.");
		}

		try {
			// All deletes share one transaction. The first failed delete rolls back the deletes
			// already made in it and stops the loop.
			this.getDataBase().startTransaction(true);

			// Audit change
			AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());

			for (i = 0; i < lRowCount; i++) {
				p_data_set.goToRow(i);
				tcUGP oUGP = new tcUGP((tcOrbServerObject)this.getDataBase(), p_data_set.getString("ugpKey"),p_data_set.getByteArray("ugpRowVer"));
				this.clearErrors();
				oUGP.addErrorReceiver(this);

				// Audit change
				ae.pushReason("API", Long.parseLong(this.getDataBase().getUser()));
		
				boolean blnRetnVal = oUGP.delete();
				if (!blnRetnVal) {
					// Audit change
					ae.popReason();
					tcError maoErrors[] = oUGP.getErrors();
					tcError maoRejections[] = oUGP.getRejections();
					oUGP.removeErrorReceiver(this);
					// The rollback is done before the exception is built, so nothing from this
					// call is committed when a delete fails.
					if (this.getDataBase().isUserTransaction())
						this.getDataBase().rollbackTransaction();
					if (maoErrors.length > 0) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "maoErrors:"+maoErrors[0].isDescription));
						throw new tcAPIException(maoErrors[0].isCode,maoErrors[0].isDescription);
					} else if (maoRejections.length > 0) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "maoRejections:"+maoRejections[0].isDescription));
						throw new tcAPIException(maoRejections[0].isCode,maoRejections[0].isDescription);
					} else {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "Error occurred while deleting group."));
						throw new tcAPIException("Error occurred while deleting group.");
					}
				}
				
				// Audit change
				ae.popReason();
			
				oUGP.removeErrorReceiver(this);
			}
			// Commits only when this is a user transaction, mirroring the rollback checks.
			if (this.getDataBase().isUserTransaction())
				this.getDataBase().commitTransaction();
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", e.getMessage()), e);
			throw new tcAPIException(e.toString());
		} catch (tcClientDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", e.getMessage()), e);
			throw new tcAPIException(e.toString());
		} catch (tcDataSetException e) {
			// A data set failure inside the loop also rolls back. A failure during that rollback
			// is reported in place of the original error.
			try {
				if (this.getDataBase().isUserTransaction())
					this.getDataBase().rollbackTransaction();
			} catch (tcDataAccessException dae) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", dae.getMessage()), dae);
				throw new tcAPIException(dae.toString());
			} catch (tcClientDataAccessException cdae) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", cdae.getMessage()), cdae);
				throw new tcAPIException(cdae.toString());
			}
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/deleteGroups", "Error occurred while deleting group."));
			throw new tcAPIException("Error occurred while deleting group.");
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/deleteGroups"));
	}

	/**
	 * getAllMembers
	 * @see Thor.API.Operations.tcGroupOperationsIntf#getAllMembers(long)
	 * @param groupKey long
	 * @return tcResultSet
	 * @exception tcGroupNotFoundException
	 * @exception tcAPIException
	 */	
	public tcResultSet getAllMembers(long groupKey) throws tcGroupNotFoundException, tcAPIException {
		return new tcMetaDataSet(getAllMembersData(groupKey),getDataBase());
	}

	/**
	 * Returns the direct member groups and member users of one group in a single data set. Each
	 * row is tagged "G" or "U" in MemberType and carries a combined MEMBERPRIORITY. An unknown
	 * group key raises tcGroupNotFoundException.
	 */
	private tcDataSetData getAllMembersData(long groupKey) throws tcAPIException, tcGroupNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMembersData"));
		try {
			tcDataSet p_data_set = new tcDataSet();
			tcDataSet p_gpgdata_set = new tcDataSet();
			tcDataSet p_usgdata_set = new tcDataSet();
			p_data_set.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key="+groupKey);
			p_data_set.executeQuery();
			if (p_data_set.getRowCount()==0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMembersData", "Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			String p_gpg_query =
					"select ugp.ugp_key, ugp.ugp_name, gpg.gpg_priority, '' as MemberType from ugp ugp, gpg gpg "+
						"where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key="+groupKey+" order by gpg.gpg_priority";
			p_gpgdata_set.setQuery(this.getDataBase(), p_gpg_query);
			p_gpgdata_set.executeQuery();
			String p_usg_query =
					"select distinct usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name, usg.usg_priority, '' as MemberType "+
								"from usr usr, usg usg where usr.usr_key=usg.usr_key and usg.ugp_key="+groupKey+" order by usg.usg_priority";
			p_usgdata_set.setQuery(this.getDataBase(), p_usg_query);
			p_usgdata_set.executeQuery();
			// The user rows and the group rows have different columns. Adding the missing columns
			// lets copyCommonColumns move user rows into the group data set.
			p_usgdata_set.addMissingColumns(p_gpgdata_set);
			// MEMBERPRIORITY holds one sort key for both kinds of rows.
			p_gpgdata_set.addColumn(new tcColumn("MEMBERPRIORITY", "column for combined priority", 8, 0, 0, 0, false));
			// These counts are read before user rows are appended, so lGpgRowCount still counts
			// only the member groups.
			long lUsgRowCount = p_usgdata_set.getRowCount();
			long lGpgRowCount = p_gpgdata_set.getRowCount();
			// Each user row becomes a new row in the group data set, so the result starts with
			// group rows and ends with user rows.
			for (int i=0;i<lUsgRowCount;i++) {
				p_usgdata_set.goToRow(i);
				p_gpgdata_set.insertRow();
				p_gpgdata_set.copyCommonColumns(p_usgdata_set);
			}
			// A nonzero ugp_key marks a group row, otherwise a nonzero usr_key marks a user row. A
			// nonzero usg_priority wins for MEMBERPRIORITY, otherwise gpg_priority is used. For
			// example, a user with usg_priority 3 gets 3, and a group with gpg_priority 2 and no
			// usg_priority gets 2.
			for (int i=0;i<p_gpgdata_set.getRowCount();i++) {
				p_gpgdata_set.goToRow(i);
				if (p_gpgdata_set.getLong("ugp_key")!=0)
					p_gpgdata_set.setString("MemberType","G");
				else if (p_gpgdata_set.getLong("usr_key")!=0)
						p_gpgdata_set.setString("MemberType","U");
				long l_usg_priority = p_gpgdata_set.getLong("usg_priority");
				if (l_usg_priority!=0)
					p_gpgdata_set.setLong("MEMBERPRIORITY",l_usg_priority);
				else p_gpgdata_set.setLong("MEMBERPRIORITY",p_gpgdata_set.getLong("gpg_priority"));
			}
			// Applies only when the group has user members and no member groups. The rows are
			// sorted on MEMBERPRIORITY, and the row then at position 0 is removed.
			if (lGpgRowCount==0&&lUsgRowCount!=0) {
				p_gpgdata_set.sort("MEMBERPRIORITY",true);
				p_gpgdata_set.goToRow(0);
				p_gpgdata_set.deleteRow();
			}
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllMembersData"));
			return p_gpgdata_set.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMembersData", "Error occurred while getting members information"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMembersData", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting members information");
		}
	}

}

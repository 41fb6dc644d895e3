package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcGPPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 * Data object for the GPP table, keyed by gpp_ugp_key and ugp_key.
 * The write and delete permissions involving the SYSTEM ADMINISTRATORS group are protected.
 */
public class tcGPP extends tcLinkDataObj implements _tcGPPIntfOperations {

	private static Logger  logger = Logger.getLogger("Xellerate.Server");

	/**
	 * Default constructor of tcGPP.
	 */
	public tcGPP() {
		isTableName = "GPP";
	}

	/**
	 * Constructor of the tcGPP class. Takes tcOrbServerObject that is the Server Object of this class.
	 * Its super class constructor is also called with tcOrbServerObject. 
	 * Also here isTableName is set to the name of the corresponding Database table.
	 * @param orcServerObj tcOrbServerObject
	 */
	protected tcGPP(tcOrbServerObject orcServerObj) {
		super(orcServerObj);
		isTableName = "GPP";
	}

	/**
	 * Takes tcOrbServerObject that is the Server Object of this class.
	 * Also here isTableName is set to the name of the corresponding Database table.
	 * The record is initialized with the given keys and row version.
	 * @param orcServerObj tcOrbServerObject
	 * @param gppUgpKey value of gpp_ugp_key
	 * @param ugpKey value of ugp_key
	 * @param rowVer  A byte array representing the version of the row in the corresponding table to which this entity object represents.
	 */
	public tcGPP(tcOrbServerObject orcServerObj, String gppUgpKey, String ugpKey, byte[] rowVer) {
		super(orcServerObj);
		isTableName = "GPP";
		initialize(new String[] {
			gppUgpKey, ugpKey
		}, rowVer);
	}

	/**
	 * Key column names, in the same order as the key values passed to initialize: gpp_ugp_key
	 * first, then ugp_key.
	 */
	protected void names() {
		isKeyNames = (new String[] {
			"gpp_ugp_key", "ugp_key"
		});
	}

	/**
	 * Rejects a change to gpp_write or gpp_delete when either key column names the SYSTEM
	 * ADMINISTRATORS group; other columns may still change.
	 */
	protected void eventPreUpdate() {
		logger.debug(LoggerMessages.getMessage( "EnteredMethodDebug", "tcGPP/eventPreUpdate") );
		try {
			tcDataSet ioDataset = new tcDataSet();
			// The group key is looked up by name on every update, so a renamed group is no longer
			// protected here.
			ioDataset.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
			ioDataset.executeQuery();
			// Compares the pending value against the value currently stored, so re-saving an
			// unchanged row passes.
			if(getString("ugp_key").equals(ioDataset.getString("ugp_key")))
			{
				if(!getString("gpp_write").equals(getCurrentString("gpp_write")) ||
						!getString("gpp_delete").equals(getCurrentString("gpp_delete")))
				{
					logger.error(LoggerMessages.getMessage( "Sysadmgroupwrdelpermupdateerror", "tcGPP/eventPreUpdate") );
					handleError("DOBJ.SYSADM_GRP_WRITE_DELETE_PERMISSION_UPDATE_ERROR", new String[]{"Cannot modify the 'Write' or 'Delete' privileges for the SYSTEM ADMINISTRATORS group."}, new String[0]);
				}
			}
			if(getString("gpp_ugp_key").equals(ioDataset.getString("ugp_key")))
			{
				if(!getString("gpp_write").equals(getCurrentString("gpp_write")) ||
						!getString("gpp_delete").equals(getCurrentString("gpp_delete")))
				{
					logger.error(LoggerMessages.getMessage( "Sysadmgroupwrdelpermupdateerror", "tcGPP/eventPreUpdate") );
					handleError("DOBJ.SYSADM_GRP_WRITE_DELETE_PERMISSION_UPDATE_ERROR", new String[]{"Cannot modify the 'Write' or 'Delete' privileges for the SYSTEM ADMINISTRATORS group."}, new String[0]);
				}
			}
			// Runs only after both checks; an exception from any step is reported as a general
			// update error.
			super.eventPreUpdate();
		}catch(Exception e){
			handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred while updating."}, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage( "EnteredMethodDebug", "tcGPP/eventPreInsert") );
	}

	protected void eventPreDelete() {
		logger.debug(LoggerMessages.getMessage( "EnteredMethodDebug", "tcGPP/eventPreInsert") );
		try {
			tcDataSet ioDataset = new tcDataSet();
			ioDataset.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
			ioDataset.executeQuery();
			// A delete is blocked only when both keys are the SYSTEM ADMINISTRATORS group, i.e.
			// the group's permission row on itself.
			if(getString("ugp_key").equals(ioDataset.getString("ugp_key")) &&getString("gpp_ugp_key").equals(ioDataset.getString("ugp_key")))
			{
				logger.error(LoggerMessages.getMessage( "SystemAdminDeletionFailed", "tcGPP/eventPreDelete") );
				handleError("DOBJ.SYSADM_GROUP_DELETION_ERROR", new String[]{"Cannot delete SYSTEM ADMINISTRATORS group."}, new String[0]);
			}
			super.eventPreDelete();
		} catch (Exception e){
			logger.error(LoggerMessages.getMessage( "ErrorMethodDebug", "tcGPP/eventPreDelete", e.getMessage() ),e);
			handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred while deleting."}, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage( "LeftMethodDebug", "tcGPP/eventPreDelete") );
	}

	/**
	 * Child records of a parent data object are always allowed; otherwise a cached answer is used
	 * when present.
	 */
	public boolean isOperationAllowed(String theOperation) throws Exception {
		logger.debug(LoggerMessages.getMessage( "EnteredMethodDebug", "tcGPP/isOperationAllowed") );

		if (ioParentDataObj != null) {
			return true;
		} else {
			Boolean        isOperationPermitted = null;
			ArrayList      iaUserGroups         = null;
			tcDataSet      ioDataSet             = null;
			String         isSQLString           = "";

			isOperationPermitted = ((Boolean) ihOperationAllowed.get(theOperation));
			if (isOperationPermitted != null) {
				return isOperationPermitted.booleanValue();
			}

			// The permission check uses every group the current database user belongs to.
			iaUserGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");
			isSQLString = "";
			// Allowed when any of the user's groups has write permission
			if ((theOperation.equalsIgnoreCase("SEL_INSERT_ALLOW")) ||
					(theOperation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) ||
					(theOperation.equalsIgnoreCase("SEL_DELETE_ALLOW"))) {
				ioDataSet = new tcDataSet();
				ioDataSet.setQuery(getDataBase(),
						"SELECT count(*) as count FROM gpp WHERE gpp_write='1' " +
						APIUtils.getInClause(iaUserGroups, "gpp_ugp_key"));
				ioDataSet.executeQuery();
				if (ioDataSet.getInt("count") > 0) {
					return true;
				}
			} else {
				return false;
			}
			logger.debug(LoggerMessages.getMessage( "LeftMethodDebug", "tcGPP/isOperationAllowed") );
		}
		// Also reached when no group has write permission.
		return false;
	}

}

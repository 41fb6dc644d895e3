package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcULNIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Links a user to a role; a user and role pair has to be unique.
 *
 */
public class tcULN extends tcLinkDataObj implements _tcULNIntfOperations
{

	private static Logger logger = Logger.getLogger("Xellerate.Server");

	/**
	 * Creates a new instance of tcULN.
	 */
	public tcULN()
	{
		isTableName = "ULN";
	}

	/**
	 * Creates a new instance of tcULN.
	 * @param orbWrapper A tcOrbServerObject instance.
	 */
	protected tcULN( tcOrbServerObject orbWrapper )
	{
		super(orbWrapper);
		isTableName="ULN";
	}/* end of tcULN */


	/**
	 * Creates a new instance of tcULN.
	 * @param orbWrapper A tcOrbServerObject instance.
	 * @param usrKey The user key.
	 * @param sitKey The site key.
	 * @param timestamp The row timestamp.
	 * @see #initialize(String[], byte[])
	 */
	public tcULN( tcOrbServerObject orbWrapper, String usrKey,
		String sitKey, byte[] timestamp
	)
	{
		super(orbWrapper);
		isTableName="ULN";
		String[] keys = {usrKey, sitKey};
		initialize(keys, timestamp);
	}/* end of tcULN */

	protected void names()
	{
		// Key names are in the same order as the keys passed to initialize: user key first, then
		// site key.
		isKeyNames = new String[]{"usr_key", "sit_key"};
	}

	// Idea is to enforce unique users and roles
	protected void eventPreUpdate(){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcULN/eventPreUpdate"));
		String logMsg = "tcULN:eventPreUpdate";
		try{
			com.selmedor.xl.dataaccess.tcDataSet localDataSet = new com.selmedor.xl.dataaccess.tcDataSet();
			// Checking if table contains duplicate entries for User and Role
			String user = getString("usr_key").trim();
			String role = getString("uln_role").trim();
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", logMsg, "msUser", user));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", logMsg, "msRole", role));
			// Single quotes in the user key and role are doubled so each value stays one SQL
			// string literal.
			String msQuery = "select count(*) as userRole from uln where usr_key= '"
				+ user.replaceAll("'", "''")
				+ "' and uln_role= '"
				+ role.replaceAll("'", "''")
				+ "'";
			localDataSet.setQuery(getDataBase(), msQuery);
			localDataSet.executeQuery();
			// The count covers every existing row with this user and role, so the row being
			// updated is counted as well.
			int iRole = localDataSet.getInt("userRole");
			// A match is reported through handleError, and the parent update step is then skipped.
			if (iRole > 0) {
				logger.error(LoggerMessages.getMessage("UniqKeyRolErr", "tcULN/eventPreUpdate"));
				handleError(
					"DOBJ.SCHTM_SYSVAL_ERROR",
					new String[] { "User Key and Role should be unique" },
					new String[0]);
				return;
			}
		}
		catch(Exception e){
			// Any failure here is only logged, and the method returns without calling the parent
			// update step.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcULN/eventPreUpdate",e.getMessage()), e);
			return;
		}
		super.eventPreUpdate();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcULN/eventPreUpdate"));

	}


}/* end of tcULN */

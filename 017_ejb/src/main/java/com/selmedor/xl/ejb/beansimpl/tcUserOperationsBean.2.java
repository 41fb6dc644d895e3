package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * Session bean for enabling and disabling users by key; the bulk methods save each user on its own
 * and report all failures together in one tcBulkException.
 */
public class tcUserOperationsBean extends tcBaseUtility
	implements SessionBean, tcUserOperationsIntf
{
	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
	
	/**
	 * Sets each user to disabled; users already marked Deleted count as missing, and any failure
	 * to save one user does not stop the rest.
	 */
	public void disableUsers(long[] usersKeys) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcBulkException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/disableUsers"));
		StringBuffer selectStmt = new StringBuffer();
		StringBuffer userKeys = new StringBuffer();
		tcDataSet ds = new tcDataSet();
		int dsCount = 0;
		AuditEngine ae;
		// An empty array is reported as "not found" instead of returning quietly.
		if(usersKeys.length == 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "nothing to delete"));
			throw new tcUserNotFoundException("nothing to delete");
		}
        // Keys are joined with ", ", so {5, 7, 9} gives "usr_key in(5, 7, 9)"; as longs they add
        // only digits and minus signs to the SQL.
        userKeys.append(usersKeys[0]);
        for(int i=1; i< usersKeys.length; i++) {
			userKeys.append(", ");
			userKeys.append(usersKeys[i]);
		}
		selectStmt.append("select usr_key as usrKey, usr_rowver as usrRowVer ");
		selectStmt.append("from usr where usr_key in(");
		selectStmt.append(userKeys.toString());
		selectStmt.append(")");
		selectStmt.append(" and usr_status != 'Deleted'");
		try
		{
			ds.setQuery(getDataBase(), selectStmt.toString());
			ds.executeQuery();
			// Every key must match one non-deleted row; a duplicate key also fails here, since {5,
			// 5} returns 1 row against a length of 2.
			if(ds.getRowCount() != usersKeys.length)
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "One or many of the user keys does not exist."));
				throw new tcUserNotFoundException("One or many of the user keys does not exist.");
			}
			dsCount = ds.getRowCount();
		}
		catch(tcDataSetException e)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting user information.");
		}
        // All three tables are keyed by the same user key, so one failure has a description, a
        // code and sometimes a severity under one key.
        Hashtable hFailedUsers = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable hFailedIsSeverity = new Hashtable();
        ae = AuditEngine.getAuditEngine(getDataBase());
		for(int i = 0; i < dsCount; i++)
        {
			String currentKey = null;
			try
            {
				ds.goToRow(i);
				// The row version read above is passed in with the key, so the saved object starts
				// from the row as read by this query.
				tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), ds.getString("usrKey"), ds.getByteArray("usrRowVer"));
				// This is set only after the tcUSR is built, so a failure in the constructor is
				// recorded under "unknown[i]".
				currentKey = ds.getString("usrKey");
				// Errors left over from the previous user are cleared before this user's save, so
				// a failure is not reported against the wrong user.
				clearErrors();
				usr.addErrorReceiver(this);
				usr.setString("usr_disabled", "1");
				usr.setString("usr_status", "Disabled");
				// The acting user from getDataBase().getUser() must parse as a long; otherwise the
				// exception is caught below and recorded as this user's failure.
				ae.pushReason("API", Long.parseLong(getDataBase().getUser()));
                if(!usr.save())
                {
					tcError maoErrors[] = usr.getErrors();
					tcError maoRejections[] = usr.getRejections();
					usr.removeErrorReceiver(this);
					// Only the first error is kept, and errors take priority over rejections.
					if(maoErrors.length > 0)
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "maoErrors:" + maoErrors[0].isDescription));
						errorCodes.put(currentKey, maoErrors[0].isCode);
						hFailedUsers.put(currentKey, maoErrors[0].isDescription);
						hFailedIsSeverity.put(currentKey, maoErrors[0].isSeverity);
					}
					else
					if(maoRejections.length > 0)
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "maoRejections:" + maoRejections[0].isDescription));
						errorCodes.put(currentKey, maoRejections[0].isCode);
						hFailedUsers.put(currentKey, maoRejections[0].isDescription);
						hFailedIsSeverity.put(currentKey, maoRejections[0].isSeverity);
					} else
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "Error occurred while disabling user."));
						// No severity entry is stored on this path.
						hFailedUsers.put(currentKey, "Error occurred while disabling user.");
						errorCodes.put(currentKey, "");
					}
				}
				ae.popReason();
				usr.removeErrorReceiver(this);
			}
			catch(Exception ex)
            {
				// currentKey is still null if reading the row failed, so the loop index gives the
				// failure a unique key.
				if(currentKey != null)
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", ex.getMessage()),ex);
					hFailedUsers.put(currentKey, ex.toString());
					errorCodes.put(currentKey, "");
				} else
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "unknown[" + i + "]"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", ex.getMessage()),ex);
					hFailedUsers.put("unknown[" + i + "]", ex.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
		}

		// Users saved earlier in the loop stay saved even when this exception is thrown.
		if(hFailedUsers.size() > 0)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "Error occurred while disabling one or more users"));
			// The same vars array is used for all three lookups, so descriptions, codes and
			// severities line up by position whatever order the Hashtable keys come in.
			String vars[] = (String[])hFailedUsers.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while disabling one or more users", vars, getVlauesFromKeySet(vars, hFailedUsers), getVlauesFromKeySet(vars, errorCodes), getVlauesFromKeySet(vars, hFailedIsSeverity));
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/disableUsers"));
	}

	/**
	 * Enables one user; a missing or Deleted user raises tcUserNotFoundException, and a failed
	 * save raises tcAPIException carrying the first error or rejection.
	 */
	public void enableUser(long usersKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableUser"));
		tcDataSet ds = new tcDataSet();
		// The key is a long, so only digits and a minus sign can reach the SQL text.
		String selectStmt = "select usr_key as usrKey, usr_rowver as usrRowVer from usr where usr_key = " + usersKey + " and usr_status != 'Deleted'";
		try {
			ds.setQuery(getDataBase(), selectStmt);
			ds.executeQuery();
			if(ds.getRowCount() == 0)
            {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "User with key '" + usersKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + usersKey + "' does not exist.");
			}
			tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), ds.getString("usrKey"), ds.getByteArray("usrRowVer"));
			clearErrors();
			usr.addErrorReceiver(this);
			usr.setString("usr_disabled", "0");
			usr.setString("usr_status", "Active");
			AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
			ae.pushReason("API", Long.parseLong(getDataBase().getUser()));
			if(!usr.save()) {
				// The reason is popped before the error checks because each branch below throws.
				ae.popReason();
				tcError maoErrors[] = usr.getErrors();
				tcError maoRejections[] = usr.getRejections();
				usr.removeErrorReceiver(this);
				// Errors take priority over rejections, and only the first one is reported.
				if(maoErrors.length > 0)
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "maoErrors:" + maoErrors[0].isDescription));
					tcAPIException tcapiException = new tcAPIException();
					tcapiException.SetErrorCode(maoErrors[0].isCode);
					tcapiException.SetMessage(maoErrors[0].isDescription);
					tcapiException.setSeverity(maoErrors[0].isSeverity);
					throw tcapiException;
				}
				if(maoRejections.length > 0)
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "maoRejections:" + maoRejections[0].isDescription));
					tcAPIException tcapiException = new tcAPIException();
					tcapiException.SetErrorCode(maoRejections[0].isCode);
					tcapiException.SetMessage(maoRejections[0].isDescription);
					tcapiException.setSeverity(maoRejections[0].isSeverity);
					throw tcapiException;
				} else
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "Error occurred while enabling user."));
					throw new tcAPIException("Error occurred while enabling user.");
				}
			}
			ae.popReason();
			usr.removeErrorReceiver(this);
		}
		catch(tcClientDataAccessException ex)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "Error occurred while enabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", ex.getMessage()), ex);
			throw new tcAPIException("ERROR_ENABLING_USER", "Error occurred while enabling user.");
		}
		catch(tcDataSetException ex)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "Error occurred while enabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", ex.getMessage()),ex);
			throw new tcAPIException("ERROR_ENABLING_USER", "Error occurred while enabling user.");
		}
		catch(tcDataAccessException ex)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "Error occurred while enabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", ex.getMessage()),ex);
			throw new tcAPIException("ERROR_ENABLING_USER", "Error occurred while enabling user.");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableUser"));
	}

	/**
	 * Bulk form of enableUser; same rules as disableUsers, with the status set to Active.
	 */
	public void enableUsers(long[] usersKeys) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcBulkException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableUsers"));
		StringBuffer selectStmt = new StringBuffer();
		StringBuffer userKeys = new StringBuffer();
		tcDataSet ds = new tcDataSet();
		if(usersKeys.length == 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "nothing to delete"));
			throw new tcUserNotFoundException("nothing to delete");
		}
        userKeys.append(usersKeys[0]);
        for(int i=1; i< usersKeys.length; i++) {
			userKeys.append(", ");
			userKeys.append(usersKeys[i]);
		}
        selectStmt.append("select usr_key as usrKey, usr_rowver as usrRowVer ");
		selectStmt.append("from usr where usr_key in(");
		selectStmt.append(userKeys.toString());
		selectStmt.append(")");
		selectStmt.append(" and usr_status != 'Deleted'");
		try
		{
			ds.setQuery(getDataBase(), selectStmt.toString());
			ds.executeQuery();
			// Deleted users and duplicate keys both make this count differ from the array length.
			if(ds.getRowCount() != usersKeys.length)
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "One or many of the user keys does not exist."));
				throw new tcUserNotFoundException("One or many of the user keys does not exist.");
			}
		}
		catch(tcDataSetException e)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting user information.");
		}
        Hashtable hFailedUsers = new Hashtable();
		Hashtable errorCodes = new Hashtable();
        Hashtable hFailedIsSeverity = new Hashtable();
        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
		// Looping to usersKeys.length is safe only because the check above made it equal to the
		// row count.
		for(int i = 0; i < usersKeys.length; i++)
        {
			String currentKey = null;
			try
            {
				ds.goToRow(i);
				// Set before the tcUSR is built, so a constructor failure is still recorded under
				// the real key.
				currentKey = ds.getString("usrKey");
				tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), currentKey, ds.getByteArray("usrRowVer"));
				clearErrors();
				usr.addErrorReceiver(this);
				usr.setString("usr_disabled", "0");
				usr.setString("usr_status", "Active");
				ae.pushReason("API", Long.parseLong(getDataBase().getUser()));
                if(!usr.save())
                {
					tcError maoErrors[] = usr.getErrors();
					tcError maoRejections[] = usr.getRejections();
					usr.removeErrorReceiver(this);
					if(maoErrors.length > 0)
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "maoErrors:" + maoErrors[0].isDescription));
						errorCodes.put(currentKey, maoErrors[0].isCode);
						hFailedUsers.put(currentKey, maoErrors[0].isDescription);
						hFailedIsSeverity.put(currentKey, maoErrors[0].isSeverity);
					}
					else
					if(maoRejections.length > 0)
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "maoRejections:" + maoRejections[0].isDescription));
						errorCodes.put(currentKey, maoRejections[0].isCode);
						hFailedUsers.put(currentKey, maoRejections[0].isDescription);
						hFailedIsSeverity.put(currentKey, maoRejections[0].isSeverity);
					} else
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "Error occurred while enabling user."));
						errorCodes.put(currentKey, "");
						hFailedUsers.put(currentKey, "Error occurred while enabling user.");
						// Unlike disableUsers, this path records the severity "E".
						hFailedIsSeverity.put(currentKey, "E");
					}
				}
				ae.popReason();
				usr.removeErrorReceiver(this);
			}
			catch(Exception ex)
            {
				if(currentKey != null)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", ex.getMessage()), ex);
					errorCodes.put(currentKey, "");
					hFailedUsers.put(currentKey, ex.toString());
				} else
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "unknown[" + i + "]"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", ex.getMessage()), ex);
					errorCodes.put("unknown[" + i + "]", "");
					hFailedUsers.put("unknown[" + i + "]", ex.toString());
				}
			}
		}

		if(hFailedUsers.size() > 0)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "Error occurred while enabling one or more users"));
			String vars[] = (String[])hFailedUsers.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while enabling one or more users", vars, getVlauesFromKeySet(vars, hFailedUsers), getVlauesFromKeySet(vars, errorCodes), getVlauesFromKeySet(vars, hFailedIsSeverity));
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableUsers"));
	}

	/**
	 * Only forwards to changePasswordForSelf, whose name differs in the case of one letter.
	 */
	public void changePasswordforSelf(String newPassword, String oldPassword, String confirmPassword) throws tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException {
        changePasswordForSelf(newPassword, oldPassword, confirmPassword);
    }
}
